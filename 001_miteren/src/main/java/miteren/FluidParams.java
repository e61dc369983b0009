package miteren;

/**
 * The fluid tint's grey level and the sprite scales in u and v (FluidRenderConstants): white, not
 * scaled.
 */
final class FluidParams
{
	public static final float[] values = { 1.0F, 1.0F, 1.0F };
}
