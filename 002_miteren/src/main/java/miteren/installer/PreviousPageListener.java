/*
 * Steps the wizard back on each action by passing the panel and the result of
 * Installer.previousPage() to showPage, and ignores presses while the page is 0.
 */
package miteren.installer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

class PreviousPageListener implements ActionListener {
   private JPanel panel;
   private Installer owner;

   public void actionPerformed(ActionEvent event) {
      if (Installer.getPage() > 0) {
         Installer.showPage(this.panel, Installer.previousPage());
      }
   }

   public PreviousPageListener(Installer owner, JPanel panel) {
      this.owner = owner;
      this.panel = panel;
   }
}
