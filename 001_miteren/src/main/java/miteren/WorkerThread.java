package miteren;

/**
 * One worker of WorkerExecutor: runs pending tasks until interrupted; currentTask is the one it
 * is running.
 */
final class WorkerThread extends Thread {
	public volatile Runnable currentTask;

	public WorkerThread(int index) {
		super("Miteren worker " + index);
		setDaemon(true);
	}

	@Override
	public void run() {
		synchronized (WorkerExecutor.class) {
			WorkerExecutor.liveWorkers++;
		}
		try {
			while (!isInterrupted()) {
				Runnable task = (Runnable) WorkerExecutor.pending.take();
				currentTask = task;
				try {
					task.run();
				} catch (Throwable e) {
					AsmUtil.logError(Log.general, "Worker task failed.", e);
				} finally {
					currentTask = null;
				}
			}
		} catch (InterruptedException e) {
			// shut down
		} finally {
			synchronized (WorkerExecutor.class) {
				WorkerExecutor.liveWorkers--;
			}
		}
	}
}
