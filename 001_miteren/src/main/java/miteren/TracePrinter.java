package miteren;

import java.io.PrintWriter;
import java.util.Arrays;

/**
 * Prints the events the trace visitors report (TracingMethodVisitor for a method's code,
 * TracingVisitor for an annotation's values) to its writer as they arrive, one line each: an
 * instruction as its opcode's name and operands, a label by its name, an annotation's values
 * indented below the line that opens it. Its methods carry the names those visitors call.
 */
public class TracePrinter
{
	private static final String[] OPCODES = ("NOP ACONST_NULL ICONST_M1 ICONST_0 ICONST_1 ICONST_2 ICONST_3 ICONST_4 ICONST_5 LCONST_0 LCONST_1 "
			+ "FCONST_0 FCONST_1 FCONST_2 DCONST_0 DCONST_1 BIPUSH SIPUSH LDC LDC_W LDC2_W ILOAD LLOAD FLOAD DLOAD ALOAD "
			+ "ILOAD_0 ILOAD_1 ILOAD_2 ILOAD_3 LLOAD_0 LLOAD_1 LLOAD_2 LLOAD_3 FLOAD_0 FLOAD_1 FLOAD_2 FLOAD_3 DLOAD_0 DLOAD_1 DLOAD_2 "
			+ "DLOAD_3 ALOAD_0 ALOAD_1 ALOAD_2 ALOAD_3 IALOAD LALOAD FALOAD DALOAD AALOAD BALOAD CALOAD SALOAD ISTORE LSTORE FSTORE "
			+ "DSTORE ASTORE ISTORE_0 ISTORE_1 ISTORE_2 ISTORE_3 LSTORE_0 LSTORE_1 LSTORE_2 LSTORE_3 FSTORE_0 FSTORE_1 FSTORE_2 "
			+ "FSTORE_3 DSTORE_0 DSTORE_1 DSTORE_2 DSTORE_3 ASTORE_0 ASTORE_1 ASTORE_2 ASTORE_3 IASTORE LASTORE FASTORE DASTORE "
			+ "AASTORE BASTORE CASTORE SASTORE POP POP2 DUP DUP_X1 DUP_X2 DUP2 DUP2_X1 DUP2_X2 SWAP IADD LADD FADD DADD ISUB LSUB "
			+ "FSUB DSUB IMUL LMUL FMUL DMUL IDIV LDIV FDIV DDIV IREM LREM FREM DREM INEG LNEG FNEG DNEG ISHL LSHL ISHR LSHR IUSHR "
			+ "LUSHR IAND LAND IOR LOR IXOR LXOR IINC I2L I2F I2D L2I L2F L2D F2I F2L F2D D2I D2L D2F I2B I2C I2S LCMP FCMPL FCMPG "
			+ "DCMPL DCMPG IFEQ IFNE IFLT IFGE IFGT IFLE IF_ICMPEQ IF_ICMPNE IF_ICMPLT IF_ICMPGE IF_ICMPGT IF_ICMPLE IF_ACMPEQ "
			+ "IF_ACMPNE GOTO JSR RET TABLESWITCH LOOKUPSWITCH IRETURN LRETURN FRETURN DRETURN ARETURN RETURN GETSTATIC PUTSTATIC "
			+ "GETFIELD PUTFIELD INVOKEVIRTUAL INVOKESPECIAL INVOKESTATIC INVOKEINTERFACE INVOKEDYNAMIC NEW NEWARRAY ANEWARRAY "
			+ "ARRAYLENGTH ATHROW CHECKCAST INSTANCEOF MONITORENTER MONITOREXIT WIDE MULTIANEWARRAY IFNULL IFNONNULL GOTO_W JSR_W").split(" ");
	private static final String[] ARRAY_TYPES = "T_BOOLEAN T_CHAR T_FLOAT T_DOUBLE T_BYTE T_SHORT T_INT T_LONG".split(" ");
	private static final String[] FRAME_TYPES = "NEW FULL APPEND CHOP SAME SAME1".split(" ");
	private static final String[] FRAME_VALUES = "TOP INTEGER FLOAT DOUBLE LONG NULL UNINITIALIZED_THIS".split(" ");

	private final PrintWriter out;
	private final String indent;

	public TracePrinter(final PrintWriter out)
	{
		this(out, "");
	}

	private TracePrinter(final PrintWriter out, final String indent)
	{
		this.out = out;
		this.indent = indent;
	}

	private void print(final String line)
	{
		out.println(indent + line);
		out.flush();
	}

