package testmod;

import java.nio.charset.StandardCharsets;

import net.minecraft.launchwrapper.IClassTransformer;

/**
 * TestPlugin's transformer: in the game's server class, the text its main prints starts with
 * "testmod-changed main" in place of "stand-in server main".
 */
public class TestTransformer implements IClassTransformer {
	@Override
	public byte[] transform(String name, String transformedName, byte[] basicClass) {
		if (basicClass == null || !transformedName.equals("net.minecraft.server.MinecraftServer")) return basicClass;
		System.out.println("testmod: transformer sees " + transformedName);
		byte[] from = "stand-in server main".getBytes(StandardCharsets.UTF_8);
		byte[] to = "testmod-changed main".getBytes(StandardCharsets.UTF_8);
		byte[] ret = basicClass.clone();
		for (int i = 0; i + from.length <= ret.length; i++) {
			int j = 0;
			while (j < from.length && ret[i + j] == from[j]) j++;
			if (j == from.length) System.arraycopy(to, 0, ret, i, to.length);
		}
		return ret;
	}
}
