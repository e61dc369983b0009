/*
 * Represents one combination of property values as an integer stateId tied to a StateContainer and
 * to the c_1541 held in f_10849. Nearly every method forwards to the matching method on
 * getBlock(), passing this state and its own arguments, so this class only routes those calls.
 * Property reads and changes go through StateUtil with the container's properties and offsets
 * arrays instead. m_10851 returns a state already stored in the container's stateTable rather than
 * making a new one.
 */
package miteren;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableTable;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

import unnamed.c_0;
import unnamed.c_1143;
import unnamed.c_1368;
import unnamed.c_1439;
import unnamed.c_1541;
import unnamed.c_1555;
import unnamed.c_1665;
import unnamed.c_1711;
import unnamed.c_1833;
import unnamed.c_2126;
import unnamed.c_2135;
import unnamed.c_2337;
import unnamed.c_2425;
import unnamed.c_2816;
import unnamed.c_2980;
import unnamed.c_2988;
import unnamed.c_3;
import unnamed.c_304;
import unnamed.c_3273;
import unnamed.c_553;

public class BlockState extends c_2980
{

/**
 * Shared by all states of one container; its properties, offsets and stateTable are what every
 * property lookup below reads.
 */
public final StateContainer state;
public final c_1541 f_10849;
/**
 * Index into state.stateTable; m_10851 relies on the state stored at each index matching the
 * combination that index encodes.
 */
public final int stateId;

/**
 * Like most methods here, passes this state first and the remaining arguments in order to the
 * c_1541 returned by getBlock().
 */
public c_553 m_4164(c_3273 world, c_2126 pos, c_2816 antiRotation, c_2816 rotation)
{
  return this.getBlock().m_10064(this, world, pos, antiRotation, rotation);
}

@Override
@SideOnly(Side.CLIENT)
public boolean m_1046() { return this.getBlock().m_9748(this); }

@Override
public c_2337 m_4980() { return this.getBlock().m_10061(this); }
public float m_1556(c_3273 world, c_2126 pos) { return this.getBlock().m_2582(this, world, pos); }

@Override
public boolean m_10270() { return this.getBlock().m_7037(this); }

@Override
public boolean m_8535(c_1833 world, c_2126 pos, c_1439 side) { return this.getBlock().m_3695(this, world, pos, side); }

public c_1665 m_8444(c_3273 worldIn, c_2126 pos) { return this.getBlock().m_9147(this, worldIn, pos); }

@Override
public void m_7865(c_3273 worldIn, c_2126 pos, c_1665 entityBox, List collidingBoxes, c_1368 collidingEntity, boolean something) { this.getBlock().m_9672(this, worldIn, pos, entityBox, collidingBoxes, collidingEntity, something); }

public boolean m_5632() { return this.getBlock().m_3163(this); }

/**
 * Builds a new map from stateId on every call rather than keeping one in this state.
 */
public ImmutableMap m_10853() { StateContainer container = this.getState(); return StateUtil.buildStateMap(this.stateId, container.properties, container.offsets); }
/**
 * Works out the id that differs from this one only in the given property and returns the state
 * already stored at that id, so repeated calls give back the same instance. The assert runs only
 * with assertions enabled; otherwise an empty slot comes back as null.
 */
@Override
public c_2135 m_10851(c_3 property, Comparable value) { StateContainer container = this.getState(); int newStateId = StateUtil.withValue(property, value, this.stateId, container, container.properties, container.offsets); BlockState result = container.stateTable[newStateId]; assert result != null; return result; }

public int m_6156(c_1833 world, c_2126 pos, c_1439 side) { return this.getBlock().m_6439(this, world, pos, side); }

public boolean m_4899() { return this.getBlock().m_4703(this); }
@Override
public boolean m_8753() { return this.getBlock().m_4701(this); }

public ImmutableTable getPropertyValueTable() { return new ImmutableTableWrapper(this); }
public StateContainer getState() { return this.state; }

@Override
public c_1541 m_792()
{
  return this.getBlock();
}

@Override
public boolean doesSideBlockRendering(c_1833 world, c_2126 pos, c_1439 side) { return this.getBlock().doesSideBlockRendering(this, world, pos, side); }

public c_2135 m_8965(c_2988 rotation) { return this.getBlock().m_8007(this, rotation); }

public int m_8117(c_3273 worldIn, c_2126 pos) { return this.getBlock().m_5976(this, worldIn, pos); }

public boolean m_3107(c_3273 worldIn, c_2126 pos, int id, int param) { return this.getBlock().m_4775(this, worldIn, pos, id, param); }

/**
 * The block method takes the world first and this state second, unlike the other forwarders.
 */
@Override
public c_0 m_687(c_1833 world, c_2126 pos, c_1439 side) { return this.getBlock().m_4321(world, this, pos, side); }

@Override
public boolean m_2000() { return this.getBlock().m_10139(this); }

@Override
public c_304 m_665() { return this.getBlock().m_663(this); }

public boolean m_8907() { return this.getBlock().m_4296(this); }

/**
 * Has no body, so the map StateContainer passes after filling its table is dropped; states are
 * found through stateTable instead.
 */
public void m_10105(Map withSortedKeys) {}

public Collection m_9261() { return this.getState().m_6767(); }

/**
 * The propertyValueTable argument is ignored; construction runs through the two-argument
 * constructor.
 */
public BlockState(c_1541 block, ImmutableMap stateByProperty, ImmutableTable propertyValueTable)
{
  this(block, stateByProperty);
}

@Override
public int m_10550() { return this.getBlock().m_9409(this); }

public boolean m_7050(c_1368 entityIn) { return this.getBlock().m_683(this, entityIn); }

@Override
public Comparable m_1097(c_3 property)
{
  // Decodes stateId using the container's sorted properties and their offsets, since no per-state
  // value map is kept.
  StateContainer cont = this.getState();
  return StateUtil.valueAt(property, this.stateId, cont, cont.properties, cont.offsets);
}

public c_1665 m_7009(c_1833 world, c_2126 pos) { return this.getBlock().m_6914(this, world, pos); }

@Override
public int m_7334() { return this.getBlock().m_4361(this); }

@Override
@SideOnly(Side.CLIENT)
public int m_2914(c_1833 world, c_2126 pos) { return this.getBlock().m_1341(this, world, pos); }

@Override
@SideOnly(Side.CLIENT)
public float m_282() { return this.getBlock().m_9166(this); }

/**
 * Used by StateContainer when it builds states itself; stores the container, c_1541 and id with no
 * checks.
 */
public BlockState(StateContainer state, c_1541 block, int stateId)
{
  this.state = state;
  this.f_10849 = block;
  this.stateId = stateId;
}

public boolean m_6457() { return this.getBlock().m_6702(this); }

@Override
public c_2135 m_9866(c_1833 world, c_2126 pos) { return this.getBlock().m_8145(this, world, pos); }

@Override
public boolean m_9240() { return this.getBlock().m_8041(this); }

public void m_240(c_3273 worldIn, c_2126 pos, c_1541 blockIn, c_2126 fromPos) { this.getBlock().m_8987(this, worldIn, pos, blockIn, fromPos); }

public boolean m_6565() { return this.getBlock().m_3007(this); }

@Override
public int m_9659(c_1833 world, c_2126 pos, c_1439 side) { return this.getBlock().m_524(this, world, pos, side); }

public boolean doesSideBlockChestOpening(c_1833 world, c_2126 pos, c_1439 side) { return this.getBlock().doesSideBlockChestOpening(this, world, pos, side); }

@Override
public int getLightValue(c_1833 world, c_2126 pos) { return this.getBlock().getLightValue(this, world, pos); }

public c_2135 m_9746(c_1555 player) { return this.getBlock().m_3449(this, player); }

@Override
public int getLightOpacity(c_1833 world, c_2126 par2) { return this.getBlock().getLightOpacity(this, world, par2); }

@Override
public boolean isSideSolid(c_1833 world, c_2126 pos, c_1439 side) { return this.getBlock().isSideSolid(this, world, pos, side); }

public float m_9398(c_1711 entityIn, c_3273 worldIn, c_2126 pos) { return this.getBlock().m_10375(this, entityIn, worldIn, pos); }

public c_1541 getBlock() { return this.f_10849; }

public boolean m_3187() { return this.getBlock().m_642(this); }

public c_2816 m_9894(c_1833 world, c_2126 pos) { return this.getBlock().m_7054(this, world, pos); }

public c_1143 m_8608(c_1833 worldIn, c_2126 pos) { return this.getBlock().m_5677(this, worldIn, pos); }

public c_1665 m_7850(c_1833 blockAccess, c_2126 pos) { return this.getBlock().m_2576(this, blockAccess, pos); }

public c_2425 m_1172() { return this.getBlock().m_556(this); }

public boolean m_9017() { return this.getBlock().m_7293(this); }

/**
 * Builds a state from a property-to-value map, working out which container it belongs to and which
 * id the map stands for.
 */
public BlockState(c_1541 block, ImmutableMap table)
{
  super();

  // Checked first so that a null block fails with a clear message before m_3698 is called on it.
  if(block == null) throw new NullPointerException("null block");
  this.f_10849 = block;

//The container under construction takes precedence over the block's own container.
  StateContainer cont;
  // buildingContainer is set only while a StateContainer subclass fills its table, so states made
  // through createState attach to that container. Otherwise the result of the block's m_3698 is
  // used, and if both are null construction fails.
  if((cont = StateContainer.buildingContainer) == null && (cont = (StateContainer) (Object) block.m_3698()) == null) throw new IllegalStateException();
  this.state = cont;

  // The id starts at 0 and each map entry rewrites it in turn: for entries a=x then b=y, id
  // becomes withValue(a, x, 0, ...) and then withValue(b, y, that result, ...).
  int id = 0;

  for(Map.Entry e: (Set<Map.Entry>) table.entrySet())
     id = StateUtil.withValue((c_3) e.getKey(), (Comparable) e.getValue(), id, cont, cont.properties, cont.offsets);
  this.stateId = id;

  c_1541 contBlock;
  // A mismatch between the given block and the container's block is only logged; the state is
  // still built with the given block.
  if((contBlock = cont.m_9586()) != block)
     AsmUtil.logInfo(Log.general, "The block %s@%x in state %s doesn't match its state container's block %s@%x.", block.getClass().getName(), System.identityHashCode(block), StateUtil.formatProperties(table), contBlock.getClass().getName(), System.identityHashCode(contBlock));
}

}