	/**
	 * Prints the line and returns the printer for what is nested in it.
	 */
	private TracePrinter nested(final String line)
	{
		print(line);
		return new TracePrinter(out, indent + "  ");
	}

	private static String opcode(final int opcode)
	{
		return opcode >= 0 && opcode < OPCODES.length ? OPCODES[opcode] : "OPCODE " + opcode;
	}

	private static String value(final Object value)
	{
		if (value instanceof String)
			return '"' + (String) value + '"';
		if (value != null && value.getClass().isArray())
		{
			final String text = Arrays.deepToString(new Object[] { value });
			return text.substring(1, text.length() - 1);
		}
		return String.valueOf(value);
	}

	private static String frameValues(final int count, final Object[] values)
	{
		final StringBuilder text = new StringBuilder("[");
		for (int i = 0; values != null && i < count; ++i)
		{
			final Object value = values[i];
			text.append(i == 0 ? "" : " ").append(value instanceof Integer ? FRAME_VALUES[(Integer) value] : String.valueOf(value));
		}
		return text.append(']').toString();
	}

	private static String visibility(final boolean visible)
	{
		return visible ? " // visible" : " // invisible";
	}

	private static String typeAnnotation(final int typeRef, final MaskedBytes typePath, final String descriptor, final boolean visible)
	{
		return "@" + descriptor + " : 0x" + Integer.toHexString(typeRef) + (typePath == null ? "" : ", " + typePath) + visibility(visible);
	}

	// --- a method's code (TracingMethodVisitor)

	/** A method call. */
	public void visitMethodInsn(final int opcode, final String owner, final String name, final String descriptor, final boolean isInterface)
	{
		print(opcode(opcode) + " " + owner + "." + name + " " + descriptor + (isInterface ? " (itf)" : ""));
	}

	/** A method call in the form without the interface flag. */
	public void visitLegacyMethodInsn(final int opcode, final String owner, final String name, final String descriptor)
	{
		visitMethodInsn(opcode, owner, name, descriptor, opcode == 185);
	}

	/** A field access. */
	public void visitFieldInsn(final int opcode, final String owner, final String name, final String descriptor)
	{
		print(opcode(opcode) + " " + owner + "." + name + " : " + descriptor);
	}

	/** A label. */
	public void visitLabel(final GraphNode label)
	{
		print(label + ":");
	}

	/** The default value of an annotation's method. */
	public TracePrinter visitAnnotationDefault()
	{
		return nested("DEFAULT");
	}

	public TracePrinter visitLocalVariableAnnotation(final int typeRef, final MaskedBytes typePath, final GraphNode[] start, final GraphNode[] end, final int[] index, final String descriptor, final boolean visible)
	{
		final StringBuilder ranges = new StringBuilder();
		for (int i = 0; i < start.length; ++i)
			ranges.append(" [").append(start[i]).append(" - ").append(end[i]).append(" - ").append(index[i]).append(']');
		return nested(typeAnnotation(typeRef, typePath, descriptor, visible) + ranges);
	}

	/** A parameter's name and access flags. */
	public void visitParameter(final String name, final int access)
	{
		print("PARAMETER " + name + " 0x" + Integer.toHexString(access));
	}

	public void visitTryCatchBlock(final GraphNode start, final GraphNode end, final GraphNode handler, final String type)
	{
		print("TRYCATCHBLOCK " + start + " " + end + " " + handler + " " + type);
	}

	/** A table switch: the keys run from min, one per label. */
	public void visitTableSwitchInsn(final int min, final GraphNode dflt, final GraphNode... labels)
	{
		final StringBuilder text = new StringBuilder("TABLESWITCH");
		for (int i = 0; i < labels.length; ++i)
			text.append(' ').append(min + i).append(": ").append(labels[i]);
		print(text.append(" default: ").append(dflt).toString());
	}

	/** A multidimensional array. */
	public void visitMultiANewArrayInsn(final String descriptor, final int dimensions)
	{
		print("MULTIANEWARRAY " + descriptor + " " + dimensions);
	}

	/** A type annotation on the method. */
	public TracePrinter visitTypeAnnotation(final int typeRef, final MaskedBytes typePath, final String descriptor, final boolean visible)
	{
		return nested(typeAnnotation(typeRef, typePath, descriptor, visible));
	}

	/** A jump. */
	public void visitJumpInsn(final int opcode, final GraphNode label)
	{
		print(opcode(opcode) + " " + label);
	}

	/** The number of parameters that can have annotations. */
	public void visitAnnotableParameterCount(final int count, final boolean visible)
	{
		print("ANNOTABLE PARAMETER COUNT: " + count + visibility(visible));
	}

