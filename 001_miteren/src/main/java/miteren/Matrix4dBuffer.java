package miteren;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * A stack of 4x4 double matrices, stored column-major with 16 values per matrix.
 */
public final class Matrix4dBuffer
{
    /**
     * Shared scratch matrix; all users see the same array.
     */
    public static final double[] TEMP_MATRIX = new double[16];
    
    /**
     * Shared empty buffer.
     */
    public static final ByteBuffer EMPTY_BUFFER = ByteBuffer.allocate(0);
    
    public final int mode;
    
    /**
     * Index of the current matrix's first value in {@link #data}.
     */
    public int offset;
    
    /**
     * True for buffers created as a copy of another one.
     */
    public final boolean shared;
    
    /**
     * Matrix values, 16 per matrix, column-major.
     */
    public double[] data;
    
    public ByteBuffer buffer;
    
    public boolean dirty;
    
    public int count;
    
    /**
     * The maximum number of matrices.
     */
    public final int capacity;
    
    /**
     * Create a new {@link Matrix4dBuffer} for the given matrix stack.
     */
    public Matrix4dBuffer(int mode, int size)
    {
        this.buffer = EMPTY_BUFFER;
        // buffer is set before the size check, so even a rejected size has assigned it.
        if (size <= 0) throw new IllegalArgumentException();
        
        this.mode = mode;
        this.capacity = size;
        this.shared = false;
        // Storage starts at no more than 8 matrices (128 doubles), not the full capacity.
        this.data = new double[16 * Math.min(size, 8)];
        GlHelper.initialize(this);
    }
    
    /**
     * Creates a copy of the given buffer.
     */
    public Matrix4dBuffer(Matrix4dBuffer source)
    {
        this.buffer = EMPTY_BUFFER;
        // Copies the current matrix plus one more, rounded up to 128, but never beyond the full
        // capacity. Example: offset 16 with capacity 8 gives min(128, roundUp(48,128)) = 128.
        this.data = Arrays.copyOf(source.data, Math.min(source.capacity << 4, AsmUtil.roundUp(source.offset + 32, 128)));
        this.offset = source.offset;
        this.mode = source.mode;
        this.capacity = source.capacity;
        this.shared = true;
        this.dirty = source.dirty;
        
        // Pending bytes are copied only from another copy, with 512 bytes of headroom.
        if (source.shared && source.buffer.position() > 0)
        {
            this.buffer = ByteBuffer.allocate(source.buffer.position() + 512);
            source.buffer.flip();
            this.buffer.put(source.buffer);
            // Restores the source buffer's limit after flip(). Its position is left at the end of
            // the copied data.
            source.buffer.limit(source.buffer.capacity());
        }
    }
    
    /**
     * Formats the current matrix as four rows.
     */
    @Override
    public final String toString()
    {
        StringBuilder sb = new StringBuilder(128);
        
        for (int row = 0; row < 4; row++)
        {
            if (row != 0) sb.append('\n');
            
            for (int col = 0; col < 4; col++)
            {
                if (col != 0) sb.append(' ');
                // Column-major layout: the element at (row, col) sits at offset + col*4 + row.
                sb.append(String.format("%.4f", data[offset + (col << 2) + row]));
            }
        }
        
        return sb.toString();
    }
}
