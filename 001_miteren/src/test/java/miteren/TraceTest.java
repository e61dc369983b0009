/*
 * Checks that a tracing visitor prints a method's instructions as text and also forwards each one
 * to a delegate. Sample's greet is read through TransformTest's helpers and fed to the trace. The
 * printed lines are then matched, and the opcode sequence the delegate received is compared with
 * the source method's.
 */
package miteren;

import static org.junit.jupiter.api.Assertions.*;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.junit.jupiter.api.Test;

/**
 * The trace visitor prints a method's code as it passes it on unchanged.
 */
public class TraceTest {
	/**
	 * Walks the linked instruction list from first through next, so two methods give equal strings
	 * only when their opcodes match in the same order.
	 */
	static String opcodes(MethodContext method) {
		StringBuilder text = new StringBuilder();
		for (Instruction insn = method.instructions.first; insn != null; insn = insn.next)
			text.append(insn.opcode).append(' ');
		return text.toString();
	}

	@Test
	public void traceVisitorPrintsEachInstructionAndPassesItOn() {
		StringWriter text = new StringWriter();
		TracingMethodVisitor trace = new TracingMethodVisitor(new TracePrinter(new PrintWriter(text)), (byte) 0);
		MethodContext copy = new MethodContext(1, "greet", "(Ljava/lang/String;)Ljava/lang/String;", null, null);
		((NodeVisitor) trace).delegate = copy;
		MethodContext greet = TransformTest.method(TransformTest.read(TransformTest.SAMPLE), "greet");
		greet.accept(trace);

		String printed = text.toString();
		assertTrue(printed.contains("NEW java/lang/StringBuilder\n"), printed);
		assertTrue(printed.contains("LDC \"orig \"\n"), printed);
		assertTrue(printed.contains("ALOAD 1\n"), printed);
		assertTrue(printed.contains("INVOKEVIRTUAL java/lang/StringBuilder.append (Ljava/lang/String;)Ljava/lang/StringBuilder;\n"), printed);
		assertTrue(printed.contains("ARETURN\n"), printed);
		// Equal strings show the trace passed every instruction on in kind and order, not only
		// printed it.
		assertEquals(opcodes(greet), opcodes(copy));
	}
}
