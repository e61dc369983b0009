// Stand-in for the game's vertex format: an ordered list of elements, with the byte offsets of
// the color, texture coordinate and normal elements.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class c_901 {
	private final List<c_661> elements = new ArrayList<>();
	private final List<Integer> offsets = new ArrayList<>();
	private int size;

	public c_901(c_661... elements) {
		for (c_661 element : elements) {
			this.elements.add(element);
			this.offsets.add(this.size);
			this.size += element.getSize();
		}
	}

	public c_661 m_327(int index) {
		return this.elements.get(index);
	}

	public int getElementCount() {
		return this.elements.size();
	}

	/**
	 * Bytes per vertex.
	 */
	public int getSize() {
		return this.size;
	}

	public boolean m_10457() {
		return offsetOf(c_1774.f_10470, 0) >= 0;
	}

	public int m_6010() {
		return offsetOf(c_1774.f_10470, 0);
	}

	public int m_6599(int index) {
		return offsetOf(c_1774.f_10176, index);
	}

	public int m_7694() {
		return offsetOf(c_1774.f_5763, 0);
	}

	private int offsetOf(c_1774 usage, int index) {
		for (int i = 0; i < this.elements.size(); i++) {
			if (this.elements.get(i).m_3357() == usage && this.elements.get(i).m_4722() == index) return this.offsets.get(i);
		}
		return -1;
	}

	@Override
	public String toString() {
		return "format" + this.elements.size() + "/" + this.size;
	}
}
