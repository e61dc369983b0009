/*
 * Keeps keyed entries for one owner object, each in an array slot indexed by its key's id, and
 * encodes them to and from a buffer as id, serializer and value records ended by a 255 byte.
 * m_4271 hands out key ids per class and continues numbering from the nearest registered ancestor,
 * so a subclass's ids follow its parents'. Values change through m_4169 or m_1509: m_4169 marks
 * both the entry and the manager dirty, m_1509 marks only the manager. m_2757 collects and clears
 * the marked entries. getEntry checks every key lookup and throws with a listing of all registered
 * keys.
 */
package miteren;

import io.netty.handler.codec.DecoderException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import unnamed.c_1075;
import unnamed.c_1368;
import unnamed.c_1464;
import unnamed.c_2759;
import unnamed.c_5;
import unnamed.c_812;

public class DataManager
{
	/**
	 * Maps each class to the next free key id; an IdentityHashMap, so classes are compared by
	 * reference.
	 */
	private static final Map registrationCounts;
	/**
	 * Ancestors of every class that has registered a key; a class in this set may not register
	 * further keys.
	 */
	private static final Set registeredSuperclasses;
	private final c_1368 owner;
	/**
	 * Indexed by key id; slots for ids never added stay null, and m_7814 grows the array.
	 */
	private c_2759[] entries;
	private boolean hasEntries;
	/**
	 * Set when a value changes or an entry is marked; cleared by m_5506 and m_2757.
	 */
	private boolean dirty;

	static
	{
		registrationCounts = new IdentityHashMap();
		registeredSuperclasses = new OpenHashSet((byte) 0);
	}

	public DataManager(final c_1368 owner)
	{
		this.owner = owner;
		// Presized to the count registered for the owner's class or its nearest registered
		// ancestor.
		this.entries = new c_2759[getRegistrationId(owner.getClass())];
	}

	/**
	 * Applies received entries by key; an unknown key throws from getEntry. Unlike m_4169, it does
	 * not call m_8493(true) on the entry.
	 */
	public void m_1509(final List list)
	{
		for(final c_2759 received : (List<c_2759>)list)
		{
			final c_5 key = received.m_8008();
			final c_2759 entry = this.getEntry(key);
			final Object value = received.m_7169();
			if(!Objects.equals(value, entry.m_7169()))
			{
				entry.m_3840(value);
				this.dirty = true;
				this.owner.m_7443(key);
			}
		}
	}

	/**
	 * Returns null, not an empty list, when the terminator comes first; an unregistered serializer
	 * id throws DecoderException and drops the entries read so far.
	 */
	public static List m_9575(final c_1464 buffer)
	{
		List<c_2759> entries = null;
		short entryId;
		// an id of 255 terminates the entry list
		while ((entryId=buffer.readUnsignedByte()) < 255)
		{
			if (entries == null)
			{
				entries = new ArrayList<c_2759>(10);
			}
			final int serializerId = buffer.m_7167();
			final c_1075 serializer = c_812.m_9706(serializerId);
			if (serializer == null)
			{
				throw new DecoderException("unknown serializer id: " + serializerId);
			}
			c_5 key = serializer.m_4027(entryId);
			Object value;
			value = serializer.m_5649(buffer);
			entries.add(new c_2759(key, value));
		}
		return entries;
	}

	/**
	 * Writes the key id byte, then the serializer id, then the value, which is the order m_9575
	 * reads them; an unregistered serializer throws before anything is written.
	 */
	private static void writeEntry(final c_2759 entry, final c_1464 buffer)
	{
		final c_5 key = entry.m_8008();
		final c_1075 serializer = key.m_9859();
		final int serializerId = c_812.m_8689(serializer);
		if(serializerId < 0)
		{
			throw new DecoderException("unknown serializer: " + serializer + " (not registered)");
		}
		buffer.writeByte(key.m_7535());
		buffer.m_8425(serializerId);
		serializer.m_817(buffer, entry.m_7169());
	}

	public void m_8499(final c_1464 buffer)
	{
		for(final c_2759 entry : this.entries)
		{
			if(entry != null)
			{
				writeEntry(entry, buffer);
			}
		}
		// Written even when no slot is filled, so an empty manager encodes as the single byte 255.
		buffer.writeByte(255);
	}

	public boolean m_8556()
	{
		return this.dirty;
	}

	public void m_5506()
	{
		this.dirty = false;
	}

	public static void m_4052(final List list, final c_1464 buffer)
	{
		for(final c_2759 entry : (List<c_2759>)list)
		{
			writeEntry(entry, buffer);
		}
		buffer.writeByte(255);
	}

	public boolean m_2262()
	{
		// True only while m_7814 has never been called.
		return !this.hasEntries;
	}

	/**
	 * Returns null when empty; otherwise a new list of the filled slots in id order.
	 */
	public List m_5117()
	{
		if(!this.hasEntries)
		{
			return null;
		}
		List list = new ArrayList(this.entries.length);
		for (c_2759 entry : this.entries) {
			if (entry != null) {
				list.add(entry);
			}
		}
		return list;
	}

	/**
	 * Returns null when not dirty or when no entry reports m_3859; each collected entry is
	 * unmarked, and the manager is cleared either way.
	 */
	public List m_2757()
	{
		List list = null;
		if(this.dirty)
		{
			for (c_2759 entry : this.entries) {
				if (entry != null && entry.m_3859()) {
					entry.m_8493(false);
					if (list == null) {
						list = new ArrayList(Math.min(this.entries.length, 10));
					}
					list.add(entry);
				}
			}
			this.dirty = false;
		}
		return list;
	}

