/*
 * Tests transforms on the nested Sample class. Each test reads Sample's bytes into a
 * TransformContext, applies a transform to the class or to one named method, and writes the tree
 * back. It then defines the result in a fresh loader and checks its behaviour by reflection. Hooks
 * supplies the static methods that injected code calls, and Base and Replacement serve as reset
 * and remap targets. Some tests go through static registries instead (GLStateUtil,
 * LwjglExclusionFilter, MappingRemapper), whose entries stay for the rest of the run.
 */
package miteren;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Modifier;
import java.util.function.IntUnaryOperator;

import org.junit.jupiter.api.Test;

/**
 * Each kind of transform on the Sample class: read into the tree model, changed, written, and
 * loaded with verification in a loader of its own.
 */
public class TransformTest {
	/**
	 * Internal names, with '/' between packages and '$' before a nested class.
	 */
	static final String SAMPLE = "miteren/TransformTest$Sample";
	static final String HOOKS = "miteren/TransformTest$Hooks";

	public interface Greeter {
		String greet(String who);
	}

	public static class Base {
		public final String made;

		public Base(String made) {
			this.made = made;
		}

		public String base() {
			return "base " + made;
		}
	}

	public static class Replacement {
		public String greet(String who) {
			return "replaced " + who + " by " + getClass().getName();
		}
	}

	public static class Sample extends Base {
		public static int spare;
		public int unused;
		/**
		 * A lambda compiles to a call site plus a hidden method, so the round trip and
		 * bodyDelegation check that both survive rewriting.
		 */
		public Greeter delegate = who -> "delegated " + who;

		/**
		 * Chains to the other constructor with "sample", whose length 6 cancels the -6 in
		 * Hooks.add.
		 */
		public Sample() {
			this("sample");
		}

		public Sample(String made) {
			super(made);
		}

		/**
		 * Returns 0, so any other result proves the call went to the hook.
		 */
		public int add(int a, long b) {
			return 0;
		}

		public String greet(String who) {
			return "orig " + who;
		}

		public Object copy() {
			return new Sample("copy");
		}

		public void spare() {
		}

		public long time() {
			// lwjglCallsTakenOntoTheCore redirects this call to Hooks.time, which makes time()
			// return 42.
			return org.lwjgl.Sys.getTime();
		}

		/**
		 * Loops, both kinds of switch, try/catch and a lambda.
		 */
		public String mixed(int n) {
			StringBuilder sb = new StringBuilder();
			IntUnaryOperator twice = x -> 2 * x;
			for (int i = 0; i < n; ++i) {
				// Worked example for i = 0: 'a', then '<', then 10 / -1 = -10, then grid[1].length
				// = 1, giving "a<-101".
				switch (i % 4) {
					case 0: sb.append('a'); break;
					case 1: sb.append('b'); break;
					case 2: sb.append('c'); break;
					default: sb.append(twice.applyAsInt(i));
				}
				switch (i * 1000) {
					case 0: sb.append('<'); break;
					case 5000: sb.append('>'); break;
					default:
				}
				try {
					if (i == 3) throw new IllegalStateException("x");
					// i = 1 divides by zero (ArithmeticException) and i = 3 throws
					// IllegalStateException, so the catch appends 'A' or 'I'.
					sb.append(10 / (i - 1));
				} catch (ArithmeticException | IllegalStateException e) {
					sb.append(e.getClass().getSimpleName().charAt(0));
				}
				long[][] grid = new long[2][i + 1];
				sb.append(grid[1].length);
			}
			return sb.toString();
		}
	}

	public static class Hooks {
		public static int begins;

		/**
		 * Takes the receiver first, then the original arguments. For example, a = 2, b = 3 and
		 * made "sample" give 40 + 2 + 3 + 6 - 6 = 45.
		 */
		public static int add(Sample sample, int a, long b) {
			return 40 + a + (int) b + sample.made.length() - 6;
		}

