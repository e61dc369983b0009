/*
 * Holds flags that are fixed once, when the class loads, from AsmUtil.isEnabled and the
 * FcBootstrap config.
 */
package miteren;

import miteren.bootstrap.FcBootstrap;

/** A listing of some hard-wired flags to toggle different code paths.
**/

public class FeatureFlags
{

static final boolean noOptiFine;

public static final boolean noShadersMod;

public static final boolean noColoredLights = !AsmUtil.isEnabled(CompatMod.ColoredLights);

public static final boolean optiFineAbsent;

public static final boolean optiFineBootstrap;

public static final boolean useLwjglDirect;

public static final boolean nodesEnabled;

static
{ useLwjglDirect = false;
  noShadersMod = !AsmUtil.isEnabled(CompatMod.ShadersMod);
  noOptiFine = !AsmUtil.isEnabled(CompatMod.OptiFine);
  // True only when CompatMod.OptiFine is not enabled and the bootstrap config is enabled.
  optiFineBootstrap = noOptiFine && FcBootstrap.getConfig().config.enabled;
  // Both flags take the value of noOptiFine.
  optiFineAbsent = nodesEnabled = noOptiFine;
}


}