	/**
	 * Example: with an array of length 2, adding id 4 copies it to length 5 and leaves ids 2 and 3
	 * null; adding an id whose slot is already filled throws.
	 */
	public void m_7814(final c_5 key, final Object value)
	{
		final int id = key.m_7535();
		if(id < 0)
		{
			throw new IllegalArgumentException("invalid id " + id + " in key " + key + " for " + this.owner);
		}
		c_2759[] current = this.entries;
		if(id >= current.length)
		{
			current = Arrays.copyOf(current, id + 1);
			this.entries = current;
		}
		else if(current[id] != null)
		{
			throw new IllegalArgumentException("conflicting id " + id + " in key " + key + " for " + this.owner + ", already used by " + current[id].m_8008() + " (someone didn't use EntityDataManager.createKey)");
		}
		current[id] = new c_2759(key, value);
		this.hasEntries = true;
	}

	private static void appendKey(final c_5 key, final StringBuilder builder)
	{
		builder.append(key.m_7535());
		builder.append('/');
		builder.append(key.getClass().getName());
		builder.append('@');
		builder.append(Integer.toHexString(System.identityHashCode(key)));
	}

	/**
	 * Example: if A has three keys (count 3), the first key for its subclass B gets id 3 and B's
	 * count becomes 4. Ids stop below 255 because 255 is the stream terminator.
	 */
	public static c_5 m_4271(final Class ownerClass, final c_1075 serializer)
	{
		if(DataManager.registeredSuperclasses.contains(ownerClass))
		{
			throw new IllegalStateException("adding key for " + ownerClass + " after adding a key for a subclass");
		}
		final int id = getRegistrationId(ownerClass);
		if(id >= 255)
		{
			throw new IllegalStateException("too many registrations for " + ownerClass);
		}
		DataManager.registrationCounts.put(ownerClass, id + 1);
		// mark the superclasses so that later keys for them are rejected
		Class superclass = ownerClass;
		while(superclass != c_1368.class)
		{
			superclass = superclass.getSuperclass();
			// Stops at the first ancestor that is already marked, since its own ancestors were
			// marked when it was added.
			if(!DataManager.registeredSuperclasses.add(superclass))
			{
				break;
			}
		}
		return serializer.m_4027(id);
	}

	/**
	 * A key matches a slot by identity or equals; a negative, out-of-range, empty or mismatched
	 * slot throws.
	 */
	private c_2759 getEntry(final c_5 key)
	{
		final int id = key.m_7535();
		final c_2759[] current = this.entries;
		c_2759 entry;
		if(id < 0 || id >= current.length || (entry=current[id]) == null || (entry.m_8008() != key && !entry.m_8008().equals(key)))
		{
			throw new IllegalArgumentException(buildErrorMessage(key, current, this.owner));
		}
		return entry;
	}

	private static String buildErrorMessage(final c_5 key, final c_2759[] entries, final c_1368 owner)
	{
		final StringBuilder builder = new StringBuilder(64);
		final int id = key.m_7535();
		c_2759 entry;
		if(id < 0)
		{
			builder.append("negative id ");
			builder.append(id);
		}
		else if(id >= entries.length || (entry = entries[id]) == null)
		{
			builder.append("unknown id ");
			builder.append(id);
		}
		else if(entry.m_8008() == key || entry.m_8008().equals(key))
		{
			// only reached for keys whose lookup failed
			assert false;
		}
		else
		{
			builder.append("mismatched key type ");
			appendKey(key, builder);
			builder.append(" (expected ");
			appendKey(entry.m_8008(), builder);
			builder.append(')');
		}
		builder.append(" for ");
		builder.append(owner);
		builder.append(" (");
		builder.append(owner.getClass().getName());
		builder.append("), entries: [");
		// Recorded so the first listed key gets no leading comma.
		final int prefixLength = builder.length();
		for(c_2759 listed : entries)
		{
			if(listed == null)
			{
				continue;
			}
			if(builder.length() != prefixLength)
			{
				builder.append(", ");
			}
			appendKey(listed.m_8008(), builder);
		}
		builder.append(']');
		return builder.toString();
	}

	public Object m_6201(final c_5 key)
	{
		return this.getEntry(key).m_7169();
	}

	public void m_4169(final c_5 id, final Object o)
	{
		c_2759 entry = getEntry(id);
		if(!Objects.equals(o, entry.m_7169()))
		{
			entry.m_3840(o);
			entry.m_8493(true);
			this.dirty = true;
			this.owner.m_7443(id);
		}
	}

	/**
	 * Marks the entry for the next m_2757 without changing its value or calling owner.m_7443.
	 */
	public void m_4248(c_5 id)
	{
		c_2759 entry = getEntry(id);
		entry.m_8493(true);
		this.dirty = true;
	}

	/**
	 * Walks up from type to the first class with a recorded count, stopping at c_1368; returns 0
	 * when none is found.
	 */
	private static int getRegistrationId(final Class type)
	{
		Class current = type;
		Integer count;
		while((count = (Integer)DataManager.registrationCounts.get(current)) == null && current != c_1368.class)
		{
			current = current.getSuperclass();
		}
		return (count != null) ? count : 0;
	}
}
