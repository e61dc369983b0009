/*
 * Static fields holding wizard state and shared Swing controls: one global copy, starting at the
 * Java defaults of null, false and 0.
 */
package miteren.installer;

import java.nio.file.Path;

import javax.swing.JButton;
import javax.swing.JLabel;

class InstallerState {
   public static String selectedName;
   public static JLabel statusLabel;
   public static boolean serverMode;
   public static JButton backButton;
   public static JButton cancelButton;
   public static int page;
   public static Path ownJar;
   public static JButton nextButton;
   public static Path installDir;
}
