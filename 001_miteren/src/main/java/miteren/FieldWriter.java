package miteren;

// ASM bytecode writer for class fields.
// Generates field definitions with annotations and attributes for ASM-generated classes.
final class FieldWriter extends FieldEventVisitor {
    // Constant pool for writing field data
    public final CodeGenContext pool;
    // Field access flags
    public final int access;
    // Index of field name in constant pool
    public final int descIndex;
    // Index of field type descriptor in constant pool
    public final int nameIndex;
    // Index of generic signature in constant pool (0 if none)
    public int signatureIndex;
    // Index of constant value in constant pool (0 if none)
    public int valueIndex;
    // Linked list of field attributes
    public NamedNode attributes;
    // Annotation writers for visible, invisible, and type annotations
    public AnnotationWriter annotations;
    public AnnotationWriter visibleAnnotations;
    public AnnotationWriter invisibleAnnotations;
    public AnnotationWriter typeAnnotations;

    // Generate annotation visitor for this field.
    // Creates AnnotationWriter and adds to visible or invisible list based on visibility flag.
    @Override
    public final DelegatingVisitor2 visitAnnotation(String desc, boolean visible) {
        ByteArrayBuffer data = new ByteArrayBuffer();
        int descIndex = GLStateUtil.utf8Index(this.pool, desc);
        // Write annotation descriptor and empty value count
        GLStateUtil.putShort(GLStateUtil.putShort(data, descIndex), 0);
        
        if (visible) {
            // Create visible annotation and chain to previous annotations
            this.visibleAnnotations = new AnnotationWriter(this.pool, data, this.visibleAnnotations);
            return this.visibleAnnotations;
        } else {
            // Create invisible annotation and chain to previous annotations
            this.invisibleAnnotations = new AnnotationWriter(this.pool, data, this.invisibleAnnotations);
            return this.invisibleAnnotations;
        }
    }

    // Generate type annotation visitor for this field.
    // Handles type annotations with type references and paths.
    @Override
    public final DelegatingVisitor2 visitTypeAnnotation(int typeRef, MaskedBytes typePath, String desc, boolean visible) {
        ByteArrayBuffer data = new ByteArrayBuffer();
        // Write type annotation metadata (type reference and path)
        GLStateUtil.writeTypeRef(typeRef, data);
        GLStateUtil.writeTypePath(typePath, data);
        int descIndex = GLStateUtil.utf8Index(this.pool, desc);
        // Write annotation descriptor and empty value count
        GLStateUtil.putShort(GLStateUtil.putShort(data, descIndex), 0);

        if (visible) {
            // Create visible type annotation and chain to previous type annotations
            this.annotations = new AnnotationWriter(this.pool, data, this.annotations);
            return this.annotations;
        } else {
            // Create invisible type annotation and chain to previous type annotations
            this.typeAnnotations = new AnnotationWriter(this.pool, data, this.typeAnnotations);
            return this.typeAnnotations;
        }
    }

    // Complete field visiting (no additional processing needed).
    @Override
    public final void visitEnd() {
    }

    // Add an attribute to this field's attribute list.
    @Override
    public final void visitAttribute(NamedNode attr) {
        // Prepends, so the list holds attributes in reverse visit order.
        attr.next = this.attributes;
        this.attributes = attr;
    }

    // Constructor that initializes field writer with all field information.
    public FieldWriter(CodeGenContext pool, int access, String name, String desc, String signature, Object value) {
        // 458752 is the ASM7 API level.
        super(458752);
        this.pool = pool;
        this.access = access;
        // descIndex receives the name's pool index and nameIndex the descriptor's.
        this.descIndex = GLStateUtil.utf8Index(pool, name);
        this.nameIndex = GLStateUtil.utf8Index(pool, desc);
        
        // Add signature attribute if generic type information present
        if (signature != null) {
            // Stays 0 when there is no signature.
            this.signatureIndex = GLStateUtil.utf8Index(pool, signature);
        }
        
        // Constant value index, if a value is given
        if (value != null) {
            // Only the pool index of the constant is kept; a null value leaves 0.
            this.valueIndex = GLStateUtil.constantOf(pool, value).index;
        }
    }
}
