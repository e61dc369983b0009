/*
 * Each of the seven constants keeps, in className, the fully qualified name of a class that marks
 * another mod or platform; KNOWN lists the same seven in declaration order.
 */
package miteren;

public enum CompatMod {
   AsRuins("atomicstryker.ruins.common.RuinsMod"),
   Bukkit("org.bukkit.Bukkit"),
   ColoredLights("coloredlightscore.src.asm.ColoredLightsCoreLoadingPlugin"),
   OptiFine("optifine.OptiFineForgeTweaker"),
   ShadersMod("shadersmodcore.client.Shaders"),
   DynamicLights("atomicstryker.dynamiclights.common.DLFMLCorePlugin"),
   NotEnoughIds("ru.fewizz.idextender.IEPlugin");

   private static CompatMod[] KNOWN = new CompatMod[] {AsRuins, Bukkit, ColoredLights, OptiFine, ShadersMod, DynamicLights, NotEnoughIds};

   public final String className;

   private CompatMod(String className) {
      this.className = className;
   }
}
