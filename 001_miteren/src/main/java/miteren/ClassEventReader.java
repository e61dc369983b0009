/*
 * Adapts the ASM class-reading callbacks to a ClassScanner chain: each class-level event is
 * forwarded to the target, and every field, method or annotation visitor the target returns is
 * wrapped so that its nested events are forwarded too. On the way, ASM values are converted to the
 * tree model's: Type, Handle and ConstantDynamic become Descriptor, MemberRef and
 * DynamicConstantSpec, a TypePath becomes MaskedBytes, and each Label becomes a GraphNode through
 * a map kept per method. When the target returns null for an element, the matching ASM visitor is
 * null as well, so ASM skips that element's contents.
 */
package miteren;

import java.util.IdentityHashMap;
import java.util.Map;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.Attribute;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ConstantDynamic;
import org.objectweb.asm.FieldVisitor;
import org.objectweb.asm.Handle;
import org.objectweb.asm.Label;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.ModuleVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.TypePath;

/**
 * Hands the class ASM's ClassReader reads on to a visitor of the tree model (the reading half of
 * ClassConstantReader). Module descriptors are not read.
 */
final class ClassEventReader extends ClassVisitor
{
	/**
	 * Receives every forwarded event; the visitors it returns decide which nested events are read
	 * at all.
	 */
	private final ClassScanner target;

	ClassEventReader(final ClassScanner target)
	{
		// ASM7 is the API level at which nest host and nest member callbacks are delivered.
		super(Opcodes.ASM7);
		this.target = target;
	}

	/**
	 * ASM's constants as the tree model's: types, handles and dynamic constants are converted,
	 * anything else is passed as it is.
	 */
	static Object fromAsm(final Object value)
	{
		if (value instanceof Type)
		{
			final Type type = (Type) value;
			final int sort = type.getSort();
			// ASM's primitive sorts run from VOID at 0 to DOUBLE at 8, so the sort indexes this
			// table directly and each primitive maps to a shared Descriptor constant.
			if (sort < 9)
				return new Descriptor[] { Descriptor.VOID, Descriptor.BOOLEAN, Descriptor.CHAR, Descriptor.BYTE, Descriptor.SHORT, Descriptor.INT, Descriptor.FLOAT, Descriptor.LONG, Descriptor.DOUBLE }[sort];
			// Object types keep their internal name, for example "java/lang/String", while arrays
			// and method types keep their full descriptor text.
			final String text = sort == 10 ? type.getInternalName() : type.getDescriptor();
			// The Descriptor covers the whole text from offset 0; for "java/lang/String" that is
			// Descriptor(10, text, 0, 16). Sort 12 is stored as 10, the same kind as a plain
			// object type.
			return new Descriptor(sort == 12 ? 10 : sort, text, 0, text.length());
		}
		if (value instanceof Handle)
		{
			final Handle handle = (Handle) value;
			return new MemberRef(handle.getTag(), handle.getOwner(), handle.getName(), handle.getDesc(), handle.isInterface());
		}
		if (value instanceof ConstantDynamic)
		{
			final ConstantDynamic constant = (ConstantDynamic) value;
			// Bootstrap arguments go through fromAsm recursively, so a Type, Handle or nested
			// dynamic constant among them is converted as well.
			final Object[] arguments = new Object[constant.getBootstrapMethodArgumentCount()];
			for (int i = 0; i < arguments.length; ++i)
				arguments[i] = fromAsm(constant.getBootstrapMethodArgument(i));
			// The bootstrap method is a Handle, so fromAsm returns a MemberRef and the cast holds.
			return new DynamicConstantSpec(constant.getName(), constant.getDescriptor(), (MemberRef) fromAsm(constant.getBootstrapMethod()), arguments);
		}
		return value;
	}

	static MaskedBytes fromAsm(final TypePath path)
	{
		if (path == null)
			return null;
		// The layout is one byte for the step count, then two bytes per step (kind, argument); a
		// path of 2 steps gives 5 bytes.
		final byte[] data = new byte[1 + 2 * path.getLength()];
		data[0] = (byte) path.getLength();
		for (int i = 0; i < path.getLength(); ++i)
		{
			data[1 + 2 * i] = (byte) path.getStep(i);
			data[2 + 2 * i] = (byte) path.getStepArgument(i);
		}
		return new MaskedBytes(data, 0);
	}

