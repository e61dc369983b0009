package miteren;

/**
 * Task which runs the update check and then notifies listeners
 */
final class UpdateCheckTask implements Runnable
{

    /**
     * The shared state of the update check
     */
    private UpdateCheckConfig config;

    /**
     * Constructs an update check task with the supplied state
     *
     * @param config the shared state of the update check
     */
    public UpdateCheckTask(UpdateCheckConfig config) {
        super();
        this.config = config;
    }

    /**
     * Runs the update check on the {@link #config} and notifies the registered listeners
     */
    public final void run() {
        // Listeners are notified only after the check returns, on the same thread that runs this
        // task.
        StateUtil.runUpdateCheck(this.config);
        StateUtil.reportUpdateResult(this.config);
    }
}
