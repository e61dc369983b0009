/*
 * Keeps a set of c_1368 elements in three growable arrays chosen by runtime type: c_2706
 * instances, c_1219 instances, and everything else. A fourth array also holds any element whose
 * class overrides either of two c_1368 methods found by reflection. add and remove keep each array
 * dense with its own count, so only the first count slots hold elements, and iteration, toArray
 * and m_3125 read just those prefixes. A lock-free copy-on-write cache remembers the collidable
 * flag per class. An optional Lifecycle subscriber is stopped when the set goes from empty to one
 * element and started when it becomes empty again.
 */
package miteren;

import java.util.AbstractSet;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import unnamed.c_1219;
import unnamed.c_1368;
import unnamed.c_1483;
import unnamed.c_2706;

/**
 * A set that groups elements into items, living and miscellaneous types
 *
 */
public class CategorizedSet extends c_1483 implements ChunkEntityProvider
{
    /**
     * Notified only on the empty/non-empty transitions in add and remove; null means nobody is
     * notified.
     */
    private Lifecycle subscriber;
    private static final String boxMethodName;
    private static final String partsMethodName;
    /**
     * Holds an IdentityHashMap from Class to Boolean that is never changed after it is published;
     * writers copy it, add one entry and swap the copy in with compareAndSet.
     */
    private static final AtomicReference classCache;
    /**
     * Shared zero-length arrays serve as the initial and emptied backing arrays, so an empty
     * category allocates nothing; add always grows them with Arrays.copyOf before writing.
     */
    private static final c_2706[] EMPTY_ITEMS;
    private static final c_1219[] EMPTY_LIVING;
    private static final c_1368[] EMPTY_MISC;
    /**
     * Returned by m_3125 whenever the requested category has no elements.
     */
    private static final FilteredElementList EMPTY;
    /**
     * Only indices below the matching count hold elements; slots past the count are null.
     */
    c_2706[] items;
    c_1219[] living;
    int itemCount;
    int livingCount;
    int miscCount;
    c_1368[] misc;
    /**
     * An element stored here is also stored in one of the three category arrays, so it is not
     * counted twice by size.
     */
    private c_1368[] collidable;
    private int collidableCount;

    static {
        EMPTY_ITEMS = new c_2706[0];
        EMPTY_LIVING =

            new c_1219[0];
        EMPTY_MISC = new c_1368[0];


        EMPTY = new FilteredElementList(EMPTY_MISC, 0,
            null, null);

        // Resolved names of the two c_1368 methods whose overriding marks a class as collidable in
        // computeCollidable.
        boxMethodName =
            GLStateUtil.memberName("c_1368",
            "m_7590()" +
                "Lc_1665;");

        partsMethodName =
            GLStateUtil.memberName("c_1368",
            "m_3217()[Lc_1368;");

        // The first map has room for four classes before it resizes.
        classCache =
            new AtomicReference(


                new IdentityHashMap(4));
    }

    /**
     * The argument is only checked by the assertion; all four arrays start as the shared empty
     * ones.
     */
    public CategorizedSet(Class cls) {
        this.items = EMPTY_ITEMS;
        this.living = EMPTY_LIVING;
        this.misc = EMPTY_MISC;
        this.collidable = EMPTY_MISC;

        assert (cls == c_1368.class);
    }

    /**
     * An empty set returns the shared empty iterator instead of allocating a
     * CategorizedSetIterator.
     */
    public Iterator iterator() {
        if (size() == 0)
            return Collections.emptyIterator();
        return new CategorizedSetIterator(this);
    }


    public c_2706[] getItem() {
        return items;
    }


    public c_1219[] getLiving() {
        return living;
    }


    public c_1368[] getMisc() {
        return misc;
    }


    public int getItemSize() {
        return itemCount;
    }


    public int getLivingSize() {
        return livingCount;
    }


    public int getMiscSize() {
        return miscCount;
    }


