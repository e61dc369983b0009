/*
 * Holds the fields of an update check request; all but nonce are fixed at construction, and nonce
 * stays assignable afterwards.
 */
package miteren;

import java.util.Set;

/**
 * An update check request; StateUtil.buildPacket writes it.
 */
final class UpdatePacket {
	int nonce;
	final int versionMajor;
	final int build;
	final Set runTypes;
	final String gameVersion;
	final byte[] jarHash;
	final String osName, osVersion, osArch, javaVersion;
	final String firstDetail, secondDetail, thirdDetail;

	/**
	 * version is major.minor.build; the major part and the build go on the wire.
	 */
	UpdatePacket(String version, Set runTypes, String gameVersion, byte[] jarHash, String osName, String osVersion, String osArch, String javaVersion, String firstDetail, String secondDetail, String thirdDetail) {
		// For "1.4.37" the parts are 1, 4 and 37, giving major 1 and build 37; a version with no
		// dot gives the same number to both, and a non-numeric part throws NumberFormatException.
		String[] parts = version.split("\\.");
		this.versionMajor = Integer.parseInt(parts[0]);
		this.build = Integer.parseInt(parts[parts.length - 1]);
		this.runTypes = runTypes;
		this.gameVersion = gameVersion;
		this.jarHash = jarHash;
		this.osName = osName;
		this.osVersion = osVersion;
		this.osArch = osArch;
		this.javaVersion = javaVersion;
		this.firstDetail = firstDetail;
		this.secondDetail = secondDetail;
		this.thirdDetail = thirdDetail;
	}
}
