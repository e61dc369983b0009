/*
 * On each selection change in the list, records the chosen value as Installer's selected version.
 * It enables the Next button only while a value is selected, and disables it when the selection is
 * cleared.
 */
package miteren.installer;

import javax.swing.JList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class ListSelectionHandler implements ListSelectionListener {
   private JList list;

   public final void valueChanged(ListSelectionEvent event) {
      Installer.setSelectedVersion((String)this.list.getSelectedValue());
      Installer.getNextButton().setEnabled(Installer.getSelectedVersion() != null);
   }

   public ListSelectionHandler(JList list) {
      this.list = list;
   }
}
