// Stand-in for the game's block state (the definition's state implementation) (the game is a host
// program, not available): only what is called. Holds its property values and answers the other
// queries from its block; the core's table puts its own state in its place.
package unnamed;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class c_2131 extends c_2980 {
	private final c_1541 block;
	private final Map<c_3, Comparable> values;
	private final c_2130 container;

	c_2131(c_1541 block, Map<c_3, Comparable> values, c_2130 container) {
		this.block = block;
		this.values = values;
		this.container = container;
	}

	public c_1541 m_792() {
		return block;
	}

	public c_2135 m_10851(c_3 property, Comparable value) {
		Map<c_3, Comparable> wanted = new HashMap<>(values);
		wanted.put(property, value);
		for (Object state : container.m_2277())
			if (((c_2131) state).values.equals(wanted)) return (c_2135) state;
		throw new IllegalArgumentException("invalid value " + value + " for property " + property.m_8508());
	}

	public Comparable m_1097(c_3 property) {
		return values.get(property);
	}

	public c_304 m_665() {
		return block.m_663(this);
	}

	public int m_7334() {
		return block.m_4361(this);
	}

	public int m_10550() {
		return block.m_9409(this);
	}

	public boolean m_10270() {
		return block.m_7037(this);
	}

	public boolean m_2000() {
		return block.m_10139(this);
	}

	public boolean m_8753() {
		return block.m_4701(this);
	}

	public boolean m_9240() {
		return block.m_8041(this);
	}

	public boolean m_1046() {
		return block.m_9748(this);
	}

	public float m_282() {
		return block.m_9166(this);
	}

	public c_2337 m_4980() {
		return block.m_10061(this);
	}

	public int m_2914(c_1833 access, c_2126 pos) {
		return block.m_1341(this, access, pos);
	}

	public c_2135 m_9866(c_1833 access, c_2126 pos) {
		return block.m_8145(this, access, pos);
	}

	public boolean m_8535(c_1833 access, c_2126 pos, c_1439 side) {
		return block.m_3695(this, access, pos, side);
	}

	public int m_9659(c_1833 access, c_2126 pos, c_1439 side) {
		return block.m_524(this, access, pos, side);
	}

	public c_0 m_687(c_1833 access, c_2126 pos, c_1439 side) {
		return block.m_4321(access, this, pos, side);
	}

	public void m_7865(c_3273 world, c_2126 pos, c_1665 box, List boxes, c_1368 entity, boolean actual) {
		block.m_9672(this, world, pos, box, boxes, entity, actual);
	}
}