	/** An annotation on the method. */
	public TracePrinter visitAnnotation(final String descriptor, final boolean visible)
	{
		return nested("@" + descriptor + visibility(visible));
	}

	/** A line number. */
	public void visitLineNumber(final int line, final GraphNode start)
	{
		print("LINENUMBER " + line + " " + start);
	}

	/** An instruction without operands. */
	public void visitInsn(final int opcode)
	{
		print(opcode(opcode));
	}

	/** A type annotation on an exception handler. */
	public TracePrinter visitTryCatchAnnotation(final int typeRef, final MaskedBytes typePath, final String descriptor, final boolean visible)
	{
		return nested(typeAnnotation(typeRef, typePath, descriptor, visible));
	}

	public void visitFrame(final int type, final int localCount, final Object[] locals, final int stackCount, final Object[] stack)
	{
		print("FRAME " + (type >= -1 && type <= 4 ? FRAME_TYPES[type + 1] : String.valueOf(type)) + " " + frameValues(localCount, locals) + " " + frameValues(stackCount, stack));
	}

	public void visitLocalVariable(final String name, final String descriptor, final String signature, final GraphNode start, final GraphNode end, final int index)
	{
		print("LOCALVARIABLE " + name + " " + descriptor + (signature == null ? "" : " " + signature) + " " + start + " " + end + " " + index);
	}

	/** An instruction with an int operand (BIPUSH, SIPUSH, NEWARRAY). */
	public void visitIntInsn(final int opcode, final int operand)
	{
		print(opcode(opcode) + " " + (opcode == 188 && operand >= 4 && operand <= 11 ? ARRAY_TYPES[operand - 4] : String.valueOf(operand)));
	}

	/** A constant loaded by LDC. */
	public void visitLdcInsn(final Object value)
	{
		print("LDC " + value(value));
	}

	/** A local variable instruction. */
	public void visitVarInsn(final int opcode, final int var)
	{
		print(opcode(opcode) + " " + var);
	}

	public void visitMaxs(final int maxStack, final int maxLocals)
	{
		print("MAXSTACK = " + maxStack + " MAXLOCALS = " + maxLocals);
	}

	/** A type annotation on an instruction. */
	public TracePrinter visitInsnAnnotation(final int typeRef, final MaskedBytes typePath, final String descriptor, final boolean visible)
	{
		return nested(typeAnnotation(typeRef, typePath, descriptor, visible));
	}

	/** An instruction with a type operand. */
	public void visitTypeInsn(final int opcode, final String type)
	{
		print(opcode(opcode) + " " + type);
	}

	/** A lookup switch. */
	public void visitLookupSwitchInsn(final GraphNode dflt, final int[] keys, final GraphNode[] labels)
	{
		final StringBuilder text = new StringBuilder("LOOKUPSWITCH");
		for (int i = 0; i < labels.length; ++i)
			text.append(' ').append(keys[i]).append(": ").append(labels[i]);
		print(text.append(" default: ").append(dflt).toString());
	}

	public void visitInvokeDynamicInsn(final String name, final String descriptor, final MemberRef bootstrap, final Object... arguments)
	{
		print("INVOKEDYNAMIC " + name + descriptor + " " + bootstrap + " " + value(arguments));
	}

	/** An annotation on a parameter. */
	public TracePrinter visitParameterAnnotation(final int parameter, final String descriptor, final boolean visible)
	{
		return nested("@" + descriptor + " // parameter " + parameter + (visible ? ", visible" : ", invisible"));
	}

	public void visitIincInsn(final int var, final int increment)
	{
		print("IINC " + var + " " + increment);
	}

	/** A non-standard attribute. */
	public void visitAttribute(final NamedNode attribute)
	{
		print("ATTRIBUTE " + attribute.name);
	}

	// --- an annotation's values (TracingVisitor)

	public void visitValue(final String name, final Object value)
	{
		print((name == null ? "" : name + " = ") + value(value));
	}

	/** An array value; its elements follow, nested. */
	public TracePrinter visitArray(final String name)
	{
		return nested((name == null ? "" : name + " = ") + "array");
	}

	/** An enum value. */
	public void visitEnum(final String name, final String descriptor, final String value)
	{
		print((name == null ? "" : name + " = ") + descriptor + "." + value);
	}

	/** A nested annotation. */
	public TracePrinter visitAnnotation(final String name, final String descriptor)
	{
		return nested((name == null ? "" : name + " = ") + "@" + descriptor);
	}
}
