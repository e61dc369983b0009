// Stand-in for LaunchWrapper's IClassNameTransformer (host library, not available): a transformer
// that also renames classes, both ways.
package net.minecraft.launchwrapper;

public interface IClassNameTransformer {
	String unmapClassName(String name);

	String remapClassName(String name);
}
