/*
 * Rewrites the bytecode of a fixed list of launcher, Forge, ASM and game classes as they load,
 * choosing the patch by source name. Each patch is a static AsmUtil method that takes and returns
 * the class bytes. Classes that are not listed come back unchanged.
 */
package miteren;

import miteren.launch.ClassTransformer;
import miteren.launch.MiterenClassLoader;
import miteren.launch.Tag;

import java.nio.ByteBuffer;

public class ClassPatcher implements ClassTransformer {

	/**
	 * Read once when the class initialises. While assertions are enabled, the patches gated on
	 * this flag are skipped.
	 */
	static final boolean assertionsOff = AsmUtil.isAssertionsOff();

	/**
	 * Slash form of the loader's class name, "miteren/launch/MiterenClassLoader".
	 */
	public static final String selfInternalName = MiterenClassLoader.class.getName().replace('.', '/');
	/**
	 * Field descriptor of that class: "Lmiteren/launch/MiterenClassLoader;".
	 */
	public static final String selfDescriptor = new StringBuilder().append('L').append(selfInternalName).append(';').toString();

	public static final String cvDescriptor = "Lfastcraft/cV;";

	/**
	 * Null input yields null before any matching. The launchwrapper cases return the patch result
	 * at once; the rest assign and break, so they reach the single return. For example, with
	 * assertions on, net.minecraft.init.Items passes through with its bytes untouched.
	 */
	public final ByteBuffer transform(String sourceName, String newName, ByteBuffer classBytes, Tag launchClassLoader) {
		if (classBytes == null) {
			return null;
		}
		switch (sourceName) {

		case "net.minecraft.launchwrapper.Launch":
			return AsmUtil.patchLaunch(classBytes);
		case "net.minecraft.launchwrapper.ITweaker":
			return AsmUtil.patchTweaker(classBytes);
		// The three vanilla tweaker variants share one patch through case fall-through.
		case "net.minecraft.launchwrapper.AlphaVanillaTweaker":
		case "net.minecraft.launchwrapper.IndevVanillaTweaker":
		case "net.minecraft.launchwrapper.VanillaTweaker":
			return AsmUtil.patchVanillaTweaker(classBytes);
		case "net.minecraft.launchwrapper.LaunchClassLoader":
			return AsmUtil.patchClassLoader(classBytes);

		case "org.objectweb.asm.ClassWriter":
			(new String[1])[0] = "getCommonSuperClass";
			classBytes = AsmUtil.patchClassWriter(classBytes);
			break;
		case "net.minecraftforge.fml.relauncher.CoreModManager":
			classBytes = AsmUtil.patchCoreModManager(classBytes);
			break;
		case "net.minecraftforge.fml.common.asm.transformers.ModAccessTransformer":
			classBytes = AsmUtil.patchAccessTransformer(classBytes);
			break;
		case "net.minecraftforge.fml.common.Loader":
			classBytes = AsmUtil.patchLoader(classBytes);
			break;
		case "net.minecraftforge.common.util.EnumHelper":
			if (assertionsOff) {
				classBytes = AsmUtil.patchEnumHelper(classBytes);
			}
			break;
		case "net.minecraftforge.registries.ObjectHolderRef$FinalFieldHelper":
			if (assertionsOff) {
				classBytes = AsmUtil.patchFinalFieldHelper(classBytes);
			}
			break;
		case "net.minecraftforge.registries.ObjectHolderRegistry":
			if (assertionsOff) {
				classBytes = AsmUtil.patchObjectHolderRegistry(classBytes);
			}
			break;
		case "net.minecraftforge.fml.common.asm.transformers.BlamingTransformer$VersionVisitor":
			if (assertionsOff) {
				classBytes = AsmUtil.patchVersionVisitor(classBytes);
			}
			break;
		case "net.minecraft.init.Items":
		case "net.minecraft.init.Blocks":
			if (assertionsOff) {
				classBytes = AsmUtil.patchRegistry(classBytes);
			}
			break;
		}
		return classBytes;
	}
}
