// Stand-in for LaunchWrapper's IClassTransformer (host library, not available): a transformer of
// class bytes, given the name the class file has and the name the class is defined under.
package net.minecraft.launchwrapper;

public interface IClassTransformer {
	byte[] transform(String name, String transformedName, byte[] basicClass);
}
