// Stand-in for the game's item camera transform type (the game is a host program, not available):
// none, then the eight views an item model's "display" names, in the order of c_1944's transforms.
// With Forge it is a model part.
package unnamed;

import net.minecraftforge.common.model.IModelPart;

public enum c_1089 implements IModelPart {
	f_11053(null),
	f_7438("thirdperson_lefthand"),
	f_8401("thirdperson_righthand"),
	f_2685("firstperson_lefthand"),
	f_9022("firstperson_righthand"),
	HEAD("head"),
	GUI("gui"),
	GROUND("ground"),
	FIXED("fixed");

	/** The key in a model's "display" section. */
	public final String key;

	c_1089(String key) {
		this.key = key;
	}
}
