/*
 * Wraps a reflective AccessibleObject fixed at construction and passes accessibility changes
 * through to it.
 */
package miteren;

import java.lang.reflect.AccessibleObject;

public class FieldHandle
{
    public final AccessibleObject accessible;
    
    public FieldHandle(final AccessibleObject accessible) {
        super();
        this.accessible = accessible;
    }
    
    public void setAccessible(final boolean b) {
        this.accessible.setAccessible(b);
    }
}
