/*
 * When run, deletes the environment's temp directory, but only if its name starts with fcnxtmp;
 * any other directory is left in place.
 */
package miteren.launch;

final class CleanupTask implements Runnable {
   public CleanupTask() {
   }

   public final void run() {
      if (Environment.tempDir.getFileName().toString().startsWith("fcnxtmp")) {
         Environment.deleteTempDir(Environment.tempDir);
      }

   }
}