    /**
     * This is the live backing array, not a copy; only the first getCollidableSize() entries are
     * valid.
     */
    public c_1368[] getCollidable() {
        return collidable;
    }


    public int getCollidableSize() {
        return collidableCount;
    }

    public int size() {
        return this.itemCount + this.livingCount + this.miscCount;
    }

    /**
     * The array searched is picked by the runtime type of o, the same test add uses, so an object
     * is only looked for where add would have put it.
     */
    public boolean contains(Object o) {
        if (c_2706.class.isInstance(o)) {
            return indexOf(this.items, this.itemCount, o) != -1;
        }

        if (c_1219.class.isInstance(o)) {
            return indexOf(this.living, this.livingCount, o) != -1;
        }

        return indexOf(this.misc, this.miscCount, o) != -1;
    }

    public boolean add(Object o) {
        return add((c_1368)o);
    }

    /**
     * There is no duplicate check: adding the same element twice stores it twice and size grows by
     * two. Growth doubles the array with a floor of four, so a zero-length array becomes 4 slots,
     * then 8, then 16.
     */
    public boolean add(c_1368 e) {
        if (c_2706.class.isInstance(e)) {
            if (this.itemCount == this.items.length)
                this.items = (Arrays.copyOf(this.items,
                    Math.max(this.items.length << 1, 4)));

            this.items[(this.itemCount++)] = (
                (c_2706)e);
        } else if (c_1219.class.isInstance(e)) {
            if (this.livingCount == this.living.length)
                this.living = (Arrays.copyOf(this.living,
                    Math.max(this.living.length << 1, 4)));

            this.living[(this.livingCount++)] =
                ((c_1219)e);
        } else {
            if (this.miscCount == this.misc.length) {
                this.misc = (Arrays.copyOf(this.misc,
                    Math.max(this.misc.length << 1, 4)));
            }

            this.misc[(this.miscCount++)] = e;
        }

        // The flag is looked up per runtime class, so every instance of a class takes the same
        // path here and in remove.
        if (isCollidable(e
            .getClass())) {
            if (this.collidableCount == this.collidable.length) {
                this.collidable = (Arrays.copyOf(this.collidable,
                    Math.max(this.collidable.length << 1, 4)));
            }

            this.collidable[(this.collidableCount++)] = e;
        }

        // size() is 1 only right after the first element enters an empty set, so stop runs on that
        // transition alone.
        if ((size() == 1) && (this.subscriber != null)) {
            this.subscriber.stop();
        }
        return true;
    }

    /**
     * The last element of the category is moved into the freed slot and the old last slot is
     * nulled, so order is not kept. Example: items [a,b,c] with count 3, removing a gives
     * [c,b,null] with count 2. When a count reaches zero the array is replaced by the shared empty
     * one, dropping its capacity.
     */
    public boolean remove(Object o) {
        if (c_2706.class.isInstance(o)) {
            int i = indexOf(this.items, this.itemCount, o);

            if (i == -1)
                return false;

            if (--this.itemCount == 0) {
                this.items = EMPTY_ITEMS;
            } else {
                this.items[i] = this.items[this.itemCount];
                this.items[this.itemCount] = null;
            }
        } else if (c_1219.class.isInstance(o)) {
            int i = indexOf(this.living, this.livingCount, o);

            if (i == -1)
                return false;

            if (--this.livingCount == 0) {
                this.living = EMPTY_LIVING;
            } else {
                this.living[i] = this.living[this.livingCount];
                this.living[this.livingCount] = null;
            }
        } else {
            int i = indexOf(this.misc, this.miscCount, o);

            if (i == -1) {
                return false;
            }
            if (--this.miscCount == 0) {
                this.misc = EMPTY_MISC;
            } else {
                this.misc[i] = this.misc[this.miscCount];
                this.misc[this.miscCount] = null;
            }
        }
        // The assertion relies on add having stored every element with a collidable class in this
        // array.
        if (isCollidable(o.getClass())) {
            int i = indexOf(this.collidable, this.collidableCount, o);

            assert (i != -1);

            if (--this.collidableCount == 0) {
                this.collidable = EMPTY_MISC;
            } else {
                this.collidable[i] = this.collidable[this.collidableCount];
                this.collidable[this.collidableCount] = null;
            }
        }
        // start runs once the last element has left.
        if ((size() == 0) && (this.subscriber != null)) {
            this.subscriber.start();
        }
        return true;
    }

