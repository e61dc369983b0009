// Stand-in for the game's block (Block; the game is a host program, not available): only what the
// core calls. Material, light opacity and light value are plain fields; solid materials collide as
// full cubes; the other queries answer as a plain block does (no shape, no power, no special
// behaviour).
package unnamed;

import java.util.List;

public class c_1541 {
	/** The block registry: block to name. */
	public static final c_1104 f_5774 = new c_1104();
	/** State ids: state to id and id to state. */
	public static final c_2724 f_3091 = new c_2724();

	public c_304 material;
	public int lightOpacity;
	public int lightValue;
	/** The block's state definition and default state, set by whoever builds its states. */
	public Object stateContainer;
	public c_2135 defaultState;

	public c_1541(c_304 material, int lightOpacity, int lightValue) {
		this.material = material;
		this.lightOpacity = lightOpacity;
		this.lightValue = lightValue;
	}

	public Object m_3698() {
		return stateContainer;
	}

	public c_2135 m_6740() {
		return defaultState;
	}

	public c_1000 offsetType = c_1000.f_2769;

	public c_1000 m_8202() {
		return offsetType;
	}

	/** The block's model offset at pos, from the position's random number: x and z within 0.25, y down to -0.2. */
	public c_2816 m_4421(c_2135 state, c_1833 access, c_2126 pos) {
		if (offsetType == c_1000.f_2769) return c_2816.f_4319;
		long hash = c_885.m_3249(pos.m_9215(), pos.m_3251(), pos.m_146());
		double y = offsetType == c_1000.f_3870 ? (hash >> 20 & 15L) / 15.0D * 0.2D - 0.2D : 0.0D;
		return new c_2816((hash >> 16 & 15L) / 15.0D * 0.5D - 0.25D, y, (hash >> 24 & 15L) / 15.0D * 0.5D - 0.25D);
	}

	public c_304 m_663(c_2135 state) {
		return material;
	}

	public int m_4361(c_2135 state) {
		return lightOpacity;
	}

	public int m_9409(c_2135 state) {
		return lightValue;
	}

	public int getLightOpacity(c_2135 state, c_1833 access, c_2126 pos) {
		return m_4361(state);
	}

	public int getLightValue(c_2135 state, c_1833 access, c_2126 pos) {
		return m_9409(state);
	}

	public boolean isAir(c_2135 state, c_1833 access, c_2126 pos) {
		return m_663(state) == c_304.f_3141;
	}

	public boolean m_7037(c_2135 state) {
		return material.solid;
	}

	public boolean isSideSolid(c_2135 state, c_1833 access, c_2126 pos, c_1439 side) {
		return material.solid;
	}

	private static final c_1665 FULL_CUBE = new c_1665(0, 0, 0, 1, 1, 1);

	/**
	 * Adds the block's full cube when it intersects box.
	 */
	public void m_9672(c_2135 state, c_3273 world, c_2126 pos, c_1665 box, List boxes, c_1368 entity, boolean actual) {
		if (material.solid) m_4422(pos, box, boxes, FULL_CUBE);
	}

	/** Adds shape, moved to pos, when it intersects box. */
	protected static void m_4422(c_2126 pos, c_1665 box, List boxes, c_1665 shape) {
		c_1665 moved = new c_1665(shape.f_11396 + pos.m_9215(), shape.f_3676 + pos.m_3251(), shape.f_4121 + pos.m_146(), shape.f_8503 + pos.m_9215(),
				shape.f_5003 + pos.m_3251(), shape.f_3770 + pos.m_146());
		if (box.m_8168(moved)) boxes.add(moved);
	}

	public c_553 m_10064(c_2135 state, c_3273 world, c_2126 pos, c_2816 start, c_2816 end) {
		return null;
	}

	public boolean m_9748(c_2135 state) {
		return false;
	}

	/** How the block is drawn: by its model unless it is air. */
	public c_2337 renderType;
	/** The layer its model is drawn in; whether it has a tile entity. */
	public c_1429 renderLayer = c_1429.f_3734;
	public boolean tileEntity;

	public c_2337 m_10061(c_2135 state) {
		return renderType != null ? renderType : material == c_304.f_3141 ? c_2337.f_11767 : c_2337.f_47;
	}

