package miteren.installer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

/**
 * Moves the wizard forward one page and does nothing once the page reaches 5.
 */
class NextPageListener implements ActionListener {
   private JPanel panel;
   private Installer owner;

   public void actionPerformed(ActionEvent event) {
      if (Installer.getPage() < 5) {
         Installer.showPage(this.panel, Installer.nextPage());
      }
   }

   public NextPageListener(Installer owner, JPanel panel) {
      this.owner = owner;
      this.panel = panel;
   }
}
