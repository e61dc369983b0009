/*
 * Static entry points that other code calls in place of its own logic. Most methods forward
 * straight to StateUtil, often passing on only some of their arguments. Others construct one of
 * the project's collection or state types, or return a fixed value. The two thread checks read
 * ImplementationLoader.loaderImpl and log before throwing. populate and postPopulate bracket a
 * decoration pass, calling StateUtil.beginDecoration and StateUtil.endDecoration respectively.
 */
package miteren;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.minecraft.MinecraftSessionService;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.server.MinecraftServer;

import org.apache.logging.log4j.Logger;

import unnamed.c_1368;
import unnamed.c_1423;
import unnamed.c_1483;
import unnamed.c_1541;
import unnamed.c_1665;
import unnamed.c_1779;
import unnamed.c_1803;
import unnamed.c_1833;
import unnamed.c_2126;
import unnamed.c_2135;
import unnamed.c_2328;
import unnamed.c_270;
import unnamed.c_2723;
import unnamed.c_2816;
import unnamed.c_289;
import unnamed.c_2900;
import unnamed.c_3131;
import unnamed.c_3258;
import unnamed.c_327;
import unnamed.c_3273;
import unnamed.c_511;

/**
 * Static hook methods, mostly forwarding to {@link StateUtil}.
 */
public class Bridge {
	/**
	 * Passes only when loaderImpl.isActive() is true. Otherwise the same exception is first logged
	 * as a warning and then thrown, so the log entry and the caller see one stack trace.
	 */
	public static void assertServerThread() {
		if (!ImplementationLoader.loaderImpl.isActive()) {
			IllegalStateException cause =
					new IllegalStateException("invalid thread (expecting server): " + Thread.currentThread().getName());
			AsmUtil.logWarning(Log.general,
					"Thread check failed.",
					cause);
			throw cause;
		}
	}

	public static c_3131 createState() {
		return new ObjectStack();
	}

	/**
	 * Channel shared by every reportException call, so all reported exceptions go to the single
	 * "ExcLog" channel.
	 */
	private static final LogChannel EXCEPTION_LOG = new NamedValue("ExcLog");

	public static void reportException(Throwable error) {
		AsmUtil.logError(EXCEPTION_LOG, "Detected an exception.", error);
	}

	public static void initServer(MinecraftServer server) {
		StateUtil.runServerLoop(server);
	}

	public static int getDataVersion() {
		return 159;
	}

	public static int getProtocolVersion() {
		return 99;
	}

	/**
	 * Returns the given profile unchanged; the service and the force flag are not consulted.
	 */
	public static GameProfile fillProfile(
			MinecraftSessionService service, GameProfile profile, boolean force) {
		return profile;
	}

	/**
	 * Mirror of assertServerThread, but the test is loaderImpl.isClientSide(). On failure it logs
	 * and then throws the same exception.
	 */
	public static void assertClientThread() {
		if (!ImplementationLoader.loaderImpl.isClientSide()) {
			IllegalStateException cause =
					new IllegalStateException("invalid thread (expecting client): " + Thread.currentThread().getName());
			AsmUtil.logWarning(Log.general,
					"Thread check failed.",
					cause);
			throw cause;
		}
	}

	public static UUID newUuid() {
		return StateUtil.randomUuid();
	}

	/**
	 * Only registry and pos reach StateUtil.getOffset; world and state do not affect the result.
	 */
	public static c_2816 lookupState(c_1541 registry,
			c_2135 world,
			c_1833 state,
			c_2126 pos) {
		return StateUtil.getOffset(registry, pos);
	}

	public static void updateBlockFlagged(boolean remote, c_270 w, int x, int y, int z) {
		StateUtil.markLightDirty(w, x, y, z, remote);
	}

	public static double round(double x) {
		return StateUtil.atan(x);
	}

	/**
	 * Every call builds a new ArrayBackedList bound to the given level, so callers never share a
	 * list.
	 */
	public static List createList(c_3273 level) {
		return new ArrayBackedList(level);
	}

