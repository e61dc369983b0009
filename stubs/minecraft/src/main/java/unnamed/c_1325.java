// Stand-in for the game's model rotation (the game is a host program, not available): a blockstate
// variant's x and y rotation in steps of 90 degrees, about the block's centre (x first; y = 90
// turns north to east, x = 90 turns up to north). With Forge it is the state of the whole model.
package unnamed;

import java.util.Optional;

import javax.vecmath.Matrix4f;

import net.minecraftforge.common.model.IModelState;
import net.minecraftforge.common.model.ITransformation;

public class c_1325 implements IModelState, ITransformation {
	public static final c_1325 f_9730 = new c_1325(0, 0);

	public final int x;
	public final int y;

	private c_1325(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public static c_1325 m_8768(int x, int y) {
		return x == 0 && y == 0 ? f_9730 : new c_1325(x, y);
	}

	private static final int[] COS = { 1, 0, -1, 0 };
	private static final int[] SIN = { 0, 1, 0, -1 };

	@Override
	public Matrix4f getMatrix() {
		// quarter turns by -x about X and -y about Y, exact
		int a = Math.floorMod(-x / 90, 4), b = Math.floorMod(-y / 90, 4);
		Matrix4f rx = new Matrix4f(1, 0, 0, 0, 0, COS[a], -SIN[a], 0, 0, SIN[a], COS[a], 0, 0, 0, 0, 1);
		Matrix4f ry = new Matrix4f(COS[b], 0, SIN[b], 0, 0, 1, 0, 0, -SIN[b], 0, COS[b], 0, 0, 0, 0, 1);
		Matrix4f m = new Matrix4f(1, 0, 0, 0.5F, 0, 1, 0, 0.5F, 0, 0, 1, 0.5F, 0, 0, 0, 1);
		m.mul(ry);
		m.mul(rx);
		m.mul(new Matrix4f(1, 0, 0, -0.5F, 0, 1, 0, -0.5F, 0, 0, 1, -0.5F, 0, 0, 0, 1));
		return m;
	}

	@Override
	public Optional apply(Optional part) {
		return part.isPresent() ? Optional.empty() : Optional.of(this);
	}
}
