/*
 * Traces a method's code events by printing each one through a shared TracePrinter and then
 * handing it to the base NodeVisitor. Methods that open an annotation ask the printer for a
 * nested, further-indented printer. They wrap the base class's handler with it in a
 * TracingVisitor, so the annotation's values print below its header line. Method calls come in two
 * forms, and the api level decides which form is traced and sent straight to the next visitor and
 * which goes untraced to the base class. Instances are built at ASM7 with no next visitor.
 */
package miteren;

import org.objectweb.asm.Opcodes;

/**
 * Visitor that reports each event to a TracePrinter before passing it down the chain, so the trace
 * follows the order in which events arrive.
 */
public final class TracingMethodVisitor extends NodeVisitor
{
    /**
     * The constructor passes ASM7, which is not below ASM5, so as built this override takes the
     * traced path and the legacy override below takes the untraced one.
     */
    @Override
    public final void visitMethodInsn(int opcode, String owner, String name, String descriptor, boolean itf)
    {
        // Below this api level the event goes to the base behaviour only and is not traced.
        if (api < Opcodes.ASM5)
        {
            super.visitMethodInsn(opcode, owner, name, descriptor, itf);
            return;
        }
        
        printer.visitMethodInsn(opcode, owner, name, descriptor, itf);
        // The chain may end here, so the next visitor is optional.
        if (super.delegate != null)
            super.delegate.visitMethodInsn(opcode, owner, name, descriptor, itf);
    }


    /**
     * Printer for this method's top-level lines; the nested printers handed out for annotations
     * indent two more spaces and are held by the TracingVisitor wrappers, not here.
     */
    private TracePrinter printer;
    
    @Override
    public final void visitFieldInsn(int opcode, String owner, String name, String descriptor)
    {
        // The opcode is printed by name from the printer's table, e.g. 180 prints as GETFIELD
        // owner.name : descriptor; a value outside the table prints as OPCODE followed by the
        // number.
        printer.visitFieldInsn(opcode, owner, name, descriptor);
        super.visitFieldInsn(opcode, owner, name, descriptor);
    }


    @Override
    public final void visitLabel(GraphNode label)
    {
        printer.visitLabel(label);
        super.visitLabel(label);
    }

    /**
     * Child visitors are paired with their own printer, so events inside them are traced too.
     */
    @Override
    public final AnnotationHandler visitAnnotationDefault()
    {
        TracePrinter w = printer.visitAnnotationDefault();
        return new TracingVisitor(super.visitAnnotationDefault(), w);
    }

    @Override
    public final AnnotationHandler visitLocalVariableAnnotation(int typeRef, MaskedBytes tp, GraphNode[] start, GraphNode[] end, int[] index, String descriptor, boolean visible)
    {
        // The printer walks start.length entries and reads end and index at the same position, so
        // the three arrays must be equally long or the printer throws before the base class sees
        // the event.
        TracePrinter w = printer.visitLocalVariableAnnotation(typeRef, tp, start, end, index, descriptor, visible);
        return new TracingVisitor(super.visitLocalVariableAnnotation(typeRef, tp, start, end, index, descriptor, visible), w);
    }

    @Override
    public final void visitParameter(String name, int access)
    {
        // Access flags are printed in hex, e.g. 16 prints as 0x10.
        printer.visitParameter(name, access);
        super.visitParameter(name, access);
    }

    @Override
    public final void visitTryCatchBlock(GraphNode start, GraphNode end, GraphNode handler, String type)
    {
        // A null type, which catches any exception, is printed as the text null.
        printer.visitTryCatchBlock(start, end, handler, type);
        super.visitTryCatchBlock(start, end, handler, type);
    }

    /**
     * The printer overload drops the second argument; only the base call receives all four.
     */
    @Override
    public final void visitTableSwitchInsn(int min, int max, GraphNode dflt, GraphNode... labels)
    {
        // With min 3 and three labels the line reads TABLESWITCH 3: L0 4: L1 5: L2 default: D,
        // since each key is computed as min plus the label's position.
        printer.visitTableSwitchInsn(min, dflt, labels);
        super.visitTableSwitchInsn(min, max, dflt, labels);
    }

