package testmod;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.launchwrapper.Launch;
import net.minecraftforge.fml.common.asm.transformers.deobf.FMLDeobfuscatingRemapper;
import net.minecraftforge.fml.relauncher.IFMLLoadingPlugin;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/**
 * The coremod of the mod LaunchIT puts in the stand-in Forge server's mods directory: its transformer
 * changes the game's server class; handed its data, it adds the directory "extra" to LaunchWrapper's
 * loader, reports what it sees and runs the server's main.
 */
public class TestPlugin implements IFMLLoadingPlugin {
	@SideOnly(Side.CLIENT)
	public static void clientOnly() {
	}

	@Override
	public String[] getASMTransformerClass() {
		return new String[] { "testmod.TestTransformer" };
	}

	@Override
	public String getModContainerClass() {
		return null;
	}

	@Override
	public void injectData(Map<String, Object> data) {
		try {
			Launch.classLoader.addURL(new File((File) data.get("mcLocation"), "extra").toURI().toURL());
			System.out.println("testmod: " + Launch.classLoader.getClass().getName() + " finds extra " + (Launch.classLoader.getResource("testmod-extra.txt") != null));
			List<String> names = new ArrayList<>();
			for (Method method : TestPlugin.class.getDeclaredMethods()) names.add(method.getName());
			System.out.println("testmod: clientOnly " + (names.contains("clientOnly") ? "present" : "absent"));
			names.clear();
			Class<?> server = Class.forName("net.minecraft.server.MinecraftServer", true, Launch.classLoader);
			for (Field field : server.getDeclaredFields()) names.add(field.getName());
			System.out.println("testmod: server fields " + names);
			server.getMethod("main", String[].class).invoke(null, (Object) new String[] { "testmod" });
			System.out.println("testmod: a()V maps to " + FMLDeobfuscatingRemapper.INSTANCE.mapMethodName("net/minecraft/server/MinecraftServer", "a", "()V"));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
