/*
 * Builds the states of an owner from its properties. The properties are copied and sorted with
 * PropertyComparator.keyComparator, StateUtil.buildPropertyLayout fills slots, and the node array
 * is sized one past the value it returns. A node is created at each index that
 * StateUtil.nextPropertyBits reaches, starting from 0. Indexes never reached stay null; m_2277
 * skips them, and m_4062 returns the node at index 0.
 */
package miteren;

import com.google.common.collect.ImmutableList;

import java.util.Arrays;
import java.util.Collection;

import unnamed.c_1541;
import unnamed.c_2135;
import unnamed.c_3;

public class StateTable
{
    public final VanillaBlockState[] nodes;

    public final c_3[] entries;

    public final short[] slots;

    public final c_1541 f_3840;

    public c_1541 m_9586()
    {
        return f_3840;
    }

    public String toString()
    {
        return StateUtil.describeStateContainer(f_3840, entries);
    }

    public StateTable(final c_1541 owner, final c_3... properties)
    {
        f_3840 = owner;

        VanillaBlockState[] nodes;
        c_3[] entries;
        short[] slots;

        // Copied so the sort below never reorders the caller's varargs array.
        this.entries = entries = Arrays.copyOf(properties, properties.length);

        Arrays.sort(entries, PropertyComparator.keyComparator);

        this.slots = slots = new short[entries.length];

        this.nodes = nodes = new VanillaBlockState[StateUtil.buildPropertyLayout(owner, entries, slots) + 1];

        int slot = 0;

        // Index 0 is always built first; the walk stops as soon as nextPropertyBits returns 0.
        while (true)
        {
            nodes[slot] = new VanillaBlockState(this, owner, slot);

            if ((slot = StateUtil.nextPropertyBits(slot, entries, slots)) == 0)
            {
                break;
            }
        }

        assert nodes[0] != null;
    }

    public ImmutableList m_2277()
    {
        final ImmutableList.Builder builder = new ImmutableList.Builder();

        for (final VanillaBlockState node : nodes)
        {
            if (node != null)
            {
                builder.add(node);
            }
        }

        return builder.build();
    }

    public c_3 m_5010(final String name)
    {
        // Linear search by m_8508; the first match wins, and null is returned when none matches.
        for (c_3 property : entries)
        {
            if (property.m_8508().equals(name))
            {
                return property;
            }
        }

        return null;
    }

    public static String m_10778(final c_1541 blockState, final c_3 property)
    {
        return StateUtil.checkPropertyName(blockState, property);
    }

    public Collection m_6767()
    {
        // Arrays.asList gives a fixed-size list backed by entries: set writes through to the
        // array, while add and remove throw.
        return Arrays.asList(entries);
    }

    public c_2135 m_4062()
    {
        return nodes[0];
    }
}