	static AnnotationVisitor toAsm(final AnnotationHandler target)
	{
		// A null handler gives a null visitor, which makes ASM skip the annotation's values.
		return target == null ? null : new AnnotationReader(target);
	}

	@Override
	public void visit(final int version, final int access, final String name, final String signature, final String superName, final String[] interfaces)
	{
		target.visit(version, access, name, signature, superName, interfaces);
	}

	@Override
	public void visitSource(final String source, final String debug)
	{
		target.visitSource(source, debug);
	}

	@Override
	public ModuleVisitor visitModule(final String name, final int access, final String version)
	{
		// Returning null here means ASM reads none of the module descriptor's contents.
		return null;
	}

	@Override
	public void visitNestHost(final String nestHost)
	{
		target.visitNestHost(nestHost);
	}

	@Override
	public void visitOuterClass(final String owner, final String name, final String descriptor)
	{
		target.visitOuterClass(owner, name, descriptor);
	}

	@Override
	public AnnotationVisitor visitAnnotation(final String descriptor, final boolean visible)
	{
		return toAsm(target.visitAnnotation(descriptor, visible));
	}

	@Override
	public AnnotationVisitor visitTypeAnnotation(final int typeRef, final TypePath typePath, final String descriptor, final boolean visible)
	{
		return toAsm(target.visitTypeAnnotation(typeRef, fromAsm(typePath), descriptor, visible));
	}

	@Override
	public void visitNestMember(final String nestMember)
	{
		target.visitNestMember(nestMember);
	}

	@Override
	public void visitInnerClass(final String name, final String outerName, final String innerName, final int access)
	{
		target.visitInnerClass(name, outerName, innerName, access);
	}

	@Override
	public FieldVisitor visitField(final int access, final String name, final String descriptor, final String signature, final Object value)
	{
		final FieldEventVisitor field = target.visitField(access, name, descriptor, signature, value);
		// Only annotations, type annotations and visitEnd are forwarded for a field; other field
		// events fall to FieldVisitor's defaults, which forward nowhere because no delegate
		// visitor is given.
		return field == null ? null : new FieldVisitor(Opcodes.ASM7)
		{
			@Override
			public AnnotationVisitor visitAnnotation(final String descriptor, final boolean visible)
			{
				return toAsm(field.visitAnnotation(descriptor, visible));
			}

			@Override
			public AnnotationVisitor visitTypeAnnotation(final int typeRef, final TypePath typePath, final String descriptor, final boolean visible)
			{
				return toAsm(field.visitTypeAnnotation(typeRef, fromAsm(typePath), descriptor, visible));
			}

			@Override
			public void visitEnd()
			{
				field.visitEnd();
			}
		};
	}

	@Override
	public MethodVisitor visitMethod(final int access, final String name, final String descriptor, final String signature, final String[] exceptions)
	{
		final NodeVisitor method = target.visitMethod(access, name, descriptor, signature, exceptions);
		// Each method gets its own MethodReader, so labels are mapped afresh per method.
		return method == null ? null : new MethodReader(method);
	}

	@Override
	public void visitEnd()
	{
		target.visitEnd();
	}

	static final class AnnotationReader extends AnnotationVisitor
	{
		private final AnnotationHandler target;

		AnnotationReader(final AnnotationHandler target)
		{
			super(Opcodes.ASM7);
			this.target = target;
		}

		@Override
		public void visit(final String name, final Object value)
		{
			target.visitValue(name, fromAsm(value));
		}

		@Override
		public void visitEnum(final String name, final String descriptor, final String value)
		{
			target.visitEnum(name, descriptor, value);
		}

		@Override
		public AnnotationVisitor visitAnnotation(final String name, final String descriptor)
		{
			return toAsm(target.visitAnnotation(name, descriptor));
		}

		@Override
		public AnnotationVisitor visitArray(final String name)
		{
			return toAsm(target.visitArray(name));
		}

		@Override
		public void visitEnd()
		{
			target.visitEnd();
		}
	}

