package miteren;

import org.objectweb.asm.Opcodes;

/**
 * The class visitor of the @SideOnly filter (SideFilter, made by DeobfMappingMap.createFactory):
 * a class marked for the other side can't be loaded (SideCheckingLoader); each field and method is
 * held by a recorder until its annotations show whether it is marked for the other side, then dropped
 * or replayed to the next visitor (DeobfMappingMap.linkField, linkMethod).
 */
final class ClassRecorder extends ClassScanner
{
	/**
	 * The class's name, for the message of a class loaded on the wrong side.
	 */
	public final String name;
	private final FieldEntry field = new FieldEntry(this);
	private final MethodEntry method = new MethodEntry(this);

	ClassRecorder(final String name, final ClassScanner delegate)
	{
		super(Opcodes.ASM7, delegate);
		this.name = name;
	}

	@Override
	public AnnotationHandler visitAnnotation(final String desc, final boolean visible)
	{
		final AnnotationHandler next = super.visitAnnotation(desc, visible);
		return visible && desc.equals(DeobfMappingMap.getMcpVersion()) ? new SideCheckingLoader(this, next) : next;
	}

	@Override
	public FieldEventVisitor visitField(final int access, final String name, final String desc, final String signature, final Object value)
	{
		DeobfMappingMap.initField(field, access, name, desc, signature, value);
		return field;
	}

	@Override
	public NodeVisitor visitMethod(final int access, final String name, final String desc, final String signature, final String[] exceptions)
	{
		DeobfMappingMap.initMethod(method, access, name, desc, signature, exceptions);
		return method;
	}
}
