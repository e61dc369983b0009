// Stand-in for FML's server tweaker (Forge is a host program, not available): sets up FML's
// remapper, registers FML's transformers with the loader, loads the coremods, tweakers and mods of
// the mods directory, builds the mod containers and names the game's server main as the launch
// target.
package net.minecraftforge.fml.common.launcher;

import java.io.File;
import java.util.List;

import net.minecraft.launchwrapper.ITweaker;
import net.minecraft.launchwrapper.LaunchClassLoader;
import net.minecraftforge.fml.common.Loader;
import net.minecraftforge.fml.common.asm.transformers.deobf.FMLDeobfuscatingRemapper;
import net.minecraftforge.fml.relauncher.CoreModManager;

public class FMLServerTweaker implements ITweaker {
	private File gameDir;

	@Override
	public void acceptOptions(List<String> args, File gameDir, File assetsDir, String profile) {
		this.gameDir = gameDir != null ? gameDir : new File(".");
	}

	@Override
	public void injectIntoClassLoader(LaunchClassLoader classLoader) {
		try {
			FMLDeobfuscatingRemapper.INSTANCE.setup(classLoader, "deobfuscation_data-1.12.2.lzma");
			classLoader.registerTransformer("net.minecraftforge.fml.common.asm.transformers.DeobfuscationTransformer");
			classLoader.registerTransformer("net.minecraftforge.fml.common.asm.transformers.SideTransformer");
			CoreModManager.handleLaunch(gameDir, classLoader, this);
			Loader.instance().loadMods(CoreModManager.containers);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public String getLaunchTarget() {
		return "net.minecraft.server.MinecraftServer";
	}

	@Override
	public String[] getLaunchArguments() {
		return new String[0];
	}
}
