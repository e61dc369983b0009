/*
 * Presents an IdentityObjectMap's values as a Collection backed by the map. The size comes from
 * AsmUtil.sizeOf and iteration from IdentityMapValueIterator, while clear empties the whole map,
 * keys included.
 */
package miteren;

import java.util.AbstractCollection;
import java.util.Iterator;

class ValuesView extends AbstractCollection {

   private IdentityObjectMap map;


   @Override
   public void clear() {
      this.map.clear();
   }

   @Override
   public Iterator iterator() {
      return new IdentityMapValueIterator(this.map);
   }

   @Override
   public int size() {
      return AsmUtil.sizeOf(this.map);
   }

   private ValuesView(IdentityObjectMap map) {
      this.map = map;
   }

   /**
    * The byte argument is ignored; it only selects this constructor.
    */
   public ValuesView(IdentityObjectMap map, byte unused) {
      this(map);
   }
}