		public static void begin(Sample sample) {
			// Counts calls in the copy of Hooks defined by each test's own loader, so every test
			// starts this counter at zero.
			++begins;
		}

		/**
		 * Gets greet's result before the receiver and argument, so "orig bob" becomes "orig bob /
		 * bob done".
		 */
		public static String end(String result, Sample sample, String who) {
			return result + " / " + who + " done";
		}

		public static int twice(int x) {
			return 2 * x;
		}

		public static long time() {
			return 42;
		}

		public static String prefix(Sample sample, String who) {
			return "hi " + who + ", ";
		}

		/**
		 * Stands in for new Sample("copy") inside copy(). The caller is the sample built as
		 * "sample", which yields "copy from sample".
		 */
		public static Sample create(String made, Sample caller) {
			return new Sample(made + " from " + caller.made);
		}
	}

	static TransformContext read(String name) {
		TransformContext context = new TransformContext();
		// Parses with no flags into the tree model.
		AsmUtil.acceptClass(AsmUtil.readClass(name), context, 0);
		return context;
	}

	static MethodContext method(TransformContext context, String name) {
		// Takes the first method with the name, so an overload later in the list can't be reached
		// by name.
		for (Object m : context.methods)
			if (((MethodContext) m).name.equals(name)) return (MethodContext) m;
		throw new AssertionError(name);
	}

	/**
	 * Applies the transform to the named method (or to the class when null); the transform then
	 * reports itself done.
	 */
	static TransformContext apply(TransformContext context, String method, ClassTransform transform) {
		// A null method name passes null, which class-level transforms expect.
		transform.apply(context, method == null ? null : method(context, method));
		assertTrue(transform.isEnabled(), transform.toString());
		return context;
	}

	/**
	 * The class written from the tree, defined by a loader of its own (the JVM verifies it), which
	 * also defines the other fixture classes, so hooks and samples share their types.
	 */
	static Class<?> load(TransformContext context) throws Exception {
		// Writes the tree with a null second argument and uses the whole backing array as the
		// class bytes.
		byte[] bytes = AsmUtil.writeClass(context, null).array();
		String name = context.name.replace('/', '.');
		Class<?> c = new ClassLoader(TransformTest.class.getClassLoader()) {
			@Override
			protected Class<?> loadClass(String n, boolean resolve) throws ClassNotFoundException {
				// Only TransformTest's nested classes are defined here; every other name goes to
				// the parent loader.
				if (!n.startsWith(TransformTest.class.getName() + "$")) return super.loadClass(n, resolve);
				Class<?> loaded = findLoadedClass(n);
				// Defining the same name twice in one loader fails, so a class already defined
				// here is returned as is.
				if (loaded != null) return loaded;
				// The target gets the transformed bytes, while the other fixtures get their
				// unchanged class files. Hooks and samples therefore resolve to the same types.
				byte[] b = n.equals(name) ? bytes : AsmUtil.readClass(n).classBytes;
				return defineClass(n, b, 0, b.length);
			}
		}.loadClass(name);
		// Asking for the declared methods makes the JVM load the types in their signatures now, so
		// such failures surface inside load.
		c.getDeclaredMethods();
		return c;
	}

	static Object sample(Class<?> c) throws Exception {
		return c.getConstructor().newInstance();
	}

	static Object call(Object target, String name, Object... args) throws Exception {
		// Matches by name and argument count only, taking the first public method found, inherited
		// ones included.
		for (java.lang.reflect.Method m : target.getClass().getMethods())
			if (m.getName().equals(name) && m.getParameterCount() == args.length) {
				// Needed for methods of non-public classes, such as the lambda object read from
				// delegate.
				m.setAccessible(true);
				return m.invoke(target, args);
			}
		throw new AssertionError(name);
	}

	@Test
	void noOpRoundTripKeepsBehaviour() throws Exception {
		Object sample = sample(load(read(SAMPLE)));
		// The normally compiled Sample gives the expected string.
		assertEquals(new Sample().mixed(9), call(sample, "mixed", 9));
		assertEquals("delegated bob", call(sample.getClass().getField("delegate").get(sample), "greet", "bob"));
	}

