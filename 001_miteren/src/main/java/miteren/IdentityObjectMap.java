/*
 * Implements Map over two parallel arrays in which a key and its value share one slot index,
 * chosen by AsmUtil.indexOf. A slot is empty when its key is null, which is why null keys are
 * refused by put and treated as absent elsewhere. The size is kept in a field, and growth is
 * handed to AsmUtil.grow once occupancy passes loadFactor sixteenths of the table. The key, value
 * and entry views are separate classes constructed around this map.
 */
package miteren;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public final class IdentityObjectMap implements Map {

   /**
    * Parallel to keyArray: valueArray[i] belongs to the key in keyArray[i].
    */
   public Object[] valueArray;
   public static final Object NULL_SENTINEL;
   public int size;
   public Object[] keyArray;
   /**
    * Expressed in sixteenths: 10 means a threshold of 10/16 = 0.625 of the table length.
    */
   private int loadFactor;


   @Override
   public final Object put(Object key, Object value) {
      // A null key could not be told apart from an empty slot, so it is rejected.
      if(key == null)
         throw new IllegalArgumentException("invalid key: ".concat(String.valueOf(key)));
      int index = AsmUtil.indexOf(this, key);
      // An empty slot means the key is new. Otherwise the slot already holds this key and only the
      // value is replaced.
      if(this.keyArray[index] == null) {
         this.valueArray[index] = value;
         this.keyArray[index] = key;
         ++this.size;
         // Checked after inserting. With length 16, ten entries fit, and the 11th gives 11 >
         // 16*10/16 = 10 and calls AsmUtil.grow.
         if(this.size > this.keyArray.length * this.loadFactor / 16)
            AsmUtil.grow(this);

         return null;
      } else {
         Object previous = this.valueArray[index];
         this.valueArray[index] = value;
         return previous;
      }
   }

   @Override
   public final boolean equals(Object other) {
      if(other == this)
         return true;
      // An empty map equals any empty Map of any class.
      if(this.size == 0) {
         return other instanceof Map && ((Map)other).isEmpty();
      } else if(other instanceof IdentityObjectMap) {
         IdentityObjectMap otherMap;
         if((otherMap = (IdentityObjectMap)other).size() != this.size)
            return false;
         else {
            Object[] keys = this.keyArray;
            Object[] values = this.valueArray;
            Object[] otherKeys = otherMap.keyArray;
            Object[] otherValues = otherMap.valueArray;

            Object key;
            int otherIndex;
            for(int i = 0; i < keys.length; ++i) {
               if((key = keys[i]) != null) {
                  // Each occupied key is looked up in the other map. Equal sizes plus every key
                  // found there with a matching value make the maps equal.
                  otherIndex = AsmUtil.indexOf(otherMap, key);
                  // Values match when they are the same reference or, if non-null, equal by
                  // equals.
                  if(otherKeys[otherIndex] == null || values[i] != otherValues[otherIndex] && (values[i] == null || !values[i].equals(otherValues[otherIndex])))
                     return false;
               }
            }

            return true;
         }
      } else if(other instanceof Map) {
         Map map;
         // Falls back to comparing entry sets after a cheap size check.
         return (map = (Map)other).size() != this.size? false : this.entrySet().equals(map.entrySet());
      } else {
         return false;
      }
   }

   @Override
   public final Set keySet() {
      return new KeySetView(this);
   }

   @Override
   public final int size() {
      return this.size;
   }

   @Override
   public final Collection values() {
      return new ValuesView(this, (byte)0);
   }

   private IdentityObjectMap(int initialCapacity) {
      if(initialCapacity <= 0)
         throw new IllegalArgumentException("initialCapacity has to be at least 1");
      else {
         // The requested capacity is multiplied by 16 (shifted left by 4), the same scale as
         // loadFactor, before AsmUtil sizes the table.
         int capacity = AsmUtil.tableSize(AsmUtil.capacityFor(initialCapacity << 4, 10));
         this.loadFactor = 10;
         this.keyArray = new Object[capacity];
         this.valueArray = new Object[capacity];
      }
   }

   public IdentityObjectMap() {
      this(10);
   }

   @Override
   public final Set entrySet() {
      return new EntrySetView(this, (byte)0);
   }

   @Override
   public final Object remove(Object key) {
      // A null key is never stored, so removing it returns null without touching the table.
      return key == null? null : AsmUtil.removeAt(this, AsmUtil.indexOf(this, key));
   }

   @Override
   public final int hashCode() {
      // Returns the hash of an empty Map, in line with equals treating all empty maps as equal.
      if(this.size == 0)
         return Collections.emptyMap().hashCode();
      else {
         int hash = 0;

         for(int i = 0; i < this.keyArray.length; ++i) {
            Object key;
            if((key = this.keyArray[i]) != null) {
               Object value = this.valueArray[i];
               // Each key contributes its identity hash and each non-null value its own hashCode,
               // all combined with XOR.
               hash ^= System.identityHashCode(key);
               if(value != null)
                  hash ^= value.hashCode();
            }
         }

         return hash;
      }
   }

   @Override
   public final Object get(Object key) {
      if(key == null)
         return null;
      else {
         int index = AsmUtil.indexOf(this, key);
         return this.valueArray[index];
      }
   }

   @Override
   public final boolean containsValue(Object value) {
      int i;
      // For a non-null value every slot is scanned, including empty ones, whose null values never
      // equal it.
      if(value != null) {
         Object[] values;
         int length = (values = this.valueArray).length;

         for(i = 0; i < length; ++i) {
            Object candidate = values[i];
            if(value.equals(candidate))
               return true;
         }
      } else {
         // Empty slots also hold null values, so a null only counts when its slot has a key.
         for(i = 0; i < this.valueArray.length; ++i) {
            if(this.valueArray[i] == null && this.keyArray[i] != null)
               return true;
         }
      }

      return false;
   }

   @Override
   public final void putAll(Map map) {
      Iterator iterator = map.entrySet().iterator();

      while(iterator.hasNext()) {
         Entry entry = (Entry)iterator.next();
         this.put(entry.getKey(), entry.getValue());
      }

   }

   @Override
   public final boolean isEmpty() {
      return this.size == 0;
   }

   @Override
   public final void clear() {
      // The capacity is kept; only the slots and the size are reset.
      Arrays.fill(this.keyArray, null);
      Arrays.fill(this.valueArray, null);
      this.size = 0;
   }

   @Override
   public final boolean containsKey(Object key) {
      return key == null?false:this.keyArray[AsmUtil.indexOf(this, key)] != null;
   }

   public IdentityObjectMap(int initialCapacity, byte unused) {
      this(initialCapacity);
   }

   @Override
   public final String toString() {
      StringBuilder builder;
      (builder = new StringBuilder()).append('{');
      Iterator iterator = this.entrySet().iterator();

      while(iterator.hasNext()) {
         Entry entry = (Entry)iterator.next();
         // Anything past the opening brace means an earlier entry was written, so a separator is
         // needed.
         if(builder.length() > 1)
            builder.append(", ");

         builder.append(entry.getKey());
         builder.append('=');
         builder.append(entry.getValue());
      }

      builder.append('}');
      return builder.toString();
   }

   static {
      NULL_SENTINEL = null;
   }

}
