/*
 * Exits the JVM with status 0 on any action event it receives, whatever the event's source.
 */
package miteren.installer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class QuitListener implements ActionListener {
   private Installer owner;

   public void actionPerformed(ActionEvent event) {
      System.exit(0);
   }

   public QuitListener(Installer owner) {
      this.owner = owner;
   }
}
