/*
 * Reader that replays the text held in buffer before reading from the underlying source. Once
 * buffer is used up, it points the parser's reader back at the source, so later reads bypass this
 * wrapper. Closing it closes the source and points the parser's reader at this replay reader.
 */
package miteren.launch;

import java.io.IOException;
import java.io.Reader;

final class ReplayReader extends Reader {
   public final JsonParser parser;
   public final StringBuilder buffer = new StringBuilder(128);
   public final byte[] bytes = new byte[64];
   public Reader source;
   public int mark;
   public int pos;

   public final int read() throws IOException {
      if (this.pos == this.buffer.length()) {
         this.parser.reader = this.source;
         return this.source.read();
      } else {
         return this.buffer.charAt(this.pos++);
      }
   }

   public final void close() throws IOException {
      this.source.close();
      this.parser.reader = this;
   }

   public final int read(char[] chars, int offset, int length) throws IOException {
      int available;
      if ((available = this.buffer.length() - this.pos) == 0) {
         this.parser.reader = this.source;
         return this.source.read(chars, offset, length);
      } else {
         // A single call never mixes buffer and source. For example, with a buffer of length 10
         // and pos 7, a request for 8 chars returns 3.
         if (available < length) {
            length = available;
         }

         int count = length;
         while(length-- > 0) {
            chars[offset++] = this.buffer.charAt(this.pos++);
         }

         return count;
      }
   }

   public ReplayReader(JsonParser parser) {
      this.parser = parser;
   }
}
