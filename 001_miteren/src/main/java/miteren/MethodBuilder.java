/*
 * Writes a method's visit events, as the tree model sends them, into an ASM MethodVisitor. Each
 * call is forwarded as it arrives, so callers must keep ASM's call order, from visitCode through
 * visitMaxs to visitEnd. Tree-model labels (GraphNodes) become ASM Labels through one identity map
 * that every visit of this builder shares. Type paths, attributes, handles and constants pass
 * through ClassBuilder.toAsm first. Each annotation visit returns ASM's annotation visitor wrapped
 * by AnnotationWriter.of.
 */
package miteren;

import java.util.IdentityHashMap;
import java.util.Map;

import org.objectweb.asm.Label;
import org.objectweb.asm.MethodVisitor;

import org.objectweb.asm.Opcodes;

/**
 * Writes a visited method through ASM's method visitor; each label of the tree model stands for
 * one ASM label.
 */
final class MethodBuilder extends NodeVisitor
{
	/**
	 * Receives every event; this class keeps no other output.
	 */
	public final MethodVisitor writer;
	/**
	 * Keyed by node identity, so two distinct GraphNodes never share a Label even if they compare
	 * equal. Entries are never removed, so one builder serves one method's labels.
	 */
	private final Map labels = new IdentityHashMap();

	public MethodBuilder(final MethodVisitor writer)
	{
		super(Opcodes.ASM7);
		this.writer = writer;
	}

	/**
	 * Every label-taking visit resolves through this method or labels(...). A node that is first
	 * seen as a jump target and later in visitLabel is therefore looked up in the same map.
	 */
	private Label label(final GraphNode node)
	{
		return (Label) ClassEventReader.label(labels, node);
	}

	/**
	 * The result array is sized to the input; for example, a tableswitch with 3 targets gets a
	 * Label[3].
	 */
	private Label[] labels(final GraphNode[] nodes)
	{
		return (Label[]) ClassEventReader.labels(labels, nodes, new Label[nodes.length]);
	}

	@Override
	public final void visitLegacyMethodInsn(final int opcode, final String owner, final String name, final String descriptor)
	{
		// The legacy form has no interface flag, so it is derived from the opcode. 185 is
		// invokeinterface, so only that opcode is written as an interface call; an invokestatic on
		// an interface method is written as a class call.
		writer.visitMethodInsn(opcode, owner, name, descriptor, opcode == 185);
	}

	@Override
	public final void visitFrame(final int type, final int nLocal, final Object[] local, final int nStack, final Object[] stack)
	{
		// Only the first nLocal and nStack entries are meaningful. They are converted with the
		// label map because a frame entry can name the label of a NEW instruction.
		writer.visitFrame(type, nLocal, ClassEventReader.frameValues(labels, nLocal, local), nStack, ClassEventReader.frameValues(labels, nStack, stack));
	}

	@Override
	public final AnnotationHandler visitAnnotation(final String descriptor, final boolean visible)
	{
		return AnnotationWriter.of(writer.visitAnnotation(descriptor, visible));
	}

	@Override
	public final AnnotationHandler visitTypeAnnotation(final int typeRef, final MaskedBytes typePath, final String descriptor, final boolean visible)
	{
		return AnnotationWriter.of(writer.visitTypeAnnotation(typeRef, ClassBuilder.toAsm(typePath), descriptor, visible));
	}

	@Override
	public final AnnotationHandler visitLocalVariableAnnotation(final int typeRef, final MaskedBytes typePath, final GraphNode[] start, final GraphNode[] end, final int[] index, final String descriptor, final boolean visible)
	{
		// start and end are converted element by element through the shared label map; the slot
		// indexes pass unchanged.
		return AnnotationWriter.of(writer.visitLocalVariableAnnotation(typeRef, ClassBuilder.toAsm(typePath), labels(start), labels(end), index, descriptor, visible));
	}

	@Override
	public final AnnotationHandler visitTryCatchAnnotation(final int typeRef, final MaskedBytes typePath, final String descriptor, final boolean visible)
	{
		return AnnotationWriter.of(writer.visitTryCatchAnnotation(typeRef, ClassBuilder.toAsm(typePath), descriptor, visible));
	}

	@Override
	public final AnnotationHandler visitInsnAnnotation(final int typeRef, final MaskedBytes typePath, final String descriptor, final boolean visible)
	{
		return AnnotationWriter.of(writer.visitInsnAnnotation(typeRef, ClassBuilder.toAsm(typePath), descriptor, visible));
	}

