package miteren;

/**
 * The light engine's int FIFO: a ring over a power-of-two array that doubles when it fills.
 * Entries are level << 24 | y << 16 | z << 8 | x; GLStateUtil holds the operations.
 */
final class LightQueue {
	public int[] elements;
	public int head;
	public int tail;

	public LightQueue(int capacity) {
		this.elements = new int[AsmUtil.tableSize(capacity)];
	}
}
