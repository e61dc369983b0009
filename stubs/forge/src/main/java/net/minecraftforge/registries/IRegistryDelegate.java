// Stand-in for Forge's registry delegate (Forge is a host program, not available): stands for a
// registered object.
package net.minecraftforge.registries;

public interface IRegistryDelegate<T> {
	T get();
}