    @Override
    public final void visitMultiANewArrayInsn(String descriptor, int numDimensions)
    {
        printer.visitMultiANewArrayInsn(descriptor, numDimensions);
        super.visitMultiANewArrayInsn(descriptor, numDimensions);
    }

    @Override
    public final AnnotationHandler visitTypeAnnotation(int typeRef, MaskedBytes typePath, String descriptor, boolean visible)
    {
        // The nested printer is obtained first, so the annotation's header line is printed before
        // the base class is asked for its handler; the type path part is left out when typePath is
        // null.
        TracePrinter w = printer.visitTypeAnnotation(typeRef, typePath, descriptor, visible);
        return new TracingVisitor(super.visitTypeAnnotation(typeRef, typePath, descriptor, visible), w);
    }

    @Override
    public final void visitJumpInsn(int opcode, GraphNode label)
    {
        printer.visitJumpInsn(opcode, label);
        super.visitJumpInsn(opcode, label);
    }

    /**
     * Fixes the api level and starts with no next visitor.
     */
    private TracingMethodVisitor(TracePrinter printer)
    {
        // visitMethodInsn and visitLegacyMethodInsn bypass the base class and call delegate
        // themselves, which is why they check it for null.
        super(Opcodes.ASM7, null);
        this.printer = printer;
    }

    @Override
    public final void visitAnnotableParameterCount(int parameterCount, boolean visible)
    {
        printer.visitAnnotableParameterCount(parameterCount, visible);
        super.visitAnnotableParameterCount(parameterCount, visible);
    }

    @Override
    public final AnnotationHandler visitAnnotation(String descriptor, boolean visible)
    {
        TracePrinter w = printer.visitAnnotation(descriptor, visible);
        return new TracingVisitor(super.visitAnnotation(descriptor, visible), w);
    }

    /**
     * The marker byte is ignored; it only gives this public constructor a distinct signature.
     */
    public TracingMethodVisitor(TracePrinter printer, byte marker) { this(printer); }

    /**
     * Passed straight to the base class, with no trace call.
     */
    @Override
    public final void visitEnd()
    { super.visitEnd();  }

    @Override
    public final void visitLegacyMethodInsn(int opcode, String owner, String name, String descriptor)
    {
        // The reverse of visitMethodInsn's test: from this api level on, only the base class handles
        // the call and it is not traced.
        if (api >= Opcodes.ASM5)
        {
            super.visitLegacyMethodInsn(opcode, owner, name, descriptor);
            return;
        }
        
        // The printer derives the interface flag from the opcode: 185 (INVOKEINTERFACE) prints
        // with (itf), any other opcode without it.
        printer.visitLegacyMethodInsn(opcode, owner, name, descriptor);
        if (super.delegate != null)
            super.delegate.visitLegacyMethodInsn(opcode, owner, name, descriptor);
    }

    @Override
    public final void visitLineNumber(int line, GraphNode start)
    {
        printer.visitLineNumber(line, start);
        super.visitLineNumber(line, start);
    }

    @Override
    public final void visitInsn(int opcode)
    {
        printer.visitInsn(opcode);
        super.visitInsn(opcode);
    }

    @Override
    public final AnnotationHandler visitTryCatchAnnotation(int typeRef, MaskedBytes tp, String descriptor, boolean visible)
    {
        TracePrinter w = printer.visitTryCatchAnnotation(typeRef, tp, descriptor, visible);
        return new TracingVisitor(super.visitTryCatchAnnotation(typeRef, tp, descriptor, visible), w);
    }

