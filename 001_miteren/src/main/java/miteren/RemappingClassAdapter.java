/*
 * Class visitor that rewrites names, descriptors and signatures through a Remapper before passing
 * each event to the next visitor. visit records the unmapped class name, which visitField and
 * visitMethod later use as the owner when asking the remapper for member names, so visit must come
 * first. Returned field, annotation and module visitors are wrapped through AsmUtil, and method
 * visitors through wrapVisitor, so their nested events can be remapped too. When the next visitor
 * returns null, null is returned without wrapping.
 */
package miteren;

import org.objectweb.asm.Opcodes;

public class RemappingClassAdapter extends ClassScanner
{
    /**
     * Shared with every RemappingMethodAdapter created by wrapVisitor.
     */
    public final Remapper remapper;

    /**
     * Holds the unmapped internal name from visit. It stays null until visit runs, and member-name
     * lookups pass it as the owner.
     */
    private String className;

    public final ModuleVisitorBase visitModule(final String src, final int input, final String id)
    {
        final ModuleVisitorBase wrapper;

        // The module name goes through AsmUtil.remapName rather than through the remapper.
        if ((wrapper = super.visitModule(AsmUtil.remapName(src), input, id)) == null)
        {
            return null;
        }

        return AsmUtil.wrapVisitor(this, wrapper);
    }

    public final AnnotationHandler visitTypeAnnotation(final int typeRef, final MaskedBytes maskedTypeRef, final String dependency, final boolean valuesPresent)
    {
        final AnnotationHandler wrapper;

        if ((wrapper = super.visitTypeAnnotation(typeRef, maskedTypeRef, AsmUtil.mapInternal(remapper, dependency), valuesPresent)) == null)
        {
            return null;
        }

        return AsmUtil.wrapAnnotation(this, wrapper);
    }

    public final AnnotationHandler visitAnnotation(final String desc, final boolean visible)
    {
        final AnnotationHandler wrapper;

        if ((wrapper = super.visitAnnotation(AsmUtil.mapInternal(remapper, desc), visible)) == null)
        {
            return null;
        }

        return AsmUtil.wrapAnnotation(this, wrapper);
    }

    public final void visitAttribute(final NamedNode code)
    {
        super.visitAttribute(code);
    }

    /**
     * Each method visitor gets a RemappingMethodAdapter with this api and remapper. A subclass may
     * override this to wrap differently.
     */
    public NodeVisitor wrapVisitor(final NodeVisitor input)
    {
        return new RemappingMethodAdapter(api, input, remapper);
    }

    public RemappingClassAdapter(final ClassScanner output, final Remapper remapper)
    {
        // Delegates to the private constructor, which fixes the API level at ASM7.
        this(output, remapper, (byte)0);
    }

    public final FieldEventVisitor visitField(final int access, final String name, final String desc, final String signature, final Object value)
    {
        final FieldEventVisitor wrapper;

        final String newName;

        final String newDesc;

        final String newSignature;

        final Object newValue;

        // Field names are mapped using the unmapped class name recorded by visit.
        newName = remapper.mapFieldName(className, name);
        newDesc = AsmUtil.mapInternal(remapper, desc);
        newSignature = AsmUtil.remapSignature(remapper, signature, true);
        // A constant value is remapped only when present; null stays null.
        newValue = value == null ? null : AsmUtil.mapValue(remapper, value);

        if ((wrapper = super.visitField(access, newName, newDesc, newSignature, newValue)) == null)
        {
            return null;
        }

        return AsmUtil.wrapField(this, wrapper);
    }

    public final void visitNestHost(final String hostName)
    {
        super.visitNestHost(AsmUtil.remapInternalName(remapper, hostName));
    }

    public void visitOuterClass(final String owner, final String name, final String desc)
    {
        final String newDesc;

        final String newName;

        final String newOwner;

        // The owner is remapped on its own, while the enclosing method name is looked up with the
        // unmapped owner and descriptor.
        newOwner = AsmUtil.remapInternalName(remapper, owner);
        // A null name or desc is passed on as null.
        newName = name == null ? null : remapper.mapMethodName(owner, name, desc);
        newDesc = desc == null ? null : AsmUtil.mapInternal(remapper, desc);

        super.visitOuterClass(newOwner, newName, newDesc);
    }

    public final NodeVisitor visitMethod(final int access, final String name, final String method, final String signature, final String[] exceptions)
    {
        final String newMethod;
        final NodeVisitor mv;
        final String newSignature;
        final String newName;

        newMethod = AsmUtil.mapInternal(remapper, method);

        // The method name is looked up with the unmapped class name and the unmapped descriptor.
        newName = remapper.mapMethodName(className, name, method);

        // Null signatures and exception arrays pass through as null. Exception names are remapped
        // as internal names.
        if ((mv = super.visitMethod(access, newName, newMethod, (newSignature = AsmUtil.remapSignature(remapper, signature, false)) == null ? null : newSignature, exceptions == null ? null : AsmUtil.remapTypes(remapper, exceptions))) == null)
        {
            return null;
        }

        return wrapVisitor(mv);
    }

    public void visitInnerClass(final String name, final String outerName, final String innerName, final int access)
    {
        final String newInnerName;

        final String newOuterName;

        final String newName;

        newName = AsmUtil.remapInternalName(remapper, name);
        newOuterName = outerName == null ? null : AsmUtil.remapInternalName(remapper, outerName);
        // The simple inner name is mapped together with the unmapped full name of the inner class.
        newInnerName = innerName == null ? null : AsmUtil.remapInnerName(remapper, name, innerName);

        super.visitInnerClass(newName, newOuterName, newInnerName, access);
    }

    public final void visitNestMember(final String nestMember)
    {
        final String newNestMember;

        newNestMember = AsmUtil.remapInternalName(remapper, nestMember);

        super.visitNestMember(newNestMember);
    }

    public final void visit(final int version, final int access, final String name, final String signature, final String superName, final String[] interfaces)
    {
        final String newName;
        final String newSignature;

        newName = AsmUtil.remapInternalName(remapper, name);
        newSignature = AsmUtil.remapSignature(remapper, signature, false);

        // The unmapped name is kept, not newName, so later member lookups in visitField and
        // visitMethod use the original owner.
        this.className = name;

        // Super name and interfaces are remapped as internal names, and a null interface array
        // stays null.
        super.visit(version, access, newName, newSignature, AsmUtil.remapInternalName(remapper, superName), interfaces == null ? null : AsmUtil.remapTypes(remapper, interfaces));
    }

    private RemappingClassAdapter(final ClassScanner output, final Remapper remapper, final byte b)
    {
        super(Opcodes.ASM7, output);
        this.remapper = remapper;
    }
}
