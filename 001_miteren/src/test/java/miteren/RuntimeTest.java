/*
 * Drives the mod through Forge's entry points without a signed launcher: MiteRenModContainer is
 * made by `allocate` and given FML events, next to the server thread check, the chunk height map
 * fix, a transformed DimensionManager, the fog handler, the worker pool's priorities, the leak
 * report for ShaderProgram and the UDP update check. setUp routes every Log message into `log` and
 * installs FcBootstrap's config from miteren/config.ini, and `logged` polls that list. The list is
 * never cleared, so checks look for a substring anywhere in the output of all tests run so far.
 */
package miteren;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Field;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import miteren.bootstrap.FcBootstrap;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.client.event.EntityViewRenderEvent;
import net.minecraftforge.common.DimensionManager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.world.ChunkDataEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.event.FMLServerAboutToStartEvent;
import net.minecraftforge.fml.common.gameevent.PlayerEvent;
import unnamed.c_1219;
import unnamed.c_1541;
import unnamed.c_1665;
import unnamed.c_1803;
import unnamed.c_270;
import unnamed.c_3286;
import unnamed.c_304;
import unnamed.c_628;

/**
 * The mod's runtime as Forge drives it (behind the container's signature check), the worker pool,
 * leak tracking and the update check.
 */
class RuntimeTest {
	/**
	 * Synchronized because messages can arrive from other threads; iterating still needs the
	 * list's lock, as in logged.
	 */
	static final List<String> log = Collections.synchronizedList(new ArrayList<>());

	@BeforeAll
	static void setUp() throws Exception {
		// Keeps only the message and, when present, the error, and reports every level as enabled.
		Log.logHandler = new LogSink() {
			public void log(long time, LogLevel level, LogChannel channel, CharSequence message, CharSequence detail, Throwable error) {
				log.add(message + (error != null ? " " + error : ""));
			}

			public boolean isEnabled(LogLevel level) {
				return true;
			}
		};
		TweakConfig config = new TweakConfig();
		// Values from the resource are applied onto a fresh TweakConfig, which then goes into
		// FcBootstrap's private static field.
		AsmUtil.applyConfig(AsmUtil.readConfigResource(RuntimeTest.class.getClassLoader(), "miteren/config.ini"), config);
		Field field = FcBootstrap.class.getDeclaredField("config");
		field.setAccessible(true);
		field.set(null, config);
		ReflectionHelper.initLibraries();
	}

	/**
	 * Polls up to 250 times, 20 ms apart, about five seconds, and runs System.gc each round so
	 * reports that depend on collection get a chance to appear.
	 */
	static boolean logged(String text) throws InterruptedException {
		for (int i = 0; i < 250; i++) {
			synchronized (log) {
				if (log.stream().anyMatch(line -> line.contains(text))) return true;
			}
			System.gc();
			Thread.sleep(20);
		}
		return false;
	}

	/** The container as FML holds it, made without its constructor, whose signature check refuses every build but the signed one. */
	static MiteRenModContainer container() throws Exception {
		return allocate(MiteRenModContainer.class);
	}

	/** An object of the class made without running a constructor. */
	static <T> T allocate(Class<T> type) throws Exception {
		Class<?> unsafe = Class.forName("sun.misc.Unsafe");
		Field field = unsafe.getDeclaredField("theUnsafe");
		field.setAccessible(true);
		return type.cast(unsafe.getMethod("allocateInstance", Class.class).invoke(field.get(null), type));
	}

	public static class Subscriber {
		final List<Object> seen = new ArrayList<>();

		@Subscribe
		public void on(String event) {
			seen.add(event);
		}
	}

	/**
	 * Always throws, to show that one failing subscriber doesn't stop the others.
	 */
	public static class Failing {
		@Subscribe
		public void on(String event) {
			throw new IllegalStateException("handler fails");
		}
	}