	@Test
	void classAccess() throws Exception {
		TransformContext context = apply(read(SAMPLE), null, new ModifierTransformer(miteren.Modifier.Final));
		load(context);
		// Writes the class again and reads its access flags back with ASM's ClassReader.
		assertTrue(Modifier.isFinal(new org.objectweb.asm.ClassReader(AsmUtil.writeClass(context, null).array()).getAccess()));
	}

	@Test
	void fieldAddAndRemove() throws Exception {
		TransformContext context = apply(read(SAMPLE), null, new MemberReference("extra", "J"));
		apply(context, null, new MemberRemovalTransform("unused", "I"));
		Class<?> c = load(context);
		assertEquals(long.class, c.getField("extra").getType());
		assertThrows(NoSuchFieldException.class, () -> c.getField("unused"));
	}

	@Test
	void methodAddAndRemove() throws Exception {
		TransformContext context = apply(read(SAMPLE), null, new MethodDefiner("twice", "(I)I", HOOKS + "/twice"));
		apply(context, null, new MethodCallRemover(SAMPLE + "/spare()V"));
		Class<?> c = load(context);
		// twice was defined to call Hooks.twice, so 21 gives 42.
		assertEquals(42, call(sample(c), "twice", 21));
		assertThrows(NoSuchMethodException.class, () -> c.getMethod("spare"));
	}

	@Test
	void hookAtStartAndEnd() throws Exception {
		TransformContext context = apply(read(SAMPLE), "greet", new MethodInjector(BoundaryPoint.Beginning, HOOKS + "/begin", InjectMode.Call, true, false, false));
		apply(context, "greet", new MethodInjector(BoundaryPoint.End, HOOKS + "/end", InjectMode.Call, true, true, true));
		Class<?> c = load(context);
		assertEquals("orig bob / bob done", call(sample(c), "greet", "bob"));
		// Loads Hooks through the test loader to read that loader's counter, not the one in this
		// class's Hooks.
		assertEquals(1, c.getClassLoader().loadClass(Hooks.class.getName()).getField("begins").get(null));
	}

	@Test
	void bodyDelegation() throws Exception {
		TransformContext context = apply(read(SAMPLE), "greet", new DelegatingMethodInjector("delegate", "miteren/TransformTest$Greeter"));
		assertEquals("delegated bob", call(sample(load(context)), "greet", "bob"));
	}

	@Test
	void staticRedirect() throws Exception {
		TransformContext context = apply(read(SAMPLE), "add", new ReadFieldInjector(HOOKS + "/add"));
		assertEquals(45, call(sample(load(context)), "add", 2, 3L));
	}

	@Test
	void factoryForNew() throws Exception {
		TransformContext context = apply(read(SAMPLE), "copy", new ConstructorCallRewriter(SAMPLE, HOOKS + "/create"));
		Object copy = call(sample(load(context)), "copy");
		assertEquals("copy from sample", copy.getClass().getField("made").get(copy));
	}

	/**
	 * Through an entry of FcTransformer's table: the constant "orig " gives way to a hook's call that
	 * takes this and the method's argument.
	 */
	@Test
	void rangeReplacedByACallWithArguments() throws Exception {
		FcTransformer transformer = new FcTransformer();
		// Registers the entry in a table shared by the whole run, keyed by class and method
		// signature, before the transformer is created.
		GLStateUtil.addTransform(SAMPLE, "greet(Ljava/lang/String;)Ljava/lang/String;", new InstructionMatcher(HOOKS + "/prefix", "Ljava/lang/String;",
				new LdcInsnNode("orig "), 0, true, new ExtensionMarker("Ljava/lang/String;", 1)));
		TransformContext context = read(SAMPLE);
		// The transformer has to report a change for the test to go on.
		assertTrue(transformer.transform(SAMPLE, context));
		assertEquals("hi bob, bob", call(sample(load(context)), "greet", "bob"));
	}

