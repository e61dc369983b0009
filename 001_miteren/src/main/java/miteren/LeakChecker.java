/*
 * Daemon thread, started by its own constructor, that blocks on ResourceLeakTracker.queue and logs
 * each LeakRecord's class and description; an interrupt ends it, and any other error is logged and
 * also ends it.
 */
package miteren;

class LeakChecker extends Thread {
   @Override
   public void run() {
      while(true) {
         try {
            LeakRecord record = (LeakRecord)ResourceLeakTracker.queue.remove();
            AsmUtil.logWarning(ResourceLeakTracker.logger, "Instance of %s leaked (%s).", record.referencedClass.getName(), record.description);
         } catch (InterruptedException interrupted) {
            break;
         } catch (Throwable error) {
            AsmUtil.logWarning(ResourceLeakTracker.logger, "Error processing ref queue.", error);
            break;
         }
      }
   }

   public LeakChecker() {
      super("res leak checking thread");
      this.setDaemon(true);
      this.start();
   }
}
