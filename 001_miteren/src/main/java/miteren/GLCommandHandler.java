package miteren;

import java.util.Arrays;
import java.util.concurrent.locks.LockSupport;

/**
 * Runs queued GL commands on a dedicated thread.
 */
public class GLCommandHandler
{
    /**
     * Registered command queues, polled by the GL thread.
     */
    static volatile CommandBuffer[] commands;
    
    /**
     * Appends a queue. The array is replaced rather than modified, so the GL thread can read it without locking.
     */
    static synchronized void addCommandQueue(CommandBuffer queue)
    {
        // Copy-on-write under the class lock. Readers see either the old array or the full new
        // one.
        CommandBuffer[] current = GLCommandHandler.commands;
        CommandBuffer[] extended = Arrays.copyOf(current, current.length + 1);
        extended[extended.length - 1] = queue;
        GLCommandHandler.commands = extended;
    }
    
    public static void runCommandLoop()
    {
        Thread.currentThread().setName("GL thread");
        AsmUtil.logInfo(GLCommandHandler.LOG, "Command handler running.");
        
        try
        {
            CommandBuffer nextCommand = null;
            
            for (;;)
            {
                // Keeps draining the last queue that had work before scanning all queues again.
                boolean found = nextCommand != null && GlHelper.runNext(nextCommand);
                
                if (!found)
                {
                    nextCommand = null;
                    
                    CommandBuffer[] commands = GLCommandHandler.commands;
                    // Scans a snapshot of the volatile array; a queue added during the scan is
                    // picked up in a later round.
                    for (CommandBuffer command : commands) if (GlHelper.runNext(command))
                    {
                        found = true;
                        nextCommand = command;
                        break;
                    }
                }
                
                // Parks briefly only when no queue had work, so a busy loop does not spin without
                // pause.
                if (!found) LockSupport.parkNanos(1L);
            }
        }
        catch (Throwable throwable)
        {
            // Any throwable ends the loop for good after it is logged; nothing restarts it.
            AsmUtil.logError(GLCommandHandler.LOG, "Fatal command handler exception.", throwable);
        }
    }
    
    /**
     * Logger for the GL thread.
     */
    public static final LogChannel LOG = new NamedValue("GL");
    
    static
    {
        commands = new CommandBuffer[0];
    }
}