    /**
     * Elements come out as items, then living, then misc, each in array order; an empty set
     * returns the shared zero-length EMPTY_MISC.
     */
    public Object[] toArray() {
        int itemLength = this.itemCount;
        int livingLength = this.livingCount;
        int miscLength = this.miscCount;
        int total = itemLength + livingLength + miscLength;

        if (total == 0) {
            return EMPTY_MISC;
        }

        Object[] a = new Object[total];

        System.arraycopy(this.items, 0, a, 0, itemLength);
        System.arraycopy(this.living, 0, a, itemLength, livingLength);
        System.arraycopy(this.misc, 0, a, itemLength + livingLength, miscLength);

        return a;
    }

    /**
     * Picks the category array that can hold instances of type and wraps its live prefix in a
     * FilteredElementList with the category class and the requested type; asking for c_1368 itself
     * returns this whole set. A type outside both the c_2706 and c_1219 hierarchies is served from
     * misc only.
     */
    public Iterable m_3125(Class type) {
        if (type == c_1368.class) {
            return this;
        }
        if (c_2706.class.isAssignableFrom(type)) {
            if (this.itemCount > 0) {
                return new FilteredElementList(
                    this.items, this.itemCount, c_2706.class, type);
            }

            return EMPTY;
        }

        if (c_1219.class.isAssignableFrom(type)) {
            if (this.livingCount > 0) {
                return new FilteredElementList(
                    this.living, this.livingCount, c_1219.class, type);
            }

            return EMPTY;
        }

        if (this.miscCount > 0) {
            return new FilteredElementList(
                this.misc, this.miscCount, c_1368.class, type);
        }
        return EMPTY;
    }

    /**
     * Reads the current snapshot without locking; a miss goes to computeCollidable, which also
     * publishes the answer.
     */
    private static boolean isCollidable(Class cls) {
        Map cache = (Map)classCache.get();
        Boolean collidable = (Boolean)cache.get(cls);

        if (collidable != null)
            return collidable.booleanValue();

        return computeCollidable(cls, cache);
    }

    /**
     * A class is collidable when getMethod finds the first member declared somewhere other than
     * c_1368, that is, overridden; the second member is checked only if the first is not.
     * Reflection failures are rethrown as RuntimeException.
     */
    private static boolean computeCollidable(Class<c_1368> cls, Map cache) {
        boolean collidable;
        try {
            collidable =

                cls.getMethod(
                boxMethodName).getDeclaringClass() != c_1368.class;

            if (!collidable)

                collidable =
                    cls.getMethod(
                    partsMethodName).getDeclaringClass() != c_1368.class;
        }
        catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }

        // Copying the snapshot means readers still holding the old map never see it change.
        Map newCache = new IdentityHashMap(cache);

        newCache.put(cls, Boolean.valueOf(collidable));

        // retry until published, or until another thread has cached this class
        while (!classCache.compareAndSet(cache, newCache)
            && !(cache = (Map)classCache.get()).containsKey(cls)) {
            // After losing the race, the winner's entries are merged in and the swap is tried
            // again, keeping this class's entry.
            newCache.putAll(cache);
        }

        return collidable;
    }

    /**
     * Compares with equals and stops at length, so the null slots past the count are never
     * touched.
     */
    private static int indexOf(c_1368[] a, int length, Object o) {
        for (int i = 0; i < length; i++) {
            if (a[i].equals(o)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Setting a subscriber does not notify it of the current size.
     */
    public void setSubscriber(Lifecycle onNext) {
        this.subscriber = onNext;
    }


}