	/**
	 * The label of the other model (the tree model's for an ASM label, ASM's for the tree model's)
	 * that stands for the given one, made when it is first met.
	 */
	static Object label(final Map labels, final Object label)
	{
		if (label == null)
			return null;
		// The map keys on the label from either model, so the same ASM Label always yields the
		// same GraphNode, even when a jump to it is seen before visitLabel places it.
		Object other = labels.get(label);
		if (other == null)
			labels.put(label, other = label instanceof Label ? new GraphNode() : new Label());
		return other;
	}

	static Object[] labels(final Map map, final Object[] labels, final Object[] result)
	{
		// The caller supplies the result array so that it has the element type the caller needs
		// (GraphNode[] in MethodReader).
		for (int i = 0; i < labels.length; ++i)
			result[i] = label(map, labels[i]);
		return result;
	}

	/**
	 * Frame entries are opcodes, type names or the label of a NEW.
	 */
	static Object[] frameValues(final Map labels, final int n, final Object[] values)
	{
		// A null entry array is passed on as null rather than converted.
		if (values == null)
			return null;
		// Only the first n entries are copied, since ASM's arrays may be longer than the count it
		// gives.
		final Object[] result = new Object[n];
		for (int i = 0; i < n; ++i)
			result[i] = values[i] instanceof Label || values[i] instanceof GraphNode ? label(labels, values[i]) : values[i];
		return result;
	}

	/**
	 * Each ASM label stands for one label of the tree model.
	 */
	static final class MethodReader extends MethodVisitor
	{
		private final NodeVisitor target;
		/**
		 * Identity keys, because a label stands for one position no matter what its equals says;
		 * the map lives only as long as this method's visit.
		 */
		private final Map labels = new IdentityHashMap();

		MethodReader(final NodeVisitor target)
		{
			super(Opcodes.ASM7);
			this.target = target;
		}

		private GraphNode label(final Label label)
		{
			return (GraphNode) ClassEventReader.label(labels, label);
		}

		private GraphNode[] labels(final Label[] labels)
		{
			// Because the array passed is a GraphNode[], the cast of the returned array holds.
			return (GraphNode[]) ClassEventReader.labels(this.labels, labels, new GraphNode[labels.length]);
		}

		@Override
		public void visitParameter(final String name, final int access)
		{
			target.visitParameter(name, access);
		}

		@Override
		public AnnotationVisitor visitAnnotationDefault()
		{
			return toAsm(target.visitAnnotationDefault());
		}

		@Override
		public AnnotationVisitor visitAnnotation(final String descriptor, final boolean visible)
		{
			return toAsm(target.visitAnnotation(descriptor, visible));
		}

		@Override
		public AnnotationVisitor visitTypeAnnotation(final int typeRef, final TypePath typePath, final String descriptor, final boolean visible)
		{
			return toAsm(target.visitTypeAnnotation(typeRef, fromAsm(typePath), descriptor, visible));
		}

		@Override
		public void visitAnnotableParameterCount(final int parameterCount, final boolean visible)
		{
			target.visitAnnotableParameterCount(parameterCount, visible);
		}

		@Override
		public AnnotationVisitor visitParameterAnnotation(final int parameter, final String descriptor, final boolean visible)
		{
			return toAsm(target.visitParameterAnnotation(parameter, descriptor, visible));
		}

		@Override
		public void visitCode()
		{
			target.visitCode();
		}

		@Override
		public void visitFrame(final int type, final int nLocal, final Object[] local, final int nStack, final Object[] stack)
		{
			// Each count sizes its own copy, so the locals and stack arrays are converted
			// independently.
			target.visitFrame(type, nLocal, ClassEventReader.frameValues(labels, nLocal, local), nStack, ClassEventReader.frameValues(labels, nStack, stack));
		}

		@Override
		public void visitInsn(final int opcode)
		{
			target.visitInsn(opcode);
		}

		@Override
		public void visitIntInsn(final int opcode, final int operand)
		{
			target.visitIntInsn(opcode, operand);
		}

		@Override
		public void visitVarInsn(final int opcode, final int var)
		{
			target.visitVarInsn(opcode, var);
		}

