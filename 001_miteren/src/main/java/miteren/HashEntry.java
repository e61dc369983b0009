/*
 * Immutable map entry that carries its key, its value and a precomputed hash, plus the context it
 * was created with.
 */
package miteren;

class HashEntry implements MapEntry {

   private Context context;
   private int hash;
   private Object key;
   private Object value;

   @Override
   public final int getHash() {
      return this.hash;
   }

   @Override
   public final Object getValue() {
      return this.value;
   }

   @Override
   public final Object getKey() {
      return this.key;
   }

   public HashEntry(Context context, Object key, int hash, Object value) {
      this.context = context;
      this.key = key;
      this.hash = hash;
      this.value = value;
   }
}
