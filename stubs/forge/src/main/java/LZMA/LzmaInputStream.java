// Stand-in for the LZMA library Forge ships (lzma:lzma, not on Maven Central): a stream that decodes
// data in the .lzma format; the decoding is XZ for Java's (org.tukaani:xz).
package LZMA;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.tukaani.xz.LZMAInputStream;

public class LzmaInputStream extends FilterInputStream {
	public LzmaInputStream(InputStream in) throws IOException {
		super(new LZMAInputStream(in));
	}
}