	@Test
	void metadataAndBusHandlerBehindTheSignatureCheck() throws Exception {
		// Constructing the container directly throws IllegalStateException.
		assertThrows(IllegalStateException.class, MiteRenModContainer::new, "only the launcher's loader holds the mod");
		net.minecraftforge.fml.common.ModMetadata metadata = MiterenMod.getMetadata();
		assertEquals(Arrays.asList("miteren", "Miteren", "2.0.338", "[forge@[14.23,14.24)]"),
				Arrays.asList(metadata.modId, metadata.name, metadata.version, metadata.requiredMods.toString()));

		EventBus bus = new EventBus();
		// registerBus returns true; posting then sends the failing subscriber's exception to the
		// log as "EventBus dispatch failure" while the other subscriber still gets the event.
		assertTrue(container().registerBus(bus, null));
		Subscriber subscriber = new Subscriber();
		bus.register(new Failing());
		bus.register(subscriber);
		bus.post("tick");
		assertEquals(Arrays.asList("tick"), subscriber.seen);
		assertTrue(logged("EventBus dispatch failure"));
	}

	@Test
	void serverStartInitsTheModAndTheServerHandlerWorks() throws Exception {
		container().onServerAboutToStart(new FMLServerAboutToStartEvent());
		assertTrue(logged("Miteren 2.0.338 (test build) loaded."));

		// the server side's thread checks
		MinecraftServer server = new MinecraftServer();
		// The current thread is named as the server thread, so assertServerThread passes here and
		// fails on the thread named "other", whose name ends the message.
		server.serverThread = Thread.currentThread();
		ServerState.setServer(server);
		Bridge.assertServerThread();
		Throwable[] other = new Throwable[1];
		Thread thread = new Thread(() -> other[0] = assertThrows(IllegalStateException.class, Bridge::assertServerThread), "other");
		thread.start();
		thread.join();
		assertEquals("invalid thread (expecting server): other", other[0].getMessage());

		new ForgeEventHandler();
		c_1803 world = TestWorld.world(1, 10);
		// Both players use the same box; only the one whose profile is in the operators list gets
		// the test build notice.
		c_628 op = new c_628(world, new c_1665(0, 10, 0, 1, 12, 1)), player = new c_628(world, new c_1665(0, 10, 0, 1, 12, 1));
		op.server = player.server = server;
		op.profile = "op";
		server.m_2933().operators.add("op");
		MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(op));
		MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
		assertEquals("Your server is using a Miteren test build.", op.messages.get(0).m_4302());
		assertTrue(player.messages.isEmpty());

