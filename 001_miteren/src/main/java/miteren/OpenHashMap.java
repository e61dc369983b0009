/*
 * Implements Map with parallel keys and values arrays, where a slot is occupied exactly when its
 * key is non-null. Slot lookup, removal, rehashing and table sizing are all delegated to AsmUtil.
 * put and putIfAbsent write into the slot returned by findSlot and call rehash once size goes
 * above keys.length * loadFactor / 16. Null keys are rejected on insert and treated as absent on
 * lookup, while null values are allowed and told apart from absence through the key array. The key
 * set, values and entry set are views built on this map.
 */
package miteren;

import java.util.Arrays;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

/**
 * Open-addressing hash map. Null keys are not allowed.
 */
public final class OpenHashMap implements Map
{
    /**
     * The keys in this map; empty slots hold null.
     */
    public Object[] keys;
    
    /**
     * The values in this map, stored at the same index as their keys.
     */
    public Object[] values;
    
    /**
     * The number of entries in this map.
     */
    public int size;
    
    /**
     * Always null.
     */
    public static final Object TOMBSTONE = null;
    
    /**
     * This table's load factor in sixteenths. Once the size exceeds
     * keys.length * loadFactor / 16, the table is rehashed.
     */
    private int loadFactor;
    
    /**
     * Defaults to room for 10 entries before the first rehash is computed.
     */
    public OpenHashMap() { this(10); }
    
    public OpenHashMap(int initialCapacity) { this(initialCapacity, (byte) 0); }
    
    @Override
    public final Object get(Object key)
    {
        if (key == null)
            return null;
        
        // Returns whatever values holds at the slot findSlot reports, so a missing key and a key
        // mapped to null both give null; containsKey tells them apart by checking the key array.
        int index = AsmUtil.findSlot(this, key);
        return values[index];
    }
    
    @Override
    public final boolean containsKey(Object key)
    {
        if (key == null)
            return false;
        
        int index = AsmUtil.findSlot(this, key);
        return keys[index] != null;
    }
    
    @Override
    public final boolean containsValue(Object value)
    {
        // The non-null branch scans every slot, including empty ones. The null branch must also
        // require a key, because empty slots start out with null values and would otherwise count
        // as a match.
        if (value != null) for (Object val2 : values)
        {
            if (value.equals(val2))
                return true;
        }
        else for (int i = 0; i < values.length; i++)
        {
            if (values[i] == null && keys[i] != null)
                return true;
        }
        
        return false;
    }
    
    @Override
    public final Object put(Object key, Object value)
    {
        // A null key is what marks an empty slot, so it cannot be stored.
        if (key == null)
            throw new IllegalArgumentException("invalid key: " + key);
        
        int index = AsmUtil.findSlot(this, key);
        if (keys[index] == null)
        {
            values[index] = value;
            keys[index] = key;
            
            size++;
            
            // Integer division rounds the threshold down; for example, 16 slots with loadFactor 10
            // gives 160 / 16 = 10, so the 11th insertion triggers rehash.
            if (size > keys.length * loadFactor / 16)
                AsmUtil.rehash(this);
            return null;
        }
        
        // For an existing key only the value is replaced; size and the key array stay unchanged.
        Object previous = values[index];
        values[index] = value;
        return previous;
    }
    
    @Override
    public final Object remove(Object key)
    {
        if (key == null)
            return null;
        
        int index = AsmUtil.findSlot(this, key);
        // removeAt receives the slot as found, whether or not a key occupies it, and its result is
        // returned as the removed value.
        return AsmUtil.removeAt(this, index);
    }
    
    @Override
    public final boolean isEmpty() { return size == 0; }
    
    @Override
    public final void clear()
    {
        // TOMBSTONE is null, so this marks every slot empty; both arrays keep their length, so
        // capacity is not reduced.
        Arrays.fill(this.keys, OpenHashMap.TOMBSTONE);
        Arrays.fill(this.values, null);
        this.size = 0;
    }
    
    @Override
    public final Set keySet() { return new MapKeySet(this); }
    
    @Override
    public final Collection values() { return new HashMapValues(this); }
    
    @Override
    public final Set entrySet() { return new MapEntrySet(this); }
    
    @Override
    public final int size() { return size; }    
    
    @Override
    public final boolean equals(Object other)
    {
        if (other == this)
            return true;
        if (!(other instanceof Map))
            return false;
        
        Map map = (Map) other;
        // With equal sizes, checking each of this map's entries against the other map is enough to
        // cover both directions.
        if (map.size() != size)
            return false;
        
        for (int i = 0; i < keys.length; i++)
        {
            Object key;
            if ((key = keys[i]) == null)
                continue;
            
                Object val1 = values[i];
                Object val2;
                // A null val2 passes only when val1 is also null and the other map really contains
                // the key; otherwise val2.equals(val1) must hold.
                if ((val2 = map.get(key)) == null && (val1 != null || !map.containsKey(key)) || val2 != null && !val2.equals(val1))
                    return false;
        }
        return true;
    }
    
    @Override
    public final int hashCode()
    {
        int hashCode = 0;
        
        for (int i = 0; i < keys.length; i++)
        {
            Object key;
            if ((key = keys[i]) == null)
                continue;
            
                Object val;
                // Adds the key hash XOR the value hash for each entry, with null as 0, which is
                // the formula the Map interface defines, so equal maps of other types get the same
                // hash.
                hashCode += (key == null ? 0 : key.hashCode()) ^ ((val = values[i]) == null ? 0 : val.hashCode());
        }
        return hashCode;
    }
    
    @Override
    public final String toString()
    {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append('{');
        
        for (Map.Entry entry : (Iterable<Map.Entry>)entrySet())
        {
            // A length above 1 means an entry already follows the opening brace, so a separator is
            // needed.
            if (stringBuilder.length() > 1)
                stringBuilder.append(", ");
            
            stringBuilder.append(entry.getKey());
            stringBuilder.append('=');
            stringBuilder.append(entry.getValue());
        }
        
        stringBuilder.append('}');
        return stringBuilder.toString();
    }    
    
    private OpenHashMap(int initialCapacity, byte flag)
    {
        {
            if (initialCapacity <= 0)
                throw new IllegalArgumentException("initialCapacity has to be at least 1");
            
            // The entry count is multiplied by 16 and passed with the load factor 10, the same
            // value stored on the next line; both arrays get the resulting length.
            int capacity = AsmUtil.tableSize(AsmUtil.capacityFor(initialCapacity << 4, 10));
            this.loadFactor = 10;
            this.keys = new Object[capacity];
            this.values = new Object[capacity];
        }
    }
    
    @Override
    public final Object putIfAbsent(Object key, Object value)
    {
        if (key == null) {
            throw new IllegalArgumentException("invalid key: " + key);
        }
        int i = AsmUtil.findSlot(this, key);
        if (this.keys[i] == null) {
            this.values[i] = value;
            this.keys[i] = key;
            this.size += 1;
            if (this.size > this.keys.length * this.loadFactor / 16)
                AsmUtil.rehash(this);
            return null;
        }
        // Unlike put, an existing mapping is left untouched and its current value, possibly null,
        // is returned.
        return this.values[i];
    }
    
    @Override
    public final void putAll(Map map)
    {
        // Each entry goes through put, so a null key in the source map throws part-way and leaves
        // the earlier entries inserted.
        for (Map.Entry entry : (Set<Map.Entry>)map.entrySet())
            put(entry.getKey(), entry.getValue());
    }
}
