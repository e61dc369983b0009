// Stand-in for FML's version range error (Forge is a host program, not available).
package net.minecraftforge.fml.common.versioning;

public class InvalidVersionSpecificationException extends Exception {
	public InvalidVersionSpecificationException(String message) {
		super(message);
	}
}
