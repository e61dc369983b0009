// Stand-in for FML's loader exception (FML is a host program, not available).
package net.minecraftforge.fml.common;

public class LoaderException extends RuntimeException {
	public LoaderException(String message) {
		super(message);
	}
}
