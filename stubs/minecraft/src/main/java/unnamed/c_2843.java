// Stand-in for the game's tile entity renderer dispatcher (the game is a host program, not
// available): renderers by tile entity class; Forge's batches of fast renderers are counted.
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class c_2843 {
	public static final c_2843 f_3616 = new c_2843();

	public final Map<Class, c_1931> renderers = new HashMap<>();
	public int batches;
	public int drawn;

	public c_1931 getRenderer(c_2900 tileEntity) {
		return tileEntity == null ? null : renderers.get(tileEntity.getClass());
	}

	public void preDrawBatch() {
		batches++;
	}

	public void drawBatch(int pass) {
		drawn++;
	}
}
