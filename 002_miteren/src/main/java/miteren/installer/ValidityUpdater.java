/*
 * Rechecks the target directory against the current mode and shows a valid or invalid message in
 * the text area. It enables Next only when the directory is valid.
 */
package miteren.installer;

import javax.swing.JTextArea;

final class ValidityUpdater implements Runnable {
   private JTextArea area;

   public final void run() {
      // The invalid-directory message names the server or the launcher, to match the current mode.
      String message = "The selected directory is invalid, please select a directory containing a valid install of the Minecraft " + (Installer.isServerMode() ? "server" : "launcher") + ".";
      boolean valid = Installer.isValidInstallDir(Installer.getTargetDirectory(), Installer.isServerMode());
      this.area.setText(valid ? "The selected directory is valid." : message);
      Installer.getNextButton().setEnabled(valid);
   }

   public ValidityUpdater(JTextArea area) {
      this.area = area;
   }
}