		c_270 chunk = world.m_6088().m_1614(0, 0);
		// Height map entry 5 is set to -3; the load event resets it to 10 and logs the correction.
		chunk.m_4921()[5] = -3;
		MinecraftForge.EVENT_BUS.post(new ChunkDataEvent.Load(chunk));
		assertEquals(10, chunk.m_4921()[5]);
		assertTrue(logged("Corrected invalid height map for chunk 0 / 0."));
	}

	@Test
	void forgeDimensionEntriesDropWorldsFromTheLeakCheck() throws Exception {
		// The optimized transforms are added before DimensionManager's bytecode is read,
		// transformed and written back out.
		FcTransformer transformer = new FcTransformer();
		GLStateUtil.addOptimizedTransforms();
		TransformContext context = TransformTest.read("net/minecraftforge/common/DimensionManager");
		assertTrue(transformer.transform("net.minecraftforge.common.DimensionManager", context));
		byte[] bytes = AsmUtil.writeClass(context, null).array();
		// A child loader defines DimensionManager from the transformed bytes and leaves every
		// other class to its parent; findLoadedClass keeps it from defining the class twice.
		Class<?> patched = new ClassLoader(RuntimeTest.class.getClassLoader()) {
			@Override
			protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
				if (!name.equals(DimensionManager.class.getName())) return super.loadClass(name, resolve);
				Class<?> loaded = findLoadedClass(name);
				return loaded != null ? loaded : defineClass(name, bytes, 0, bytes.length);
			}
		}.loadClass(DimensionManager.class.getName());
		// the mod's hooks work on the dimension manager the mod holds, the one of this loader
		c_1803 world = new c_1803(true);
		// The same world set on both copies leaves the weakWorldMap of the untransformed class
		// empty.
		DimensionManager.setWorld(1, world, null);
		patched.getMethod("setWorld", int.class, c_1803.class, MinecraftServer.class).invoke(null, 2, world, null);
		assertTrue(((java.util.Map<?, ?>) AsmUtil.getStaticField(DimensionManager.class, "weakWorldMap")).isEmpty());
		patched.getMethod("setWorld", int.class, c_1803.class, MinecraftServer.class).invoke(null, 2, null, null);
		// Clearing dimension 2 on the transformed copy leaves only id 1 in getIDs(true) and no
		// leak counted.
		assertArrayEquals(new Integer[] { 1 }, (Integer[]) patched.getMethod("getIDs", boolean.class).invoke(null, true));
		assertEquals(0, patched.getField("leakCount").get(null));
	}

	/**
	 * Builds a viewer for a block of `material`, optionally with effect c_3286.f_6233, posts a fog
	 * event with density 0.5 on Forge's bus and returns it for its cancel flag and density.
	 */
	static EntityViewRenderEvent.FogDensity fog(c_304 material, boolean blind) {
		c_1541 block = new c_1541(material, 0, 0);
		c_1219 viewer = new c_1219(null, new c_1665(0, 0, 0, 1, 1, 1));
		if (blind) viewer.effects.add(c_3286.f_6233);
		EntityViewRenderEvent.FogDensity event = new EntityViewRenderEvent.FogDensity(viewer, new StateContainer(block).m_4062(), 0.5F);
		MinecraftForge.EVENT_BUS.post(event);
		return event;
	}

	@Test
	void clientHandlerTurnsFogOffOutsideWaterLavaAndBlindness() throws Exception {
		// pre-init makes the side's handler, which registers itself on Forge's bus
		Field client = miteren.launch.Environment.class.getDeclaredField("client");
		client.setAccessible(true);
		client.set(null, true);
		try {
			container().onPreInit(new FMLPreInitializationEvent());
		} finally {
			client.set(null, false);
		}
		// ROCK without the effect cancels fog with density 0; the other two materials and the
		// effect keep 0.5.
		EntityViewRenderEvent.FogDensity air = fog(c_304.ROCK, false);
		assertTrue(air.isCanceled());
		assertEquals(0F, air.getDensity());
		for (EntityViewRenderEvent.FogDensity kept : Arrays.asList(fog(c_304.f_10338, false), fog(c_304.f_9480, false), fog(c_304.ROCK, true))) {
			assertFalse(kept.isCanceled());
			assertEquals(0.5F, kept.getDensity());
		}
	}

	@Test
	void compatModsAreThereWhenTheirClassIs() {
		assertTrue(AsmUtil.isEnabled(CompatMod.AsRuins));
		assertFalse(AsmUtil.isEnabled(CompatMod.Bukkit));
	}

	@Test
	void workerPoolRunsQueuedTasksByPriority() throws Exception {
		// Each worker gets a task that blocks on gate, so the three tasks below must queue; the
		// latch shows every worker is busy first.
		int workers = StateUtil.getWorkerCount();
		Semaphore gate = new Semaphore(0);
		CountDownLatch busy = new CountDownLatch(workers);
		for (int i = 0; i < workers; i++)
			StateUtil.getInstance().execute(() -> {
				busy.countDown();
				gate.acquireUninterruptibly();
			});
		assertTrue(busy.await(5, TimeUnit.SECONDS));
		List<String> order = Collections.synchronizedList(new ArrayList<>());
		// Priority 2 and priority 0 around a plain execute: the expected order runs 0 first and 2
		// last, with execute between.
		Future<?> low = WorkerExecutor.submitTask(WorkerExecutor.instance, () -> order.add("low"), 2);
		WorkerExecutor.instance.execute(() -> order.add("normal"));
		WorkerExecutor.submitTask(WorkerExecutor.instance, () -> order.add("high"), 0);
		// one worker goes on and takes the queued tasks one after the other
		gate.release();
		low.get(5, TimeUnit.SECONDS);
		// The remaining workers are freed so the pool isn't left blocked for later tests.
		gate.release(workers - 1);
		assertEquals(Arrays.asList("high", "normal", "low"), order);
	}

	@Test
	void leakedShaderProgramIsReported() throws Exception {
		// Program 7 is never held, so it becomes garbage while still tracked; program 8 is
		// untracked first and must not be reported.
		new ShaderProgram(7);
		ShaderProgram released = new ShaderProgram(8);
		// what close() does before it deletes the GL program
		AsmUtil.untrackProgram(released);
		released = null;
		assertTrue(logged("Instance of miteren.ShaderProgram leaked (miteren.ShaderProgram@"));
		synchronized (log) {
			// Exactly one leak line in the whole log.
			assertEquals(1, log.stream().filter(line -> line.contains(" leaked ")).count());
		}
	}

	/**
	 * A reply: the four-byte int, the type byte, then any extra bytes.
	 */
	static byte[] reply(int type, byte... extra) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeInt(0xC8B8FA2C);
		out.write(type);
		out.write(extra);
		return bytes.toByteArray();
	}

	/** Runs one check against a loopback responder that answers each request with the next reply. */
	static UpdateCheckConfig check(DatagramSocket responder, List<Integer> nonces, byte[]... replies) throws Exception {
		Thread thread = new Thread(() -> {
			try {
				for (byte[] reply : replies) {
					DatagramPacket request = new DatagramPacket(new byte[2048], 2048);
					responder.receive(request);
					ByteBuffer data = ByteBuffer.wrap(request.getData());
					assertEquals(0x7153ACA3, data.getInt());
					nonces.add(data.getInt(5));
					responder.send(new DatagramPacket(reply, reply.length, request.getSocketAddress()));
				}
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		thread.start();
		UpdateCheckConfig config = new UpdateCheckConfig();
		// run works on the calling thread; join waits until the responder has sent every reply.
		new UpdateCheckTask(config).run();
		thread.join();
		assertTrue(config.checked);
		return config;
	}

	@Test
	void updateCheckAgainstALoopbackResponder() throws Exception {
		// The property is saved and restored so later code gets the original update server.
		String server = System.getProperty("miteren.updateServer");
		List<Integer> nonces = new ArrayList<>();
		try (DatagramSocket responder = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
			// Port 0 let the system pick a free port, which the property now names.
			System.setProperty("miteren.updateServer", "127.0.0.1:" + responder.getLocalPort());
			// Type 0 answers up to date, type 1 outdated.
			check(responder, nonces, reply(0));
			assertTrue(logged("You are using the latest suitable version."));
			assertTrue(StateUtil.isOutdated(check(responder, nonces, reply(1))));
			assertTrue(logged("Your Miteren version is outdated."));
			// a nonce round, then a message whose signature isn't the server's key's
			byte[] message = new byte[7 + 64];
			System.arraycopy(new byte[] { 0, 5, 'n', 'e', 'w', 's', '!' }, 0, message, 0, 7);
			check(responder, nonces, reply(3, new byte[] { 0, 0, 0, 42 }), reply(5, message));
			// The first three requests carry nonce 0; the one sent after the nonce reply carries
			// 42.
			assertEquals(Arrays.asList(0, 0, 0, 42), nonces);
			assertTrue(logged("The version check failed, error 9."));
			// the version the server names: the running one (2.0.338) is not outdated, a later build is
			assertFalse(StateUtil.isOutdated(check(responder, nonces, reply(2, (byte) 2, (byte) 1, (byte) 82))));
			assertTrue(StateUtil.isOutdated(check(responder, nonces, reply(2, (byte) 2, (byte) 1, (byte) 83))));
			// Three bytes don't hold the four-byte int that reply writes, and the check fails with
			// error 6.
			check(responder, nonces, new byte[] { 1, 2, 3 });
			assertTrue(logged("The version check failed, error 6."));
		} finally {
			System.setProperty("miteren.updateServer", server);
		}
		UpdateCheckConfig unanswered = new UpdateCheckConfig();
		new UpdateCheckTask(unanswered).run();
		// Outside the try the check goes unanswered and ends with PORT_UNREACHABLE and error 4.
		assertEquals(Defaults.PORT_UNREACHABLE, unanswered.status);
		assertTrue(logged("The version check failed, error 4."));
	}
}
