/*
 * Rendering constants fixed at class load: an epsilon that depends on RenderConfig.coarseOffsets,
 * two single-bit layer masks, a tint and two scales taken from FluidParams.values, a 20-float
 * light buffer and five water and lava sprite names.
 */
package miteren;

import unnamed.c_1439;

public class FluidRenderConstants
{
	static final boolean assertionsOff = !FluidRenderConstants.class.desiredAssertionStatus();
	public static final int layerBitB;
	public static final int layerBitA;
	public static final int tintColor;
	public static final float fluidScaleV;
	public static final float[] lightBuffer;
	public static final float fluidScaleU;
	public static final double epsilon;
	public static final String[] spriteNames;

	static
	{
		// 0.015625 (1/64) when coarse offsets are on, otherwise 0.001.
		epsilon = (RenderConfig.coarseOffsets ? 0.015625 : 0.001);
		// layer bit masks
		layerBitB = 1 << c_1439.f_11081.ordinal();
		// An ordinal of 3 gives mask 8; shifts use only the low five bits, so an ordinal of 32 or
		// more wraps around.
		layerBitA = 1 << c_1439.f_10765.ordinal();
		tintColor = GlUtils.packRgb(FluidParams.values[0], FluidParams.values[0], FluidParams.values[0]);
		fluidScaleV = FluidParams.values[2];
		fluidScaleU = FluidParams.values[1];
		lightBuffer = new float[20];
		spriteNames = new String[]{
			"minecraft:blocks/water_still",
			"minecraft:blocks/water_flow",
			"minecraft:blocks/water_overlay",
			"minecraft:blocks/lava_still",
			"minecraft:blocks/lava_flow"
		};
	}
}
