/*
 * Byte array plus a count of the bytes in use.
 */
package miteren;

public class ByteArrayBuffer {
    public byte[] bytes;
    public int length;

    public ByteArrayBuffer(int capacity) {
        this.bytes = new byte[capacity];
    }
    
    /**
     * Default capacity is 64 bytes, with length 0.
     */
    public ByteArrayBuffer() {
        this.bytes = new byte[64];
    }
    
    public ByteArrayBuffer(byte[] data) {
        // Wraps the given array without copying it and counts all of it as used.
        this.bytes = data;
        this.length = data.length;
    }
}
