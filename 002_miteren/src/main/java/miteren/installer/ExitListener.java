/*
 * Ends the whole JVM with status 0 whenever its action fires.
 */
package miteren.installer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ExitListener implements ActionListener {
   public final void actionPerformed(ActionEvent event) {
      System.exit(0);
   }

   public ExitListener() {
   }
}
