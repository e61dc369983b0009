// Stand-in for Forge's TRSR transformation (Forge is a host program, not available): a matrix on
// positions; as a model state it transforms the whole model.
package net.minecraftforge.common.model;

import java.util.Optional;

import javax.vecmath.Matrix4f;

public class TRSRTransformation implements IModelState, ITransformation {
	private static final TRSRTransformation IDENTITY = new TRSRTransformation(null);

	private final Matrix4f matrix;

	public TRSRTransformation(Matrix4f matrix) {
		if (matrix == null) {
			matrix = new Matrix4f();
			matrix.setIdentity();
		}
		this.matrix = matrix;
	}

	public static TRSRTransformation identity() {
		return IDENTITY;
	}

	/**
	 * The same transformation for positions measured from the block's corner instead of its
	 * centre.
	 */
	public static TRSRTransformation blockCenterToCorner(TRSRTransformation transform) {
		Matrix4f m = new Matrix4f(1, 0, 0, 0.5F, 0, 1, 0, 0.5F, 0, 0, 1, 0.5F, 0, 0, 0, 1);
		m.mul(transform.matrix);
		m.mul(new Matrix4f(1, 0, 0, -0.5F, 0, 1, 0, -0.5F, 0, 0, 1, -0.5F, 0, 0, 0, 1));
		return new TRSRTransformation(m);
	}

	@Override
	public Matrix4f getMatrix() {
		return new Matrix4f(matrix);
	}

	@Override
	public Optional apply(Optional part) {
		return part.isPresent() ? Optional.empty() : Optional.of(this);
	}
}
