package miteren;

import java.util.BitSet;

/**
 * The enabled GL capabilities of a context or a texture unit, keyed by the cap's enum value; read
 * and changed through GLStateUtil.enable, disable and isEnabled.
 */
public final class CapabilitySet {
	final BitSet bits;

	public CapabilitySet() {
		this.bits = new BitSet();
	}

	public CapabilitySet(CapabilitySet source) {
		this.bits = (BitSet) source.bits.clone();
	}
}
