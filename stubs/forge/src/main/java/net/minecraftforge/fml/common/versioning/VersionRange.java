// Stand-in for FML's VersionRange (Forge is a host program, not available): one range in Maven's
// form, "[1.0,2.0)", or a single version.
package net.minecraftforge.fml.common.versioning;

public class VersionRange {
	private final String spec;

	private VersionRange(String spec) {
		this.spec = spec;
	}

	public static VersionRange createFromVersionSpec(String spec) throws InvalidVersionSpecificationException {
		boolean range = spec.startsWith("[") || spec.startsWith("(");
		if (range && !(spec.endsWith("]") || spec.endsWith(")")) || spec.isEmpty())
			throw new InvalidVersionSpecificationException("Unbounded range: " + spec);
		return new VersionRange(spec);
	}

	@Override
	public String toString() {
		return spec;
	}
}
