// Stand-in for the game's entity data serializer (DataSerializer) (the game is a host program, not
// available): writes and reads one kind of value and makes keys for it.
package unnamed;

public interface c_1075 {
	void m_817(c_1464 buffer, Object value);

	Object m_5649(c_1464 buffer);

	c_5 m_4027(int id);
}
