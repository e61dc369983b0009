// Stand-in for Forge's model state (Forge is a host program, not available): the transformation
// of a model part, or of the whole model for an absent part. Forge's game classes implement it, so
// it comes with the game here.
package net.minecraftforge.common.model;

import java.util.Optional;

public interface IModelState {
	Optional apply(Optional part);
}
