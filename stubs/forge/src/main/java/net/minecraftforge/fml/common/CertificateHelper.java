// Stand-in for FML's CertificateHelper (Forge is a host program, not available): a certificate's
// fingerprint, the SHA-1 digest of its encoded form in lower-case hex.
package net.minecraftforge.fml.common;

import java.security.MessageDigest;
import java.security.cert.Certificate;

public class CertificateHelper {
	public static String getFingerprint(Certificate certificate) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-1").digest(certificate.getEncoded())) hex.append(String.format("%02x", b));
			return hex.toString();
		} catch (Exception e) {
			return "NO VALID FINGERPRINT";
		}
	}
}
