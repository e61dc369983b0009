/*
 * Orders version strings so members of the preferred set come first and count as equal to each
 * other. All other strings are ranked with Installer.compareVersions.
 */
package miteren.installer;

import java.util.Comparator;
import java.util.Set;

final class PreferredFirstComparator implements Comparator {
   private Set preferred;

   public final int compare(Object first, Object second) {
      String left = (String)first;
      String right = (String)second;
      boolean leftPreferred = this.preferred.contains(left);
      boolean rightPreferred = this.preferred.contains(right);
      // Example with preferred {1.12.2}: compare(1.12.2, 1.7.10) gives -1, and compare(1.7.10,
      // 1.12.2) gives 1.
      if (leftPreferred && rightPreferred) {
         return 0;
      } else if (leftPreferred) {
         return -1;
      } else {
         return rightPreferred ? 1 : Installer.compareVersions(left, right);
      }
   }

   public PreferredFirstComparator(Set preferred) {
      this.preferred = preferred;
   }
}
