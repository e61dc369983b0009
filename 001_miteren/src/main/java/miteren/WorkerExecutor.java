/*
 * ExecutorService over a fixed pool of WorkerThread instances, one per available processor,
 * started when the singleton is built at class load. Tasks go into the static pending queue, or
 * through StateUtil.enqueueTask with a priority. A state above 0 means shut down, and 2 means
 * terminated.
 */
package miteren;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;

public final class WorkerExecutor extends AbstractExecutorService
{
	public static final WorkerExecutor instance;
	public static volatile byte state;
	public static final RingBufferQueue pending;
	public static final List workers;
	public static int liveWorkers;
	
	static
	{
		WorkerExecutor.liveWorkers = 0;
		workers = new ArrayList();
		pending = new RingBufferQueue();
		// The instance must be created last, after workers and pending exist, because its
		// constructor adds to workers.
		instance = new WorkerExecutor();
	}

	public WorkerExecutor()
	{
		final Runtime c = Runtime.getRuntime();
		final int count = c.availableProcessors();
		
		for (int i = 0; i < count; ++i)
		{
			final WorkerThread wt = new WorkerThread(i);
			WorkerExecutor.workers.add(wt);
			wt.start();
		}
	}

	public static Future submitTask(final WorkerExecutor executor, final Runnable task, final int priority)
	{
		RunnableFuture ret = executor.newTaskFor(task, null);
		StateUtil.enqueueTask(ret, priority);
		return ret;
	}

	public void shutdown()
	{
		StateUtil.shutdownWorkers(false);
	}

	public boolean isShutdown()
	{
		return WorkerExecutor.state > 0;
	}

	public boolean isTerminated()
	{
		return WorkerExecutor.state == 2;
	}

	public boolean awaitTermination(final long amount, final TimeUnit unit)
	{
		if (WorkerExecutor.state == 2)
			return true;

		final long end = System.nanoTime() + unit.toNanos(amount);
		
		// Polls every millisecond instead of waiting on a signal, so it may return about 1 ms
		// after termination or the deadline.
		do
		{
			LockSupport.parkNanos(1000000L);
		}
		
		while (WorkerExecutor.state != 2 && System.nanoTime() < end);
		
		if (WorkerExecutor.state == 2)
			return true;

		return false;
	}

	public List shutdownNow()
	{
		StateUtil.shutdownWorkers(true);
		// Returns a copy of the tasks still in the pending queue.
		return new ArrayList(WorkerExecutor.pending);
	}

	public void execute(final Runnable task)
	{
		WorkerExecutor.pending.add(task);
	}
}
