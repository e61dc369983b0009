// Stand-in for Forge's model part (Forge is a host program, not available), implemented by the
// game's item transform type.
package net.minecraftforge.common.model;

public interface IModelPart {
}
