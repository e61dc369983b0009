/*
 * On a radio button action, sets server mode to whether this listener's button is the group's
 * selected one, then clears the target directory.
 */
package miteren.installer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

final class RadioSelectListener implements ActionListener {
   private ButtonGroup group;
   private JRadioButton button;

   public final void actionPerformed(ActionEvent event) {
      Installer.setServerMode(this.group.isSelected(this.button.getModel()));
      Installer.setTargetDirectory(null);
   }

   public RadioSelectListener(ButtonGroup group, JRadioButton button) {
      this.group = group;
      this.button = button;
   }
}