    @Override
    public final void visitFrame(int type, int nLocal, Object[] local, int nStack, Object[] stack)
    {
        // The printer names the frame type as FRAME_TYPES[type + 1], so -1 prints NEW and 0 prints
        // FULL; an Integer entry prints as its FRAME_VALUES name, e.g. 1 as INTEGER, and only the
        // first nLocal and nStack entries are read.
        printer.visitFrame(type, nLocal, local, nStack, stack);
        super.visitFrame(type, nLocal, local, nStack, stack);
    }

    @Override
    public final void visitLocalVariable(String name, String descriptor, String signature, GraphNode start, GraphNode end, int index)
    {
        // A null signature is left out of the printed line rather than shown as null.
        printer.visitLocalVariable(name, descriptor, signature, start, end, index);
        super.visitLocalVariable(name, descriptor, signature, start, end, index);
    }

    @Override
    public final void visitIntInsn(int opcode, int operand)
    {
        // For NEWARRAY (188) an operand from 4 to 11 prints as its array type, e.g. 10 gives
        // ARRAY_TYPES[6], T_INT; other operands print as plain numbers.
        printer.visitIntInsn(opcode, operand);
        super.visitIntInsn(opcode, operand);
    }

    @Override
    public final void visitLdcInsn(Object cst)
    {
        // A String constant is printed in double quotes, so the string hello prints as LDC
        // "hello"; other values go through String.valueOf.
        printer.visitLdcInsn(cst);
        super.visitLdcInsn(cst);
    }

    @Override
    public final void visitVarInsn(int opcode, int var)
    {
        printer.visitVarInsn(opcode, var);
        super.visitVarInsn(opcode, var);
    }

    @Override
    public final void visitMaxs(int maxStack, int maxLocals)
    {
        printer.visitMaxs(maxStack, maxLocals);
        super.visitMaxs(maxStack, maxLocals);
    }

    @Override
    public final AnnotationHandler visitInsnAnnotation(int typeRef, MaskedBytes typePath, String descriptor, boolean visible)
    {
        TracePrinter w = printer.visitInsnAnnotation(typeRef, typePath, descriptor, visible);
        return new TracingVisitor(super.visitInsnAnnotation(typeRef, typePath, descriptor, visible), w);
    }

    @Override
    public final void visitTypeInsn(int opcode, String type)
    {
        printer.visitTypeInsn(opcode, type);
        super.visitTypeInsn(opcode, type);
    }

    @Override
    public final void visitLookupSwitchInsn(GraphNode dflt, int[] keys, GraphNode[] labels)
    {
        // Keys and labels are paired by position over labels.length entries, so keys must be at
        // least as long as labels.
        printer.visitLookupSwitchInsn(dflt, keys, labels);
        super.visitLookupSwitchInsn(dflt, keys, labels);
    }

    @Override
    public final void visitInvokeDynamicInsn(String name, String desc, MemberRef bootstrapMethodHandle, Object... args)
    {
        // The arguments array is printed as one list, so arguments 1 and "x" print as [1, x];
        // strings inside the array are not quoted.
        printer.visitInvokeDynamicInsn(name, desc, bootstrapMethodHandle, args);
        super.visitInvokeDynamicInsn(name, desc, bootstrapMethodHandle, args);
    }

    @Override
    public final AnnotationHandler visitParameterAnnotation(int parameter, String descriptor, boolean visible)
    {
        // The parameter index and visibility print inline, e.g. @LFoo; // parameter 0, visible.
        TracePrinter w = printer.visitParameterAnnotation(parameter, descriptor, visible);
        return new TracingVisitor(super.visitParameterAnnotation(parameter, descriptor, visible), w);
    }

    /**
     * Not traced; only the base class handles it.
     */
    @Override
    public final void visitCode()
    {
        super.visitCode();
    }

    @Override
    public final void visitIincInsn(int var, int increment)
    {
        printer.visitIincInsn(var, increment);
        super.visitIincInsn(var, increment);
    }

    @Override
    public final void visitAttribute(NamedNode attr)
    {
        // The printer reads attr.name, so a null attribute throws before the base class is called.
        printer.visitAttribute(attr);
        super.visitAttribute(attr);
    }
}