	@Test
	void classReset() throws Exception {
		TransformContext context = apply(read(SAMPLE), null, new ResetTransform("miteren/TransformTest$Base"));
		Class<?> c = load(context);
		// After the reset the class keeps Base as superclass but has no fields of its own, while
		// Base's constructor and base() still work.
		assertEquals(Base.class.getName(), c.getSuperclass().getName());
		assertEquals(0, c.getDeclaredFields().length);
		assertEquals("base made", call(c.getConstructor(String.class).newInstance("made"), "base"));
		// a transform that changed nothing stays so behind its condition
		assertFalse(new ConditionalTransform("none", new ResetTransform("miteren/TransformTest$Base")).isEnabled());
	}

	@Test
	void classRemap() throws Exception {
		TransformContext context = apply(read(SAMPLE), null, new ClassRemapTransform("miteren/TransformTest$Replacement"));
		Class<?> c = load(context);
		assertEquals(Sample.class.getName(), c.getName());
		// Remapping takes Replacement's superclass and body but keeps Sample's name, which
		// getClass().getName() in the output shows.
		assertEquals(Object.class, c.getSuperclass());
		assertEquals("replaced bob by " + Sample.class.getName(), call(sample(c), "greet", "bob"));
	}

	/**
	 * Game names are compared in the mod's names ("c_N", not the run time "unnamed/c_N"), plain or
	 * in their encoded form (40 of 85 characters).
	 */
	@Test
	void namesMatchPlainOrEncoded() {
		MethodInstruction call = new MethodInstruction(182, "unnamed/c_1", "m_2", "(Lunnamed/c_3;I)V");
		String key = "c_1/m_2(Lc_3;I)V";
		// The character class holds 85 characters, skipping '"' and '\\', and the key must encode
		// to exactly 40 of them.
		assertTrue(AsmUtil.encodeName(key).matches("[!#-\\[\\]-w]{40}"));
		assertTrue(AsmUtil.matchesMethod(call, key));
		assertTrue(AsmUtil.matchesMethod(call, AsmUtil.encodeName(key)));
		assertFalse(AsmUtil.matchesMethod(call, AsmUtil.encodeName("c_1/m_2(Lc_3;J)V")));
		assertTrue(AsmUtil.matchesField(new FieldInsnNode(180, "unnamed/c_1", "f_4", "I"), null, AsmUtil.encodeName("c_1")));
		// the production remapper maps the game's class names, the development one leaves them
		MappingRemapper.prodInstance.classNames.put("c_9", "net/minecraft/Named");
		MappingRemapper.devInstance.classNames.put("c_9", "net/minecraft/Named");
		assertEquals("net/minecraft/Named", MappingRemapper.prodInstance.mapDesc("c_9"));
		assertEquals("c_9", MappingRemapper.devInstance.mapDesc("c_9"));
	}

	@Test
	void lwjglCallsTakenOntoTheCore() throws Exception {
		// Static tables, so this redirect and owner remain registered after the test.
		LwjglExclusionFilter.redirects.put("org/lwjgl/Sys/getTime()J", HOOKS + "/time");
		LwjglExclusionFilter.owners.add("org/lwjgl/Sys");
		TransformContext context = read(SAMPLE);
		assertTrue(new LwjglExclusionFilter().transform(SAMPLE, context));
		assertEquals(42L, call(sample(load(context)), "time"));
	}

	@Test
	void framesRecomputedInPlaceOfTheOldOnes() throws Exception {
		TransformContext context = read(SAMPLE);
		MethodContext mixed = method(context, "mixed");
		// Recomputes frames for the method with the most branches, loops and handlers, then checks
		// that it still verifies and computes the same string.
		GLStateUtil.applyFrames(mixed, GLStateUtil.computeFrames(mixed, context.name), true);
		assertEquals(new Sample().mixed(9), call(sample(load(context)), "mixed", 9));
	}
}
