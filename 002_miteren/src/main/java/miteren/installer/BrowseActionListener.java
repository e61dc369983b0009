/*
 * Handles the browse button by opening a single-selection directory chooser at the nearest
 * existing ancestor of the installer's target directory. On approval it stores the chosen path,
 * clears the selected version, shows the path in the text field and runs the change callback.
 */
package miteren.installer;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JFileChooser;
import javax.swing.JTextField;

final class BrowseActionListener implements ActionListener {
   private Runnable onChange;
   private Container parent;
   private JTextField field;

   public final void actionPerformed(ActionEvent event) {
      Path startDir;
      // Walk up to the nearest existing directory of the current selection
      for(startDir = Installer.getTargetDirectory(); startDir != null && !Files.isDirectory(startDir); startDir = startDir.getParent()) {
      }

      // Reached when no target is set or none of its ancestors exists; for a target /a/b/c where
      // only /a exists, the loop stops at /a instead.
      if (startDir == null) {
         startDir = Installer.getDefaultDirectory();
      }

      JFileChooser chooser = new JFileChooser(startDir.toFile());
      chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
      chooser.setFileHidingEnabled(false);
      chooser.setMultiSelectionEnabled(false);
      // A cancel changes nothing.
      if (chooser.showDialog(this.parent, "Select") == JFileChooser.APPROVE_OPTION) {
         Installer.setTargetDirectory(chooser.getSelectedFile().toPath());
         Installer.setSelectedVersion(null);
         this.field.setText(Installer.getTargetDirectory().toString());
         this.onChange.run();
      }

   }

   public BrowseActionListener(Container parent, JTextField field, Runnable onChange) {
      this.parent = parent;
      this.field = field;
      this.onChange = onChange;
   }
}