	public float m_2582(c_2135 state, c_3273 world, c_2126 pos) {
		return 0.0F;
	}

	/** A side is drawn unless the block beside it is a full cube. */
	public boolean m_3695(c_2135 state, c_1833 access, c_2126 pos, c_1439 side) {
		c_2135 other = access.m_7995(new c_2126(pos.m_9215() + side.m_3483(), pos.m_3251() + side.m_5729(), pos.m_146() + side.m_2186()));
		return !other.m_792().m_8041(other);
	}

	public c_1665 m_9147(c_2135 state, c_3273 world, c_2126 pos) {
		return null;
	}

	public boolean m_3163(c_2135 state) {
		return false;
	}

	public int m_6439(c_2135 state, c_1833 access, c_2126 pos, c_1439 side) {
		return 0;
	}

	public boolean m_4703(c_2135 state) {
		return false;
	}

	public boolean m_4701(c_2135 state) {
		return false;
	}

	public boolean doesSideBlockRendering(c_2135 state, c_1833 access, c_2126 pos, c_1439 side) {
		return false;
	}

	public c_2135 m_8007(c_2135 state, c_2988 rotation) {
		return null;
	}

	public int m_5976(c_2135 state, c_3273 world, c_2126 pos) {
		return 0;
	}

	public boolean m_4775(c_2135 state, c_3273 world, c_2126 pos, int id, int param) {
		return false;
	}

	public c_0 m_4321(c_1833 access, c_2135 state, c_2126 pos, c_1439 side) {
		return null;
	}

	public boolean m_10139(c_2135 state) {
		return false;
	}

	public boolean m_4296(c_2135 state) {
		return false;
	}

	public boolean m_683(c_2135 state, c_1368 entity) {
		return false;
	}

	public c_1665 m_6914(c_2135 state, c_1833 access, c_2126 pos) {
		return null;
	}

	/** The packed light at pos, block light at least this block's own. */
	public int m_1341(c_2135 state, c_1833 access, c_2126 pos) {
		return access.m_5556(pos, getLightValue(state, access, pos));
	}

	/** Ambient occlusion: full cubes darken the corners beside them. */
	public float m_9166(c_2135 state) {
		return m_8041(state) ? 0.2F : 1.0F;
	}

	public boolean m_6702(c_2135 state) {
		return false;
	}

	public c_2135 m_8145(c_2135 state, c_1833 access, c_2126 pos) {
		return state;
	}

	/** Full cubes are the solid ones. */
	public boolean m_8041(c_2135 state) {
		return material.solid;
	}

	/** Whether the block has a tile entity; the layer its model is drawn in. */
	public boolean m_4425() {
		return tileEntity;
	}

	public c_1429 m_4426() {
		return renderLayer;
	}

	// Forge's additions

	public boolean hasTileEntity(c_2135 state) {
		return tileEntity;
	}

	public boolean canRenderInLayer(c_2135 state, c_1429 layer) {
		return layer == renderLayer;
	}

	public c_2135 getExtendedState(c_2135 state, c_1833 access, c_2126 pos) {
		return state;
	}

	public void m_8987(c_2135 state, c_3273 world, c_2126 pos, c_1541 block, c_2126 fromPos) {
	}

	public boolean m_3007(c_2135 state) {
		return false;
	}

	public int m_524(c_2135 state, c_1833 access, c_2126 pos, c_1439 side) {
		return 0;
	}

	public boolean doesSideBlockChestOpening(c_2135 state, c_1833 access, c_2126 pos, c_1439 side) {
		return false;
	}

	public c_2135 m_3449(c_2135 state, c_1555 mirror) {
		return null;
	}

	public float m_10375(c_2135 state, c_1711 player, c_3273 world, c_2126 pos) {
		return 0.0F;
	}

	public boolean m_642(c_2135 state) {
		return false;
	}

	public c_2816 m_7054(c_2135 state, c_1833 access, c_2126 pos) {
		return null;
	}

	public c_1143 m_5677(c_2135 state, c_1833 access, c_2126 pos) {
		return null;
	}

	public c_1665 m_2576(c_2135 state, c_1833 access, c_2126 pos) {
		return null;
	}

	public c_2425 m_556(c_2135 state) {
		return null;
	}

	public boolean m_7293(c_2135 state) {
		return false;
	}
}
