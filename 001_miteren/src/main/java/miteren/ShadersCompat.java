/*
 * Gathers compatibility data at class initialization: the compat level from
 * ImplementationLoader.runtimeImpl and, when ShadersMod is enabled, the isShadowPass field.
 */
package miteren;

import java.lang.reflect.Field;

import unnamed.c_1423;

public final class ShadersCompat
{
	public static final int compatLevel;
	static final boolean shadersModLoaded;
	public static final Field shadowPassField;

	static {
		// Reading runtimeImpl initializes ImplementationLoader first.
		compatLevel = ImplementationLoader.runtimeImpl.getCompatLevel();

		shadersModLoaded = AsmUtil.isEnabled(CompatMod.ShadersMod);
		if (shadersModLoaded) {
			shadowPassField = AsmUtil.findField("shadersmodcore.client.Shaders", "isShadowPass");
		} else {
			// Null whenever shadersModLoaded is false, so check that flag first.
			shadowPassField = null;
		}
		if (AsmUtil.isEnabled(CompatMod.NotEnoughIds))
		{
			AsmUtil.findField(c_1423.class, "block16BArray", false);
		}
	}
}
