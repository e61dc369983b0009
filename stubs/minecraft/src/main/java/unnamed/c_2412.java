// Stand-in for the game's model manager (the game is a host program, not available): the block
// atlas and model shapes it bakes for, and its field of type c_287, which the core finds by that
// type: the missing model, made again each time the resources reload (it has no quads here).
package unnamed;

import java.util.Collections;
import java.util.List;

public class c_2412 implements c_3040 {
	private final c_1004 atlas;
	private final c_2964 shapes;
	public c_287 f_variants;

	public c_2412(c_1004 atlas, c_2964 shapes) {
		this.atlas = atlas;
		this.shapes = shapes;
	}

	public c_1004 m_8107() {
		return atlas;
	}

	public c_2964 m_2417() {
		return shapes;
	}

	public void m_3419(c_2098 manager) {
		f_variants = new c_287() {
			public List m_3711(c_2135 state, c_1439 side, long random) {
				return Collections.emptyList();
			}

			public boolean m_8599() {
				return false;
			}

			public boolean m_3003() {
				return false;
			}

			public boolean m_10496() {
				return false;
			}

			public c_376 m_9() {
				return null;
			}

			public c_1944 m_10166() {
				return c_1944.f_3267;
			}

			public c_588 m_4966() {
				return c_588.f_5268;
			}
		};
	}
}
