/*
 * Launcher entry point: Environment.parseArgs builds the launch target, and the target's main
 * handle is invoked with its argument list. A null handle means there is nothing to run, so the
 * method returns quietly.
 */
package miteren.launch;

public class Main {
   public static void main(String[] args) {
      try {
         LaunchTarget target;
         if ((target = Environment.parseArgs(args)).mainHandle == null) {
            return;
         }

         try {
            // invokeExact needs the call-site type (String[])void to match the handle, hence the
            // String[] cast and the unused result.
            target.mainHandle.invokeExact((String[])target.args.toArray(new String[0]));
         } catch (Throwable e) {
            System.out.println("Main thread exiting with exception " + e.getClass().getName() + ": " + e.getMessage() + ".");
            // The exception line is printed, then the same throwable is rethrown.
            throw e;
         }

         System.out.println("Main thread exiting normally.");
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   // Rethrows any throwable without declaring it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
