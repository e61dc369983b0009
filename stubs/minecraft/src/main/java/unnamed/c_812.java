// Stand-in for the game's entity data serializer registry (DataSerializers) (the game is a host
// program, not available): serializers by id, with a var-int one.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class c_812 {
	private static final List<c_1075> registry = new ArrayList<>();

	public static final c_1075 f_6813 = register(new c_1075() {
		@Override
		public void m_817(c_1464 buffer, Object value) {
			buffer.m_8425((Integer) value);
		}

		@Override
		public Object m_5649(c_1464 buffer) {
			return buffer.m_7167();
		}

		@Override
		public c_5 m_4027(int id) {
			return new c_5(id, this);
		}
	});

	private static c_1075 register(c_1075 serializer) {
		registry.add(serializer);
		return serializer;
	}

	public static c_1075 m_9706(int id) {
		return id >= 0 && id < registry.size() ? registry.get(id) : null;
	}

	public static int m_8689(c_1075 serializer) {
		return registry.indexOf(serializer);
	}
}
