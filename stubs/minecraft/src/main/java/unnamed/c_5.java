// Stand-in for the game's entity data key (DataParameter) (the game is a host program, not
// available): its id and the serializer of its values.
package unnamed;

public class c_5 {
	private final int id;
	private final c_1075 serializer;

	public c_5(int id, c_1075 serializer) {
		this.id = id;
		this.serializer = serializer;
	}

	public int m_7535() {
		return id;
	}

	public c_1075 m_9859() {
		return serializer;
	}
}
