/*
 * Plain static fields holding installer widgets and choices. Nothing here assigns them, so readers
 * must make sure they were set first.
 */
package miteren.installer;

import java.nio.file.Path;

import javax.swing.JButton;
import javax.swing.JLabel;

class InstallerState {
   public static String selectedName;
   public static JLabel statusLabel;
   public static boolean valid;
   public static JButton nextButton;
   public static JButton backButton;
   public static int page;
   public static Path launcherDir;
   public static JButton installButton;
   public static Path installDir;
}