		@Override
		public void visitTypeInsn(final int opcode, final String type)
		{
			target.visitTypeInsn(opcode, type);
		}

		@Override
		public void visitFieldInsn(final int opcode, final String owner, final String name, final String descriptor)
		{
			target.visitFieldInsn(opcode, owner, name, descriptor);
		}

		@Override
		public void visitMethodInsn(final int opcode, final String owner, final String name, final String descriptor, final boolean itf)
		{
			target.visitMethodInsn(opcode, owner, name, descriptor, itf);
		}

		@Override
		public void visitInvokeDynamicInsn(final String name, final String descriptor, final Handle bootstrap, final Object... arguments)
		{
			// Every bootstrap argument is converted like an ldc constant before being passed on.
			final Object[] converted = new Object[arguments.length];
			for (int i = 0; i < arguments.length; ++i)
				converted[i] = fromAsm(arguments[i]);
			target.visitInvokeDynamicInsn(name, descriptor, (MemberRef) fromAsm(bootstrap), converted);
		}

		@Override
		public void visitJumpInsn(final int opcode, final Label label)
		{
			// A forward jump creates the GraphNode here; the later visitLabel finds the same node
			// in the map.
			target.visitJumpInsn(opcode, label(label));
		}

		@Override
		public void visitLabel(final Label label)
		{
			target.visitLabel(label(label));
		}

		@Override
		public void visitLdcInsn(final Object value)
		{
			target.visitLdcInsn(fromAsm(value));
		}

		@Override
		public void visitIincInsn(final int var, final int increment)
		{
			target.visitIincInsn(var, increment);
		}

		@Override
		public void visitTableSwitchInsn(final int min, final int max, final Label dflt, final Label... targets)
		{
			// The default label and every case target go through the same map, so the switch
			// refers to the nodes that visitLabel places.
			target.visitTableSwitchInsn(min, max, label(dflt), labels(targets));
		}

		@Override
		public void visitLookupSwitchInsn(final Label dflt, final int[] keys, final Label[] targets)
		{
			target.visitLookupSwitchInsn(label(dflt), keys, labels(targets));
		}

		@Override
		public void visitMultiANewArrayInsn(final String descriptor, final int dimensions)
		{
			target.visitMultiANewArrayInsn(descriptor, dimensions);
		}

		@Override
		public AnnotationVisitor visitInsnAnnotation(final int typeRef, final TypePath typePath, final String descriptor, final boolean visible)
		{
			return toAsm(target.visitInsnAnnotation(typeRef, fromAsm(typePath), descriptor, visible));
		}

		@Override
		public void visitTryCatchBlock(final Label start, final Label end, final Label handler, final String type)
		{
			// The try range and handler labels may come before the labels themselves are visited;
			// the map keeps them consistent.
			target.visitTryCatchBlock(label(start), label(end), label(handler), type);
		}

		@Override
		public AnnotationVisitor visitTryCatchAnnotation(final int typeRef, final TypePath typePath, final String descriptor, final boolean visible)
		{
			return toAsm(target.visitTryCatchAnnotation(typeRef, fromAsm(typePath), descriptor, visible));
		}

		@Override
		public void visitLocalVariable(final String name, final String descriptor, final String signature, final Label start, final Label end, final int index)
		{
			target.visitLocalVariable(name, descriptor, signature, label(start), label(end), index);
		}

		@Override
		public AnnotationVisitor visitLocalVariableAnnotation(final int typeRef, final TypePath typePath, final Label[] start, final Label[] end, final int[] index, final String descriptor, final boolean visible)
		{
			// Start and end arrays are converted element by element, one GraphNode per range
			// boundary.
			return toAsm(target.visitLocalVariableAnnotation(typeRef, fromAsm(typePath), labels(start), labels(end), index, descriptor, visible));
		}

		@Override
		public void visitLineNumber(final int line, final Label start)
		{
			target.visitLineNumber(line, label(start));
		}

		@Override
		public void visitMaxs(final int maxStack, final int maxLocals)
		{
			target.visitMaxs(maxStack, maxLocals);
		}

		@Override
		public void visitEnd()
		{
			target.visitEnd();
		}
	}
}
