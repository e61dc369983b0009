/*
 * Forwards each visit event of the class scanner to an ASM ClassWriter, so that a class read into
 * the tree model can be written back as class bytes. Field, method and annotation visits return
 * wrappers around the writer's matching ASM visitors, so nested events take the same route. On the
 * way, the static toAsm overloads turn tree-model constants, type paths and unknown attributes
 * into ASM objects. Calls must come in the order ClassWriter expects, ending with visitEnd before
 * the writer's bytes are read.
 */
package miteren;

import org.objectweb.asm.Attribute;
import org.objectweb.asm.ByteVector;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.ConstantDynamic;
import org.objectweb.asm.Handle;
import org.objectweb.asm.Type;
import org.objectweb.asm.TypePath;

import org.objectweb.asm.Opcodes;

/**
 * The class writer: hands the visited class to ASM's ClassWriter, which computes the maximum stack
 * and locals (frames are written as visited). Module descriptors are not written.
 */
public class ClassBuilder extends ClassScanner {
	public final ClassWriter writer;

	public ClassBuilder() {
		// COMPUTE_MAXS makes ASM derive each method's max stack and locals from its code, so
		// values given to visitMaxs are not kept.
		this(new ClassWriter(ClassWriter.COMPUTE_MAXS));
	}

	public ClassBuilder(ClassWriter writer) {
		super(Opcodes.ASM7);
		this.writer = writer;
	}

	@Override
	public final void visit(int version, int access, String name, String signature, String superName, String[] interfaces) {
		writer.visit(version, access, name, signature, superName, interfaces);
	}

	@Override
	public final void visitSource(String source, String debug) {
		writer.visitSource(source, debug);
	}

	@Override
	public final ModuleVisitorBase visitModule(String name, int access, String version) {
		return null;
	}

	@Override
	public final void visitNestHost(String nestHost) {
		writer.visitNestHost(nestHost);
	}

	@Override
	public final void visitOuterClass(String owner, String name, String descriptor) {
		writer.visitOuterClass(owner, name, descriptor);
	}

	@Override
	public final AnnotationHandler visitAnnotation(String descriptor, boolean visible) {
		// The writer's ASM annotation visitor is wrapped, so element values and nested annotations
		// go to the same class output.
		return AnnotationWriter.of(writer.visitAnnotation(descriptor, visible));
	}

	@Override
	public final AnnotationHandler visitTypeAnnotation(int typeRef, MaskedBytes typePath, String descriptor, boolean visible) {
		// The path is converted before the call, and a null path stays null.
		return AnnotationWriter.of(writer.visitTypeAnnotation(typeRef, toAsm(typePath), descriptor, visible));
	}

	@Override
	public final void visitAttribute(NamedNode attribute) {
		writer.visitAttribute(toAsm(attribute));
	}

	@Override
	public final void visitNestMember(String nestMember) {
		writer.visitNestMember(nestMember);
	}

	@Override
	public final void visitInnerClass(String name, String outerName, String innerName, int access) {
		writer.visitInnerClass(name, outerName, innerName, access);
	}

	@Override
	public final FieldEventVisitor visitField(int access, String name, String descriptor, String signature, Object value) {
		// The returned wrapper feeds the ASM field visitor, so field annotations and attributes
		// end up in this writer's class.
		return new FieldWriter(writer.visitField(access, name, descriptor, signature, value));
	}

	@Override
	public final NodeVisitor visitMethod(int access, String name, String descriptor, String signature, String[] exceptions) {
		// Instructions visited on the returned builder go straight into the ASM method visitor
		// created here.
		return new MethodBuilder(writer.visitMethod(access, name, descriptor, signature, exceptions));
	}

	@Override
	public final void visitEnd() {
		writer.visitEnd();
	}

	/**
	 * Constants of the tree model as ASM's: types, handles and dynamic constants are converted,
	 * anything else is passed as it is.
	 */
	public static Object toAsm(Object value) {
		if (value instanceof Descriptor) {
			Descriptor type = (Descriptor) value;
			// Only the slice from offset to end of the shared descriptor string describes this
			// type.
			String text = type.descriptor.substring(type.offset, type.end);
			// Sorts 10 and 12 take the text as an internal name through getObjectType, and sort 11
			// builds a method type. Every other sort is parsed by getType as a field descriptor.
			return type.sort == 10 || type.sort == 12 ? Type.getObjectType(text) : type.sort == 11 ? Type.getMethodType(text) : Type.getType(text);
		}
		if (value instanceof MemberRef) {
			MemberRef ref = (MemberRef) value;
			return new Handle(ref.tag, ref.owner, ref.name, ref.descriptor, ref.isInterface);
		}
		if (value instanceof DynamicConstantSpec) {
			DynamicConstantSpec spec = (DynamicConstantSpec) value;
			// The bootstrap goes through the MemberRef branch and is cast to Handle, so anything
			// else there throws ClassCastException. The bootstrap arguments are converted one
			// element at a time, so nested dynamic constants are handled too.
			return new ConstantDynamic(spec.name, spec.descriptor, (Handle) toAsm(spec.bootstrap), toAsm(spec.bootstrapArgs));
		}
		return value;
	}

	public static Object[] toAsm(Object[] values) {
		// A null array maps to null rather than to an empty array.
		if (values == null)
			return null;
		Object[] result = new Object[values.length];
		for (int i = 0; i < values.length; ++i)
			result[i] = toAsm(values[i]);
		return result;
	}

	public static TypePath toAsm(MaskedBytes path) {
		// The path passes through its text form, so MaskedBytes.toString must produce the syntax
		// that TypePath.fromString parses.
		return path == null ? null : TypePath.fromString(path.toString());
	}

	/**
	 * An attribute ASM does not know, written with its bytes as read.
	 */
	public static Attribute toAsm(final NamedNode attribute) {
		return new Attribute(attribute.name) {
			@Override
			protected ByteVector write(ClassWriter classWriter, byte[] code, int codeLength, int maxStack, int maxLocals) {
				// The write arguments are ignored, and each write emits the stored data bytes
				// unchanged, so data must not be null.
				return new ByteVector().putByteArray(attribute.data, 0, attribute.data.length);
			}
		};
	}
}
