package miteren;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class LockedClassVisitor extends ClassVisitorAdapter implements TypeRemapper
{
    public boolean pending;

    public final Lock lock;

    public static String sharedName;

    private ImmutableTableRewriter wrapper;

    /**
     * Returns and clears pending, drops the delegate, then unlocks. The calling thread must already
     * hold lock, or ReentrantLock.unlock throws IllegalMonitorStateException.
     */
    public final boolean isEnabled()
    {
        final boolean result;

        result = pending;

        pending = false;

        clear();

        lock.unlock();

        return result;
    }

    public final boolean remapMethod(final String name, final miteren.launch.Tag reader, final boolean isInstructionVisitor)
    {
        // Every game class (Tag.mc) is visited; of Forge's classes (Tag.forge) only the
        // ExtendedStateImplementation class.
        return reader == miteren.launch.Tag.mc || (reader == miteren.launch.Tag.forge && name.equals("net.minecraftforge.common.property.ExtendedBlockState$ExtendedStateImplementation"));
    }

    public final ClassScanner remapType(final String name, final ClassScanner visitor)
    {
        return AsmUtil.wrapClassVisitor(this, lock, visitor);
    }

    public final NodeVisitor visitMethod(final int access, final String name, final String descriptor, final String signature, final String[] exceptions)
    {
        // One shared wrapper is re-targeted at each new method visitor, so only one method can be
        // visited through it at a time.
        AsmUtil.setDelegate(wrapper, super.visitMethod(access, name, descriptor, signature, exceptions));

        return wrapper;
    }

    public LockedClassVisitor()
    {
        lock = new ReentrantLock();
        wrapper = new ImmutableTableRewriter(this);
    }
}
