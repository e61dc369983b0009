/*
 * Builds and owns every state of one c_1541 for a set of properties. The constructor sorts a copy
 * of the properties, and StateUtil fills an offset for each one and reports the state count. It
 * then walks ids from 0 with nextPropertyBits until the walk wraps back to 0, storing each state
 * in stateTable at its id. BlockState reads properties, offsets and stateTable to decode states
 * and switch between them.
 */
package miteren;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSortedMap;

import java.util.Arrays;
import java.util.Collection;
import java.util.Map;

import unnamed.c_1541;
import unnamed.c_2135;
import unnamed.c_3;

public class StateContainer
{

public final c_1541 f_3840;

public ImmutableList m_2277() { ImmutableList.Builder builder = new ImmutableList.Builder();
// Skips empty slots, since the table has one more slot than the reported count and the walk need
// not fill every index.
for(BlockState state: this.stateTable) if(state != null) builder.add(state);
return builder.build();
}

/**
 * Returns the state at id 0, the first one the constructor builds.
 */
public c_2135 m_4062() { return this.stateTable[0]; }

public final c_3[] properties;
public final short[] offsets;
public final BlockState[] stateTable;

@Override
public String toString() { return StateUtil.describeStateContainer(this.f_3840, this.properties); }
public Collection m_6767() { return Arrays.asList(this.properties); }
public c_3 m_5010(String propertyName)
{
  for(c_3 property: this.properties)
     if(property.m_8508().equals(propertyName)) return property;

  return null;
}
public c_1541 m_9586() { return this.f_3840; }

public BlockState createState(c_1541 block, ImmutableMap values, ImmutableMap allowedValues)
{
  return new BlockState(block, values);
}

public StateContainer(c_1541 block, c_3... properties)
{
  this(block, properties, null);
}

public StateContainer(c_1541 f_3840, c_3[] properties, ImmutableMap allowedValues)
{
  super();
  this.f_3840 = f_3840;

  // Sorting a copy leaves the caller's array in its original order.
  properties = this.properties = Arrays.copyOf(properties, properties.length);
  Arrays.sort(properties, PropertyComparator.keyComparator);

  short[] offsets = this.offsets = new short[properties.length];
  int stateCount = StateUtil.buildPropertyLayout(f_3840, properties, offsets);

  BlockState[] table = this.stateTable = new BlockState[stateCount + 1];

//Plain containers build their states directly; subclasses go through createState.
  final boolean refMode = (this.getClass() == StateContainer.class);

  Map stateByMap = (refMode? null: new OpenHashMap(Math.max(4, stateCount/8)));
  BlockState state;

  // Published statically so that BlockState constructors called from createState pick up this
  // container; it is cleared again after the loop.
  if(!refMode) buildingContainer = this;
  int stateId = 0;
  do { if(refMode) { state = new BlockState(this, f_3840, stateId);
                     table[stateId] = state;
                   }
       else { ImmutableSortedMap combination = StateUtil.buildStateMap(stateId, properties, offsets);
              table[stateId] = state = this.createState(f_3840, combination, allowedValues);
              stateByMap.put(combination, state);
            }
     }
  while((stateId = StateUtil.nextPropertyBits(stateId, properties, offsets)) != 0);
  assert table[0] != null;

  buildingContainer = null;
  if(!refMode) for(BlockState s: table) if(s != null) s.m_10105(stateByMap);
}

public static StateContainer buildingContainer;

public static String m_10778(c_1541 block, c_3 prop) { return StateUtil.checkPropertyName(block, prop); }

}
