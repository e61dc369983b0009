// Stand-in for FML's DefaultArtifactVersion (Forge is a host program, not available): a mod id with
// the version range it must be in.
package net.minecraftforge.fml.common.versioning;

public class DefaultArtifactVersion {
	private final String label;
	private final VersionRange range;

	public DefaultArtifactVersion(String label, VersionRange range) {
		this.label = label;
		this.range = range;
	}

	@Override
	public String toString() {
		return label + "@" + range;
	}
}
