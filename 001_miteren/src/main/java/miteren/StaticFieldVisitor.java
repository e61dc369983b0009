package miteren;

import org.objectweb.asm.Opcodes;

/**
 * LaunchLoaderPatcher's visitor of the static final fields it holds back: the field is recorded in
 * the patcher's field node and written at its end. In a class marked @ObjectHolder, whose fields
 * Forge sets after the class is initialised, the field loses its final flag and is marked with
 * FieldMarker, so that the patched Forge helpers set it as a plain field.
 */
final class StaticFieldVisitor extends FieldEventVisitor
{
	static final String MARKER_DESCRIPTOR = "L" + FieldMarker.class.getName().replace('.', '/') + ";";

	private final LaunchLoaderPatcher patcher;
	private final FieldInfo field;

	StaticFieldVisitor(final LaunchLoaderPatcher patcher, final FieldInfo field)
	{
		super(Opcodes.ASM7, field);
		this.patcher = patcher;
		this.field = field;
	}

	@Override
	public void visitEnd()
	{
		if (patcher.objectHolderSeen)
		{
			field.access &= ~0x10;
			field.visitAnnotation(MARKER_DESCRIPTOR, true);
			patcher.loaderPatched = true;
		}
		if (patcher.delegate != null)
			field.accept(patcher.delegate);
		field.visibleAnnotations = null;
		field.invisibleAnnotations = null;
		field.visibleTypeAnnotations = null;
		field.invisibleTypeAnnotations = null;
		field.attrs = null;
	}
}
