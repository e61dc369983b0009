// Stand-in for Forge's transformation (Forge is a host program, not available): a matrix on block
// positions from 0 to 1, implemented by the game's model rotation and Forge's TRSR transformation.
package net.minecraftforge.common.model;

import javax.vecmath.Matrix4f;

public interface ITransformation {
	Matrix4f getMatrix();
}
