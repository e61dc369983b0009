// Stand-in for FML's LoadController (Forge is a host program, not available): handed to a mod
// container with its event bus; miteren calls nothing on it.
package net.minecraftforge.fml.common;

public class LoadController {
}
