package miteren;

/**
 * Writes annotation entries into a shared buffer and counts them, so the two-byte count slot can
 * be filled in at visitEnd.
 */
final class AnnotationWriter extends DelegatingVisitor2
{
	public final AnnotationWriter parent;// may be null
	public final CodeGenContext classWriter;
	private boolean visible;
	private int lengthPos;
	private int count;
	public AnnotationWriter child;
	public final ByteArrayBuffer buffer;

	@Override public final void visitOuterClass(String name2, String name, String descriptor)
	{
		// Counted as one entry, like the other visit methods, so the count patched in visitEnd
		// stays right.
		count++;
		if (visible) AsmUtil.putShort(buffer, AsmUtil.newUtf8(classWriter, name2));
		AsmUtil.putShort(AsmUtil.putOp(buffer, 0x65, AsmUtil.newUtf8(classWriter, name)), AsmUtil.newUtf8(classWriter, descriptor));
	}
	public AnnotationWriter(final CodeGenContext classWriter, final ByteArrayBuffer buffer, final AnnotationWriter parent)
	{
		this(classWriter, true, buffer, parent);
	}
	public AnnotationWriter(final CodeGenContext classWriter, boolean visible,final ByteArrayBuffer buffer, final AnnotationWriter parent)
	{
		super(458752);// API version 7 << 16
		this.classWriter = classWriter;
		this.visible = visible;
		this.buffer = buffer;
		// The count slot is taken to be the last two bytes already in the buffer. For example,
		// buffer length 10 puts the count at bytes 8 and 9. An empty buffer gives -1, meaning
		// there is nothing to patch.
		this.lengthPos = buffer.length == 0 ? -1 : buffer.length - 2;
		this.parent = parent;
		// The parent keeps only the most recently created child.
		if (parent != null) parent.child = this;
	}

	@Override public final void visitEnd()
	{
		if (this.lengthPos != -1)
		{
			final byte[] b = this.buffer.bytes;
			// The count is stored big-endian, so 300 becomes 0x01, 0x2C. Counts above 65535 keep
			// only their low 16 bits.
			b[this.lengthPos] = (byte) (this.count >>> 8);
			b[this.lengthPos + 1] = (byte) this.count;
		}
	};
	@Override public final void visitValue(final String name, final Object value)
	{
		this.count++;
		// Entries get a name index only when visible. Array element writers are built with visible
		// false, so their entries are unnamed.
		if (this.visible) AsmUtil.putShort(this.buffer, AsmUtil.newUtf8(this.classWriter, name));
		if (value instanceof String) AsmUtil.putOp(this.buffer, 's', AsmUtil.newUtf8(this.classWriter, (String) value));
		else if (value instanceof Byte) AsmUtil.putOp(this.buffer, 'B', AsmUtil.newConst(this.classWriter, ((Byte) value).byteValue()).access);
		else if (value instanceof Boolean) AsmUtil.putOp(this.buffer, 'Z', AsmUtil.newConst(this.classWriter, (((Boolean) value).booleanValue() ? 1 : 0)).access);
		else if (value instanceof Character) AsmUtil.putOp(this.buffer, 'C', AsmUtil.newConst(this.classWriter, ((Character) value).charValue()).access);
		else if (value instanceof Short) AsmUtil.putOp(this.buffer, 'S', AsmUtil.newConst(this.classWriter, ((Short) value).shortValue()).access);
		else if (value instanceof Descriptor) AsmUtil.putOp(this.buffer, 'c', AsmUtil.newUtf8(this.classWriter, AsmUtil.toDescriptor((Descriptor) value)));
		else if (value instanceof byte[])
		{
			final byte[] v = (byte[]) value;
			final int mv = v.length;
			// An array entry is its tag and element count, then one tagged entry per element. An
			// empty array writes only the count.
			AsmUtil.putOp(this.buffer, '[', mv);
			for (final byte b : v) AsmUtil.putOp(this.buffer, 'B', AsmUtil.newConst(this.classWriter, b).access);
		}
		else if (value instanceof boolean[])
		{
			final boolean[] v = (boolean[]) value;
			final int mv = v.length;
			AsmUtil.putOp(this.buffer, '[', mv);
			for (final boolean b : v) AsmUtil.putOp(this.buffer, 'Z', AsmUtil.newConst(this.classWriter, (b ? 1 : 0)).access);
		}
		else if (value instanceof short[])
		{
			final short[] v = (short[]) value;
			final int mv = v.length;
			AsmUtil.putOp(this.buffer, '[', mv);
			for (final short b : v) AsmUtil.putOp(this.buffer, 'S', AsmUtil.newConst(this.classWriter, b).access);
		}
		else if (value instanceof char[])
		{
			final char[] v = (char[]) value;
			final int mv = v.length;
			AsmUtil.putOp(this.buffer, '[', mv);
			for (final char b : v) AsmUtil.putOp(this.buffer, 'C', AsmUtil.newConst(this.classWriter, b).access);
		}
		else if (value instanceof int[])
		{
			final int[] v = (int[]) value;
			final int mv = v.length;
			AsmUtil.putOp(this.buffer, '[', mv);
			for (final int b : v) AsmUtil.putOp(this.buffer, 'I', AsmUtil.newConst(this.classWriter, b).access);
		}
		else if (value instanceof long[])
		{
			final long[] v = (long[]) value;
			final int mv = v.length;
			AsmUtil.putOp(this.buffer, '[', mv);
			for (final long b : v) AsmUtil.putOp(this.buffer, 'J', AsmUtil.newConst(this.classWriter, b).access);
		}
		else if (value instanceof float[])
		{
			final float[] v = (float[]) value;
			final int mv = v.length;
			AsmUtil.putOp(this.buffer, '[', mv);
			for (final float b : v) AsmUtil.putOp(this.buffer, 'F', AsmUtil.newConst(this.classWriter, b).access);
		}
		else if (value instanceof double[])
		{
			final double[] v = (double[]) value;
			final int mv = v.length;
			AsmUtil.putOp(this.buffer, '[', mv);
			for (final double b : v) AsmUtil.putOp(this.buffer, 'D', AsmUtil.newConst(this.classWriter, b).access);
		}
		else
		{
			final MemberInfo mm = AsmUtil.newConst(this.classWriter, value);
			// The constant's modifiers value picks the tag character from this string, so 3 gives
			// 'I'. It must match the numbering newConst uses.
			AsmUtil.putOp(this.buffer, ".s.IFJDCS".charAt(mm.modifiers), mm.access);
		}
	}
	@Override public final DelegatingVisitor2 visitField(final String string, final String string2)
	{
		this.count++;
		if (this.visible) AsmUtil.putShort(this.buffer, AsmUtil.newUtf8(this.classWriter, string));
		// The zero written here is a placeholder count. The returned writer's lengthPos lands on
		// it, and its visitEnd overwrites it. That writer names its entries, because the
		// three-argument constructor sets visible true.
		AsmUtil.putShort(AsmUtil.putOp(buffer, '@', AsmUtil.newUtf8(this.classWriter, string2)), 0);;
		return new AnnotationWriter(this.classWriter, this.buffer, null);
	}
	@Override public final DelegatingVisitor2 visitAnnotation(final String name)
	{
		this.count++;
		if (this.visible) AsmUtil.putShort(this.buffer, AsmUtil.newUtf8(this.classWriter, name));
		// The zero count is a placeholder that the returned unnamed-entry writer patches at
		// visitEnd.
		AsmUtil.putOp(buffer, '[', 0);
		return new AnnotationWriter(this.classWriter, false, this.buffer, null);
	}
}
