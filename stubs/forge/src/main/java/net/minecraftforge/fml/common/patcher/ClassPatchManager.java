// Stand-in for Forge's binary patch manager (Forge is a host program, not available): the stand-in
// game needs no patches, so every class comes back as it was.
package net.minecraftforge.fml.common.patcher;

public class ClassPatchManager {
	public static final ClassPatchManager INSTANCE = new ClassPatchManager();

	public byte[] applyPatch(String name, String mappedName, byte[] inputData) {
		return inputData;
	}
}
