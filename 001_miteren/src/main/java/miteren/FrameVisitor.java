package miteren;

import java.util.ArrayList;
import java.util.List;

/**
 * The frame of a basic block as the method writer computes it: the types of the locals and of the
 * operand stack, as the tree model's frames hold them (Integer 0-6 for top, int, float, double,
 * long, null and uninitialized this; a class's internal name or an array's descriptor; for an
 * object a NEW made that no constructor has run on yet, a GraphNode whose data is its class and
 * whose size is the NEW's offset). A long or a double takes two slots, the second top. locals is
 * null until the frame has types. computeFrames runs one instruction on the frame;
 * AsmUtil.copyFrames merges it into a successor's frame, AsmUtil.mergeFrames makes it take
 * another frame's types.
 */
class FrameVisitor
{
	private static final Integer TOP = 0, INT = 1, FLOAT = 2, DOUBLE = 3, LONG = 4, NULL = 5, UNINITIALIZED_THIS = 6;

	public final GraphNode owner;
	public Object[] locals;
	public List<Object> stack = new ArrayList<Object>();

	public FrameVisitor(final GraphNode owner)
	{
		this.owner = owner;
	}

	private void push(final Object type)
	{
		stack.add(type);
		if (wide(type))
			stack.add(TOP);
	}

	/**
	 * Pushes the value of a field or return descriptor (nothing for void).
	 */
	private void pushDescriptor(final String descriptor)
	{
		if (!descriptor.equals("V"))
			push(AsmUtil.typeOf(descriptor));
	}

	private Object pop(final int slots)
	{
		Object top = null;
		for (int i = 0; i < slots; ++i)
			top = stack.remove(stack.size() - 1);
		return top;
	}

	private static boolean wide(final Object type)
	{
		return LONG.equals(type) || DOUBLE.equals(type);
	}

	private static int size(final String descriptor)
	{
		return descriptor.equals("V") ? 0 : descriptor.equals("J") || descriptor.equals("D") ? 2 : 1;
	}

	private Object local(final int index)
	{
		return locals != null && index < locals.length ? locals[index] : TOP;
	}

	/**
	 * Stores a value in a local; a long or double also takes the next slot, and a long or double
	 * whose second slot this was is lost.
	 */
	private void store(final int index, final Object type)
	{
		final int end = index + (wide(type) ? 2 : 1);
		if (locals == null)
			locals = new Object[0];
		if (locals.length < end)
		{
			final Object[] grown = new Object[end];
			java.util.Arrays.fill(grown, TOP);
			System.arraycopy(locals, 0, grown, 0, locals.length);
			locals = grown;
		}
		if (index > 0 && wide(locals[index - 1]))
			locals[index - 1] = TOP;
		locals[index] = type;
		if (end > index + 1)
			locals[index + 1] = TOP;
	}

	private static Object kind(final char c)
	{
		return c == 'J' ? LONG : c == 'F' ? FLOAT : c == 'D' ? DOUBLE : INT;
	}

