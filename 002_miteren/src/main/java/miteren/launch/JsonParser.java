/*
 * Holds the state of a JSON read over a character stream. One constructor wraps a given reader and
 * another opens a UTF-8 buffered reader on a file. Both prime the state through
 * LoaderUtils.advance before returning. The cursor fields start at -1 and stay public and mutable,
 * and close closes the underlying reader.
 */
package miteren.launch;

import java.io.Closeable;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class JsonParser implements Closeable {
   public final Path path;
   public final byte[] bytes;
   public StringBuilder text;
   public int position;
   public Reader reader;
   public int line;
   public int offset;
   public ReplayReader replay;
   public int current;
   public boolean eof;
   public static final Appendable sink;

   public void close() throws IOException {
      this.reader.close();
   }

   private JsonParser(Reader reader, Path path) {
      this.bytes = new byte[64];
      this.current = -1;
      this.offset = -1;
      this.line = -1;
      this.path = path;
      this.reader = reader;

      try {
         LoaderUtils.advance(this, (byte)2);
      } catch (JsonException e) {
         // A file opened by this parser is closed again, as the caller never gets the parser.
         if (path != null) {
            try {
               reader.close();
            } catch (IOException closeFailure) {
               e.addSuppressed(closeFailure);
            }
         }
         // The failure is rethrown unchecked, so the reader constructor declares nothing and the
         // path constructor declares only the IOException from opening the file.
         throw new RuntimeException(e);
      }
   }

   public JsonParser(Reader reader) {
      this(reader, (Path)null);
   }

   public JsonParser(Path path) throws IOException {
      this(Files.newBufferedReader(path, StandardCharsets.UTF_8), path);
   }

   static {
      sink = new NullAppendable();
   }
}
