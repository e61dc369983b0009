/*
 * Collects module-style table entries as they are visited. Each callback turns names into
 * constant-pool indices through the shared CodeGenContext, using package, module or class symbol
 * lookups or a UTF-8 index. It writes these as 16-bit values into one of six ByteArrayBuffers.
 * Every buffer has a paired counter that grows by one per entry, not per byte. visitDescriptor is
 * the exception and only sets sourceIndex.
 */
package miteren;

final class ClassInfoWriter extends ModuleVisitorBase
{
    public final CodeGenContext context;
    public final int version;
    public final int access;
    public int sourceIndex;
    public final ByteArrayBuffer innerClasses;
    public int innerClassCount;
    public final ByteArrayBuffer visibleTypeAnnotations;
    public int visibleTypeAnnotationCount;
    public final ByteArrayBuffer invisibleTypeAnnotations;
    public int invisibleTypeAnnotationCount;
    public final ByteArrayBuffer invisibleAnnotations;
    public int invisibleAnnotationCount;
    public final ByteArrayBuffer nestMembers;
    public int nestMemberCount;
    public final int flags;
    public final ByteArrayBuffer visibleAnnotations;
    public int visibleAnnotationCount;
    
    @Override
    public final void visitMemberRef(final String s, final int n, final String... array) {
        // putShort returns its buffer, so the nested calls write inner to outer. The order is the
        // package index, then n, then the module count, then one index per module; a null array
        // writes a count of 0. For example, ("a/b", 0, "m1", "m2") adds 10 bytes.
        GLStateUtil.putShort(GLStateUtil.putShort(this.invisibleTypeAnnotations, GLStateUtil.packageSymbol(this.context, s).index), n);
        if (array == null) {
            GLStateUtil.putShort(this.invisibleTypeAnnotations, 0);
        }
        else {
            GLStateUtil.putShort(this.invisibleTypeAnnotations, array.length);
            for (final String s2 : array) {
                GLStateUtil.putShort(this.invisibleTypeAnnotations, GLStateUtil.moduleSymbol(this.context, s2).index);
            }
        }
        ++this.invisibleTypeAnnotationCount;
    }
    
    @Override
    public final void visitDescriptor(final String s) {
        // Each call overwrites the previous index.
        this.sourceIndex = GLStateUtil.classSymbol(this.context, s).index;
    }
    
    @Override
    public final void visitMethodRef(final String s, final int n, final String... array) {
        // Same entry layout as visitMemberRef, but written to visibleTypeAnnotations with its own
        // counter.
        GLStateUtil.putShort(GLStateUtil.putShort(this.visibleTypeAnnotations, GLStateUtil.packageSymbol(this.context, s).index), n);
        if (array == null) {
            GLStateUtil.putShort(this.visibleTypeAnnotations, 0);
        }
        else {
            GLStateUtil.putShort(this.visibleTypeAnnotations, array.length);
            for (final String s2 : array) {
                GLStateUtil.putShort(this.visibleTypeAnnotations, GLStateUtil.moduleSymbol(this.context, s2).index);
            }
        }
        ++this.visibleTypeAnnotationCount;
    }
    
    @Override
    public final void visitEnd() {
    }
    
    /**
     * Packages are resolved with packageSymbol, but used services with classSymbol.
     */
    @Override
    public final void visitOwner(final String s) {
        // Each call adds a single 2-byte index as one entry.
        GLStateUtil.putShort(this.visibleAnnotations, GLStateUtil.packageSymbol(this.context, s).index);
        ++this.visibleAnnotationCount;
    }
    
    @Override
    public final void visitTypeName(final String s) {
        // Each call adds a single 2-byte class index as one entry.
        GLStateUtil.putShort(this.invisibleAnnotations, GLStateUtil.classSymbol(this.context, s).index);
        ++this.invisibleAnnotationCount;
    }
    
    @Override
    public final void visitPair(final String s, final String... array) {
        // array must be non-null because its length is written directly. For example, ("A", "B",
        // "C") adds three class indices plus a count of 2, which is 8 bytes in total.
        GLStateUtil.putShort(this.nestMembers, GLStateUtil.classSymbol(this.context, s).index);
        GLStateUtil.putShort(this.nestMembers, array.length);
        for (final String s2 : array) {
            GLStateUtil.putShort(this.nestMembers, GLStateUtil.classSymbol(this.context, s2).index);
        }
        ++this.nestMemberCount;
    }
    
    @Override
    public final void visitIndexedRef(final String s, final int n, final String s2) {
        // The entry is always 6 bytes: the module index, n, and the UTF-8 index of s2, or 0 when
        // s2 is null.
        GLStateUtil.putShort(GLStateUtil.putShort(GLStateUtil.putShort(this.innerClasses, GLStateUtil.moduleSymbol(this.context, s).index), n), (s2 == null) ? 0 : GLStateUtil.utf8Index(this.context, s2));
        ++this.innerClassCount;
    }
    
    /**
     * Every buffer starts empty with its count at zero. The source index stays 0 until visitDescriptor
     * is called.
     */
    public ClassInfoWriter(final CodeGenContext context, final int version, final int access, final int flags) {
        super();
        this.context = context;
        this.version = version;
        this.access = access;
        this.flags = flags;
        this.innerClasses = new ByteArrayBuffer();
        this.visibleTypeAnnotations = new ByteArrayBuffer();
        this.invisibleTypeAnnotations = new ByteArrayBuffer();
        this.invisibleAnnotations = new ByteArrayBuffer();
        this.nestMembers = new ByteArrayBuffer();
        this.visibleAnnotations = new ByteArrayBuffer();
    }
}