	/**
	 * Runs one instruction on the frame: its opcode, its int operand (a local's index, NEWARRAY's
	 * element type, MULTIANEWARRAY's dimensions, NEW's offset) and the constant it names (symbol:
	 * for a member its name in desc and its descriptor in signature; for a class its internal name
	 * or an array's descriptor in signature; for an LDC constant its tag in modifiers and, for a
	 * dynamic constant, its descriptor in signature); table is the class's constant pool, whose
	 * sourceName is the class being written.
	 */
	public void computeFrames(final int opcode, final int arg, final PoolSymbol symbol, final CodeGenContext table)
	{
		final String value = symbol == null ? null : symbol.value;
		switch (opcode)
		{
		case 0: case 116: case 117: case 118: case 119: case 167: case 177: case 200:
			return;
		case 1:
			push(NULL);
			return;
		case 2: case 3: case 4: case 5: case 6: case 7: case 8: case 16: case 17:
			push(INT);
			return;
		case 9: case 10:
			push(LONG);
			return;
		case 11: case 12: case 13:
			push(FLOAT);
			return;
		case 14: case 15:
			push(DOUBLE);
			return;
		case 18: case 19: case 20:
			final int tag = symbol.tag;
			if (tag == 17)
				pushDescriptor(value);
			else
				push(tag == 3 ? INT : tag == 4 ? FLOAT : tag == 5 ? LONG : tag == 6 ? DOUBLE : tag == 7 ? "java/lang/Class" : tag == 8 ? "java/lang/String" : tag == 15 ? "java/lang/invoke/MethodHandle" : "java/lang/invoke/MethodType");
			return;
		case 21: case 22: case 23: case 24:
			push(kind("IJFD".charAt(opcode - 21)));
			return;
		case 25:
			push(local(arg));
			return;
		case 46: case 47: case 48: case 49: case 50: case 51: case 52: case 53:
			pop(1);
			final Object array = pop(1);
			if (opcode != 50)
				push(opcode <= 49 ? kind("IJFD".charAt(opcode - 46)) : INT);
			else
				push(array instanceof String && ((String) array).startsWith("[") ? AsmUtil.typeOf(((String) array).substring(1)) : NULL);
			return;
		case 54: case 55: case 56: case 57: case 58:
			final Object stored = opcode == 58 ? stack.get(stack.size() - 1) : kind("IJFD".charAt(opcode - 54));
			pop(opcode == 55 || opcode == 57 ? 2 : 1);
			store(arg, stored);
			return;
		case 79: case 81: case 83: case 84: case 85: case 86:
			pop(3);
			return;
		case 80: case 82:
			pop(4);
			return;
		case 87: case 153: case 154: case 155: case 156: case 157: case 158: case 170: case 171: case 172: case 174: case 176:
		case 191: case 194: case 195: case 198: case 199:
			pop(1);
			return;
		case 88: case 159: case 160: case 161: case 162: case 163: case 164: case 165: case 166: case 173: case 175:
			pop(2);
			return;
		case 89: case 90: case 91: case 92: case 93: case 94:
			// the top one or two slots, copied below the next zero, one or two slots
			final int copied = opcode < 92 ? 1 : 2;
			final int top = stack.size() - copied;
			stack.addAll(top - (opcode - 89) % 3, new ArrayList<Object>(stack.subList(top, stack.size())));
			return;
		case 95:
			stack.add(stack.size() - 1, stack.remove(stack.size() - 1));
			return;
		case 120: case 121: case 122: case 123: case 124: case 125:
			pop(1);
			return;
		case 132:
			store(arg, INT);
			return;
		case 148: case 151: case 152:
			pop(4);
			push(INT);
			return;
		case 149: case 150:
			pop(2);
			push(INT);
			return;
		case 168: case 169: case 201:
			throw new IllegalArgumentException("JSR/RET are not supported when frames are computed");
		case 178: case 180:
			pop(opcode == 180 ? 1 : 0);
			pushDescriptor(value);
			return;
		case 179: case 181:
			pop(size(value) + (opcode == 181 ? 1 : 0));
			return;
		case 182: case 183: case 184: case 185: case 186:
			for (final String argument : AsmUtil.argumentTypes(value))
				pop(size(argument));
			if (opcode != 184 && opcode != 186)
			{
				final Object receiver = pop(1);
				if (symbol.name.equals("<init>"))
					initialize(receiver, UNINITIALIZED_THIS.equals(receiver) ? table.sourceName : receiver instanceof GraphNode ? ((GraphNode) receiver).data : receiver);
			}
			pushDescriptor(value.substring(value.indexOf(')') + 1));
			return;
		case 187:
			final GraphNode created = new GraphNode();
			created.data = value;
			created.size = arg;
			push(created);
			return;
		case 188:
			pop(1);
			push("[" + "ZCFDBSIJ".charAt(arg - 4));
			return;
		case 189:
			pop(1);
			push("[" + (value.startsWith("[") ? value : "L" + value + ";"));
			return;
		case 190: case 193:
			pop(1);
			push(INT);
			return;
		case 192:
			pop(1);
			push(value);
			return;
		case 197:
			pop(arg);
			push(value);
			return;
		default:
			if (opcode >= 96 && opcode <= 115)
			{
				// binary arithmetic on int, long, float or double
				final Object type = kind("IJFD".charAt((opcode - 96) % 4));
				pop(wide(type) ? 4 : 2);
				push(type);
			}
			else if (opcode >= 126 && opcode <= 131)
				pop(opcode % 2 == 0 ? 1 : 2);
			else if (opcode >= 133 && opcode <= 147)
			{
				// conversions: from int, long, float, double (three each), then int to byte, char, short
				final char from = opcode < 145 ? "IJFD".charAt((opcode - 133) / 3) : 'I';
				pop(from == 'J' || from == 'D' ? 2 : 1);
				push(kind("JFDIFDIJDIJFIII".charAt(opcode - 133)));
			}
			else
				throw new IllegalArgumentException("Invalid opcode " + opcode);
		}
	}

	/**
	 * A constructor has run on the value: every slot holding it now holds its class.
	 */
	private void initialize(final Object uninitialized, final Object type)
	{
		for (int i = 0; locals != null && i < locals.length; ++i)
			if (uninitialized.equals(locals[i]))
				locals[i] = type;
		for (int i = 0; i < stack.size(); ++i)
			if (uninitialized.equals(stack.get(i)))
				stack.set(i, type);
	}
}
