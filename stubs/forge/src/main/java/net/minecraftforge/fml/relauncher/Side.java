// Stand-in for Forge's side enum (Forge is a host program, not available): only what the core
// names.
package net.minecraftforge.fml.relauncher;

public enum Side {
	CLIENT, SERVER
}
