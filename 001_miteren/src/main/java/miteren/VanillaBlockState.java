/*
 * Represents one state of a block as an index into a state table shared by all states of that
 * block, plus the block itself. Property reads, property changes and the property map are worked
 * out by StateUtil from the table's entries and slots together with this state's metaIndex. A
 * property change returns a ready-made state from the table's nodes array instead of building a
 * new one. Almost all remaining behaviour is forwarded to the block, which receives this state so
 * it knows which variant to answer for.
 */
package miteren;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableTable;

import java.util.Collection;
import java.util.List;
import java.util.Map;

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

public class VanillaBlockState extends c_2980 {

	public final StateTable stateContainer;
	/**
	 * Position of this state as understood by StateUtil; it is the only field that tells two
	 * states of the same table and block apart.
	 */
	public final int metaIndex;
	/**
	 * The block every delegating method forwards to; getBlock and m_792 both return it.
	 */
	public final c_1541 f_10849;

	/**
	 * No arguments are checked: a null block makes each delegating call throw
	 * NullPointerException, and a null table does the same for the property methods.
	 */
	public VanillaBlockState(StateTable stateContainer, c_1541 f_10849, int metaIndex) {
		this.stateContainer = stateContainer;
		this.f_10849 = f_10849;
		this.metaIndex = metaIndex;
	}

	public StateTable getStateContainer() {
		return stateContainer;
	}

	public c_1541 getBlock() {
		return f_10849;
	}

	public Collection m_9261() {
		return getStateContainer().m_6767();
	}

	@Override public Comparable m_1097(c_3 property) {
		StateTable container = getStateContainer();
		// The value comes from the table's shared entries and slots read at metaIndex, so no
		// per-state value map is stored.
		return StateUtil.valueAt(property, metaIndex, container, container.entries, container.slots);
	}

	@Override public c_2135 m_10851(c_3 property, Comparable value) {
		StateTable container = getStateContainer();
		// StateUtil turns this metaIndex and the requested value into the index of the target
		// state, which is then read from nodes, so callers receive a shared instance rather than a
		// new one.
		int index = StateUtil.withValue(property, value, metaIndex, container, container.entries, container.slots);
		// The assert runs only when assertions are enabled; without them an empty nodes slot is
		// returned as null.
		assert null != container.nodes[index];
		return container.nodes[index];
	}

	public ImmutableMap m_10853() {
		StateTable container = getStateContainer();
		// The map is recomputed from metaIndex on every call; nothing is cached in this object.
		return StateUtil.buildStateMap(metaIndex, container.entries, container.slots);
	}

	public ImmutableTable getPropertyValueTable() {
		// Wraps this state in a new object on each call instead of building a table up front.
		return new ImmutableTableWrapper(this);
	}

	public void m_10105(Map map) {
	}

	public c_2135 m_8965(c_2988 transform) {
		// Like the methods below, this hands itself to the block, so the result depends on how the
		// block handles this particular state.
		return getBlock().m_8007(this, transform);
	}

	@SideOnly(Side.CLIENT) @Override public float m_282() {
		return getBlock().m_9166(this);
	}

	public c_2425 m_1172() {
		return getBlock().m_556(this);
	}

	public boolean m_6457() {
		return getBlock().m_6702(this);
	}

	public int m_6156(c_1833 access, c_2126 pos, c_1439 side) {
		return getBlock().m_6439(this, access, pos, side);
	}

	public int m_8117(c_3273 world, c_2126 pos) {
		return getBlock().m_5976(this, world, pos);
	}

	public c_2816 m_9894(c_1833 access, c_2126 pos) {
		return getBlock().m_7054(this, access, pos);
	}

	@Override public int m_7334() {
		return getBlock().m_4361(this);
	}

	@Override public c_304 m_665() {
		return getBlock().m_663(this);
	}

	public void m_240(c_3273 world, c_2126 pos, c_1541 block, c_2126 fromPos) {
		getBlock().m_8987(this, world, pos, block, fromPos);
	}

	@SideOnly(Side.CLIENT) @Override public int m_2914(c_1833 access, c_2126 pos) {
		return getBlock().m_1341(this, access, pos);
	}

	@Override public int m_9659(c_1833 access, c_2126 pos, c_1439 side) {
		return getBlock().m_524(this, access, pos, side);
	}

	public boolean m_9017() {
		return getBlock().m_7293(this);
	}

	@Override public int m_10550() {
		return getBlock().m_9409(this);
	}

	public c_1665 m_7850(c_1833 access, c_2126 pos) {
		return getBlock().m_2576(this, access, pos);
	}

	public boolean m_3187() {
		return getBlock().m_642(this);
	}

	public boolean m_5632() {
		return getBlock().m_3163(this);
	}

	public c_2135 m_9746(c_1555 transform) {
		return getBlock().m_3449(this, transform);
	}

	@Override public c_0 m_687(c_1833 access, c_2126 pos, c_1439 side) {
		// Argument order differs from the neighbouring delegates: the block receives access first
		// and this state second.
		return getBlock().m_4321(access, this, pos, side);
	}

	public c_1665 m_8444(c_3273 world, c_2126 pos) {
		return getBlock().m_9147(this, world, pos);
	}

	public boolean m_6565() {
		return getBlock().m_3007(this);
	}

	public boolean m_3107(c_3273 world, c_2126 pos, int id, int param) {
		return getBlock().m_4775(this, world, pos, id, param);
	}

	@Override public boolean m_9240() {
		return getBlock().m_8041(this);
	}

	public boolean m_7050(c_1368 other) {
		return getBlock().m_683(this, other);
	}

	@Override public boolean m_10270() {
		return getBlock().m_7037(this);
	}

	@Override public boolean m_8535(c_1833 access, c_2126 pos, c_1439 side) {
		return getBlock().m_3695(this, access, pos, side);
	}

	public c_553 m_4164(c_3273 world, c_2126 pos, c_2816 start, c_2816 end) {
		return getBlock().m_10064(this, world, pos, start, end);
	}

	public boolean m_8907() {
		return getBlock().m_4296(this);
	}

	public float m_1556(c_3273 world, c_2126 pos) {
		return getBlock().m_2582(this, world, pos);
	}

	public c_1665 m_7009(c_1833 access, c_2126 pos) {
		return getBlock().m_6914(this, access, pos);
	}

	public c_1143 m_8608(c_1833 access, c_2126 pos) {
		return getBlock().m_5677(this, access, pos);
	}

	public float m_9398(c_1711 worldEx, c_3273 acc, c_2126 boundsType) {
		return getBlock().m_10375(this, worldEx, acc, boundsType);
	}

	@Override public void m_7865(c_3273 world, c_2126 pos, c_1665 boundsType, List contactBuffers, c_1368 offset, boolean renderOutlines) {
		getBlock().m_9672(this, world, pos, boundsType, contactBuffers, offset, renderOutlines);
	}

	@SideOnly(Side.CLIENT) @Override public boolean m_1046() {
		return getBlock().m_9748(this);
	}

	@Override public boolean m_2000() {
		return getBlock().m_10139(this);
	}

	@Override public c_2135 m_9866(c_1833 pos, c_2126 pos2) {
		return getBlock().m_8145(this, pos, pos2);
	}

	@Override public c_1541 m_792() {
		return getBlock();
	}

	public boolean m_4899() {
		return getBlock().m_4703(this);
	}

	@Override public c_2337 m_4980() {
		return getBlock().m_10061(this);
	}

	@Override public boolean m_8753() {
		return getBlock().m_4701(this);
	}
}
