/*
 * When run, scrolls the given JList so that its currently selected row is in view.
 */
package miteren.installer;

import javax.swing.JList;

final class ListScrollRunnable implements Runnable {
   private JList list;

   public ListScrollRunnable(JList list) {
      this.list = list;
   }

   public final void run() {
      this.list.ensureIndexIsVisible(this.list.getSelectedIndex());
   }
}