	@Override
	public final void visitAttribute(final NamedNode attribute)
	{
		writer.visitAttribute(ClassBuilder.toAsm(attribute));
	}

	@Override
	public final void visitCode()
	{
		writer.visitCode();
	}

	@Override
	public final void visitInsn(final int opcode)
	{
		writer.visitInsn(opcode);
	}

	@Override
	public final void visitAnnotableParameterCount(final int parameterCount, final boolean visible)
	{
		writer.visitAnnotableParameterCount(parameterCount, visible);
	}

	@Override
	public final void visitParameter(final String name, final int access)
	{
		writer.visitParameter(name, access);
	}

	@Override
	public final void visitIntInsn(final int opcode, final int operand)
	{
		writer.visitIntInsn(opcode, operand);
	}

	@Override
	public final void visitVarInsn(final int opcode, final int var)
	{
		writer.visitVarInsn(opcode, var);
	}

	@Override
	public final void visitTypeInsn(final int opcode, final String type)
	{
		writer.visitTypeInsn(opcode, type);
	}

	@Override
	public final void visitFieldInsn(final int opcode, final String owner, final String name, final String descriptor)
	{
		writer.visitFieldInsn(opcode, owner, name, descriptor);
	}

	@Override
	public final void visitMethodInsn(final int opcode, final String owner, final String name, final String descriptor, final boolean itf)
	{
		writer.visitMethodInsn(opcode, owner, name, descriptor, itf);
	}

	@Override
	public final void visitInvokeDynamicInsn(final String name, final String descriptor, final MemberRef bootstrap, final Object... arguments)
	{
		// The bootstrap reference is converted and then cast to ASM's Handle; the arguments go
		// through the array form of toAsm.
		writer.visitInvokeDynamicInsn(name, descriptor, (org.objectweb.asm.Handle) ClassBuilder.toAsm(bootstrap), ClassBuilder.toAsm(arguments));
	}

	@Override
	public final void visitJumpInsn(final int opcode, final GraphNode target)
	{
		writer.visitJumpInsn(opcode, label(target));
	}

	@Override
	public final void visitLabel(final GraphNode node)
	{
		writer.visitLabel(label(node));
	}

	@Override
	public final void visitLdcInsn(final Object value)
	{
		// The tree model's constant is converted to ASM's form before writing.
		writer.visitLdcInsn(ClassBuilder.toAsm(value));
	}

	@Override
	public final void visitIincInsn(final int var, final int increment)
	{
		writer.visitIincInsn(var, increment);
	}

	@Override
	public final void visitTableSwitchInsn(final int min, final int max, final GraphNode dflt, final GraphNode... targets)
	{
		// dflt and every target resolve in the same map, so a target that is the same node as dflt
		// gets the same Label.
		writer.visitTableSwitchInsn(min, max, label(dflt), labels(targets));
	}

	@Override
	public final void visitLookupSwitchInsn(final GraphNode dflt, final int[] keys, final GraphNode[] targets)
	{
		writer.visitLookupSwitchInsn(label(dflt), keys, labels(targets));
	}

	@Override
	public final void visitMultiANewArrayInsn(final String descriptor, final int dimensions)
	{
		writer.visitMultiANewArrayInsn(descriptor, dimensions);
	}

	@Override
	public final AnnotationHandler visitParameterAnnotation(final int parameter, final String descriptor, final boolean visible)
	{
		return AnnotationWriter.of(writer.visitParameterAnnotation(parameter, descriptor, visible));
	}

	@Override
	public final AnnotationHandler visitAnnotationDefault()
	{
		return AnnotationWriter.of(writer.visitAnnotationDefault());
	}

	@Override
	public final void visitTryCatchBlock(final GraphNode start, final GraphNode end, final GraphNode handler, final String type)
	{
		// The handler label is usually visited later in the body, and it still resolves to this
		// same Label.
		writer.visitTryCatchBlock(label(start), label(end), label(handler), type);
	}

	@Override
	public final void visitLocalVariable(final String name, final String descriptor, final String signature, final GraphNode start, final GraphNode end, final int index)
	{
		writer.visitLocalVariable(name, descriptor, signature, label(start), label(end), index);
	}

	@Override
	public final void visitLineNumber(final int line, final GraphNode start)
	{
		writer.visitLineNumber(line, label(start));
	}

	@Override
	public final void visitMaxs(final int maxStack, final int maxLocals)
	{
		writer.visitMaxs(maxStack, maxLocals);
	}

	@Override
	public final void visitEnd()
	{
		// The label map is left as it is after the end.
		writer.visitEnd();
	}
}