	public static void collect(
			c_2126 p, c_1665 b,
			List entries,
			@Nullable c_1665 exclude) {
		StateUtil.addIntersectingBox(p, b, entries, exclude);
	}

	public static boolean isValid(c_270 level) {
		return StateUtil.isChunkReady(level);
	}

	public static void refresh(c_270 level) {
		StateUtil.relightChunk(level);
	}

	/**
	 * Each factory below returns a fresh instance, so no two callers share the backing storage.
	 */
	public static Map createMap() {
		return new OpenHashMap();
	}

	public static List listOf(c_1368 e) {
		return StateUtil.getCollidingEntities(e);
	}

	public static Set createSet() {
		return new OpenHashSet((byte) 0);
	}

	public static StackTraceElement[] getStackTrace(Thread thread) {
		return StateUtil.getTrimmedStackTrace(thread);
	}

	public static void handleError(c_289 context, String message, Throwable cause) {
		StateUtil.cleanStackTraces(cause);
	}

	public static void onWorldLoad(c_270 world) {
	}

	/**
	 * Closes the decoration pass that populate opens with beginDecoration; the generator, world,
	 * random and coordinates are not used.
	 */
	public static void postPopulate(c_327 chunkGenerator,
			c_3273 world, Random random, c_1779 pos, int posX,
			int posZ) {
		StateUtil.endDecoration();
	}

	/**
	 * Always throws, whatever the arguments.
	 */
	public static void unsupported(c_270 world, c_2328 b, c_2126 p, int i) {
		throw new UnsupportedOperationException();
	}

	public static double combine(double a, double b) {
		return StateUtil.atan2(a, b);
	}

	public static void updateBlock(c_270 w, int x, int y, int z) {
		StateUtil.updateHeightOnBreak(w, x, y, z);
	}

	/**
	 * Opens the decoration pass via beginDecoration; postPopulate ends it.
	 */
	public static void populate(c_327 chunkGenerator,
			c_3273 world, Random random, c_1779 pos, int posX,
			int posZ) {
		StateUtil.beginDecoration();
	}

	public static void applyOptions(c_2723 b, Map map) {
	}

	public static c_511 getInfo(c_3273 world, c_2126 pos) {
		return StateUtil.getLocalDifficulty(world, pos);
	}

	public static void setActive(c_270 w, boolean active) {
		StateUtil.notifyLoaded(w);
	}

	public static Map createHashMap() {
		return new IdentityObjectMap();
	}

	public static void tick(c_270 w) {
		StateUtil.populateChunk(w);
	}

	public static void addAll(c_3273 level, Collection c) {
		StateUtil.addEntities(level, c);
	}

	public static boolean canUse(c_3273 level, c_2900 stack) {
		return StateUtil.addEntity(level, stack);
	}

	/**
	 * Same StateUtil.relightBlock call as canInteract, but with null in place of a block argument.
	 */
	public static boolean canUseAt(c_3273 level, c_2126 pos) {
		return StateUtil.relightBlock(level, pos, null);
	}

	public static boolean canInteract(c_3273 level, c_2328 b, c_2126 p) {
		return StateUtil.relightBlock(level, p, b);
	}

	public static List findEntries(c_3273 level, c_1368 base, c_1665 bb) {
		return StateUtil.getCollidingBoxes(level, base, bb);
	}

	public static void flush(c_270 level) {
		StateUtil.resetAndRebuild(level);
	}

	public static void cleanup(c_270 level) {
		StateUtil.notifyUnloaded(level);
	}

	public static void logError(Logger logger, String msg, Throwable cause) {
		StateUtil.logError(logger, msg, cause);
	}

	/**
	 * The argument is ignored; every call returns a new PaletteStorage.
	 */
	public static c_3258 createHandler(c_1423 b) {
		return new PaletteStorage();
	}

	/**
	 * The chunk is ignored; each call returns a new entity list.
	 */
	public static c_1483 createEntitySet(Class type, c_270 chunk) {
		return new CategorizedSet(type);
	}

	public static Iterator iterate(c_1803 source) {
		return StateUtil.iterateEntries(source);
	}
}
