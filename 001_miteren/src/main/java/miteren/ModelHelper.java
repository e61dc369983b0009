package miteren;

/**
 * Helpers of the model and section-rendering code: static members, and the per-thread instance
 * with its options.
 */
public class ModelHelper {

	// ------------------------------------------------
	// ----     Launch, config and setup
	// ------------------------------------------------

	// ------------------------------------------------
	// ----     Class bytes, tree model and transforms
	// ------------------------------------------------

	// ------------------------------------------------
	// ----     LaunchWrapper and Forge
	// ------------------------------------------------

	// ------------------------------------------------
	// ----     Mod runtime
	// ------------------------------------------------

	// ------------------------------------------------
	// ----     Collections and world
	// ------------------------------------------------

	// ------------------------------------------------
	// ----     Models and section rendering
	// ------------------------------------------------

	// ------------------------------------------------
	// ----     GL
	// ------------------------------------------------

	/**
	 * Texture names are handed out here, for the game and the GL thread alike, so names never
	 * collide: each thread takes blocks of names from the shared counter.
	 */
	private static final java.util.concurrent.atomic.AtomicInteger textureNames = new java.util.concurrent.atomic.AtomicInteger(1);
	private static final ThreadLocal textureBlock = ThreadLocal.withInitial(() -> new int[2]);
	private static final java.util.concurrent.atomic.AtomicInteger listNames = new java.util.concurrent.atomic.AtomicInteger(1);

	/**
	 * Makes sure the next count calls of next on this thread take no further block.
	 */
	public static void reserve(int count) {
		int[] block = (int[]) textureBlock.get();
		if (block[1] - block[0] < count) {
			block[0] = textureNames.getAndAdd(count);
			block[1] = block[0] + count;
		}
	}

	public static int next() {
		int[] block = (int[]) textureBlock.get();
		if (block[0] == block[1]) reserve(64);
		return block[0]++;
	}

	/**
	 * Allocates count consecutive display list names, known to the calling thread's context as
	 * reserved until a list is compiled under them; returns the first.
	 */
	public static int allocateLists(int count) {
		int first = listNames.getAndAdd(count);
		java.util.Map lists = GLDispatch.currentState().displayLists;
		for (int id = first; id < first + count; id++) GLStateUtil.putEntry(lists, id, DisplayList.RESERVED);
		return first;
	}
}
