// Stand-in for FML's mod metadata (Forge is a host program, not available): only the members miteren
// uses, filled from a mod's mcmod.info entry by MetadataCollection.
package net.minecraftforge.fml.common;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraftforge.fml.common.versioning.DefaultArtifactVersion;

public class ModMetadata {
	public String modId;
	public String name;
	public String version;
	public Set<DefaultArtifactVersion> requiredMods = new HashSet<>();
	public List<DefaultArtifactVersion> dependencies = new ArrayList<>();
}
