// Stand-in for FML's DummyModContainer (Forge is a host program, not available): a mod container
// made from metadata; FML's loader calls the methods a container overrides.
package net.minecraftforge.fml.common;

public class DummyModContainer {
	private final ModMetadata md;

	public DummyModContainer(ModMetadata md) {
		this.md = md;
	}

	public ModMetadata getMetadata() {
		return md;
	}
}
