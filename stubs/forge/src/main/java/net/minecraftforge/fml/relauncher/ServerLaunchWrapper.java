// Stand-in for Forge's dedicated server main (Forge is a host program, not available): reports the
// loader it runs on and starts LaunchWrapper with the FML server tweaker, as the Forge jar's
// Main-Class does.
package net.minecraftforge.fml.relauncher;

import net.minecraft.launchwrapper.Launch;

public class ServerLaunchWrapper {
	public static void main(String[] args) throws Exception {
		System.out.println("stand-in forge main loader=" + ServerLaunchWrapper.class.getClassLoader().getClass().getName());
		String[] all = new String[args.length + 2];
		all[0] = "--tweakClass";
		all[1] = "net.minecraftforge.fml.common.launcher.FMLServerTweaker";
		System.arraycopy(args, 0, all, 2, args.length);
		Launch.main(all);
	}
}
