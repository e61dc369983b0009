/*
 * Keeps the installer's target directory in step with a text field. Insert, remove and attribute
 * events all re-read the whole field text, and any text that parses as a path is stored, clears
 * the selected version and triggers the change callback.
 */
package miteren.installer;

import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class PathFieldListener implements DocumentListener {
   private Runnable onChange;
   private JTextField field;

   public final void insertUpdate(DocumentEvent event) {
      this.updateFromField();
   }

   public final void changedUpdate(DocumentEvent event) {
      this.updateFromField();
   }

   private void updateFromField() {
      Path path;
      try {
         path = Paths.get(this.field.getText());
      } catch (InvalidPathException e) {
         path = null;
      }

      // Text that the file system rejects leaves the previous target in place and skips the
      // callback.
      if (path != null) {
         Installer.setTargetDirectory(path);
         Installer.setSelectedVersion(null);
         this.onChange.run();
      }

   }

   public final void removeUpdate(DocumentEvent event) {
      this.updateFromField();
   }

   public PathFieldListener(JTextField field, Runnable onChange) {
      this.field = field;
      this.onChange = onChange;
   }
}
