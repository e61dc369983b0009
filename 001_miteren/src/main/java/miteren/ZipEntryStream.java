/*
 * InputStream that forwards every read, skip, mark and reset call to the wrapped entry stream and
 * also owns the ZipFile it came from, so closing this stream closes the archive as well.
 */
package miteren;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipFile;

class ZipEntryStream extends InputStream {
   private InputStream stream;
   private ZipFile zipFile;

    @Override
    public int available() throws IOException {
        return this.stream.available();
    }

    @Override
    public void close() throws IOException {
        // The finally block closes the ZipFile even when closing the entry stream throws.
        try {
            this.stream.close();
        } finally {
            this.zipFile.close();
        }

    }

    /**
     * Runs when the collector finalizes an unreachable instance, so a stream that was never closed
     * still releases its ZipFile.
     */
    @Override
    public void finalize() throws IOException {
        this.close();
    }

    @Override
    public void mark(int readlimit) {
        this.stream.mark(readlimit);
    }

    @Override
    public boolean markSupported() {
        return this.stream.markSupported();
    }

    @Override
    public int read() throws IOException {
        return this.stream.read();
    }

    @Override
    public int read(byte[] b) throws IOException {
        return this.stream.read(b);
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        return this.stream.read(b, off, len);
    }

    @Override
    public void reset() throws IOException {
        this.stream.reset();
    }

    @Override
    public long skip(long n) throws IOException {
        return this.stream.skip(n);
    }

    public ZipEntryStream(InputStream stream, ZipFile zipFile) {
      this.stream = stream;
      this.zipFile = zipFile;
   }
}
