package miteren;

/**
 * Collects class contents as constant-pool indices and byte buffers. Fields and methods are singly
 * linked lists in visit order.
 */
public class ClassBuilder extends DelegatingVisitor3 {
	
	public int apiLevel;
	public int access;
	public int version;
	public int thisClassIndex;
	public int signatureIndex;
	public int superNameIndex;
	public int interfaceCount;
	public int[] interfaceIndices;
	public int sourceFileIndex;
	public ByteArrayBuffer debugExtension;
	public int enclosingClassIndex;
	public int enclosingMethodIndex;
	public AnnotationWriter visibleAnnotations;
	public AnnotationWriter visibleTypeAnnotations;
	public NamedNode attributes;
	
	public int nestMemberCount;
	public int nestHostIndex;
	public ByteArrayBuffer nestMembers;
	public int innerClassCount;
	public ByteArrayBuffer innerClasses;
	public ClassInfoWriter module;
	public AnnotationWriter invisibleAnnotations;
	public AnnotationWriter invisibleTypeAnnotations;
	
	public FieldWriter firstField;
	public FieldWriter lastField;
	public MethodBuilder firstMethod;
	public MethodBuilder lastMethod;
	/**
	 * All index fields refer to this pool; 0 means not set.
	 */
	public final DynamicPool symbolTable = new DynamicPool(this);
	
	public ClassBuilder() {
		this((byte) 0);
	}

	private ClassBuilder(byte marker) {
		// 458752 is the API value passed to the base visitor. apiLevel starts at 0.
		super(458752);
		apiLevel = 0;
	}

	@Override
	public final NodeVisitor visitField(int access, String name, String desc, String signature, Object value) {
		FieldWriter field = new FieldWriter(this.symbolTable, access, name, desc, signature, value);
		if (this.firstField == null) {
			this.firstField = field;
		} else {
			this.lastField.nextField = field;
		}

		this.lastField = field;
		return field;
	}

	@Override
	public final void visitEnd() {
	}

	@Override
	public final void visitHeader(int access, int version, String name, String signature, String superName,
			String[] interfaces) {
		this.access = access;
		this.version = version;
		// Only the low 16 bits of access go into the class entry.
		this.thisClassIndex = AsmUtil.setClassName(this.symbolTable, access & '\uffff', name);
		if (signature != null) {
			this.signatureIndex = AsmUtil.addConstantUtf8(this.symbolTable, signature);
		}

		// A null super name is stored as index 0.
		this.superNameIndex = superName == null ? 0 : AsmUtil.addConstantClass(this.symbolTable, superName).access;
		// Null or empty interfaces leave interfaceCount 0 and interfaceIndices null.
		if (interfaces != null && interfaces.length > 0) {
			this.interfaceCount = interfaces.length;
			this.interfaceIndices = new int[this.interfaceCount];

			for (int i = 0; i < this.interfaceCount; ++i) {
				this.interfaceIndices[i] = AsmUtil.addConstantClass(this.symbolTable, interfaces[i]).access;
			}
		}

		if (this.apiLevel == 1 && (access & '\uffff') >= 51) {
			this.apiLevel = 2;
		}

	}

	@Override
	public final void visitNestMember(String nestMember) {
		if (this.nestMembers == null) {
			this.nestMembers = new ByteArrayBuffer();
		}

		// The count and buffer grow together; each member adds one two-byte class index.
		++this.nestMemberCount;
		AsmUtil.putShort(this.nestMembers, AsmUtil.addConstantClass(this.symbolTable, nestMember).access);
	}

	@Override
	public final ModuleVisitorBase visitTypeAnnotationDefault(String name, int id, String value) {
		// Only the latest writer is kept, so a second call replaces the first. A null value is
		// stored as index 0.
		return this.module = new ClassInfoWriter(this.symbolTable,
				AsmUtil.addConstantModule(this.symbolTable, name).access, id,
				value == null ? 0 : AsmUtil.addConstantUtf8(this.symbolTable, value));
	}

	@Override
	public final void visitSource(String source) {
		// Stored as a class entry in nestHostIndex; a later call overwrites it.
		this.nestHostIndex = AsmUtil.addConstantClass(this.symbolTable, source).access;
	}

	@Override
	public final DelegatingVisitor2 visitNamed(int typeRef, MaskedBytes typePath, String descriptor, boolean visible) {
		// Header is target, path, descriptor index, then a zero short. Writers are chained newest
		// first, separately by visibility.
		ByteArrayBuffer buffer = new ByteArrayBuffer();
		AsmUtil.putTarget(typeRef, buffer);
		AsmUtil.putPath(typePath, buffer);
		AsmUtil.putShort(AsmUtil.putShort(buffer, AsmUtil.addConstantUtf8(this.symbolTable, descriptor)), 0);
		if (visible) {
			return this.visibleTypeAnnotations = new AnnotationWriter(this.symbolTable, buffer, this.visibleTypeAnnotations);
		}
		return this.invisibleTypeAnnotations = new AnnotationWriter(this.symbolTable, buffer, this.invisibleTypeAnnotations);
	}

	@Override
	public final void visitOuterClass(String owner, String name, String descriptor) {
		this.enclosingClassIndex = AsmUtil.addConstantClass(this.symbolTable, owner).access;
		// The enclosing method is recorded only when both name and descriptor are given.
		if (name != null && descriptor != null) {
			this.enclosingMethodIndex = AsmUtil.addNameAndType(this.symbolTable, name, descriptor);
		}

	}

	@Override
	public final void visitSourceFile(String name, String debugExtension) {
		if (name != null) {
			this.sourceFileIndex = AsmUtil.addConstantUtf8(this.symbolTable, name);
		}

		if (debugExtension != null) {
			// Integer.MAX_VALUE is the length bound passed to putUtf8 for the whole extension.
			this.debugExtension = AsmUtil.putUtf8(new ByteArrayBuffer(), debugExtension, 0, Integer.MAX_VALUE);
		}

	}

	@Override
	public final void visitInnerClass(String lookupname, String owner, String name, int access) {
		if (this.innerClasses == null) {
			this.innerClasses = new ByteArrayBuffer();
		}

		MemberInfo info;
		// A nonzero index on the pool entry means the class is already listed, so each class gets
		// one row of four shorts. The entry then stores its 1-based row.
		if ((info = AsmUtil.addConstantClass(this.symbolTable, lookupname)).index == 0) {
			++this.innerClassCount;
			AsmUtil.putShort(this.innerClasses, info.access);
			AsmUtil.putShort(this.innerClasses, owner == null ? 0 : AsmUtil.addConstantClass(this.symbolTable, owner).access);
			AsmUtil.putShort(this.innerClasses, name == null ? 0 : AsmUtil.addConstantUtf8(this.symbolTable, name));
			AsmUtil.putShort(this.innerClasses, access);
			info.index = this.innerClassCount;
		}

	}

	@Override
	public final void visitCode(NamedNode attribute) {
		// Attributes are pushed to the front, so the list is in reverse visit order.
		attribute.next = this.attributes;
		this.attributes = attribute;
	}

	@Override
	public final MethodVisitorBase visitMethod(int access, String name, String descriptor, String signature, String[] exceptions) {
		// Each method takes apiLevel as it is at this call, so the header visit must come first
		// for any upgrade to apply.
		MethodBuilder methodNodeGenerator = new MethodBuilder(this.symbolTable, access, name,
				descriptor, signature, exceptions, this.apiLevel);
		if (this.firstMethod == null) {
			this.firstMethod = methodNodeGenerator;
		} else {
			this.lastMethod.nextMethod = methodNodeGenerator;
		}

		this.lastMethod = methodNodeGenerator;
		return methodNodeGenerator;
	}

	@Override
	public final DelegatingVisitor2 visitAnnotation(String descriptor, boolean visible) {
		ByteArrayBuffer buffer;
		AsmUtil.putShort(AsmUtil.putShort(buffer = new ByteArrayBuffer(), AsmUtil.addConstantUtf8(this.symbolTable, descriptor)),
				0);
		if (visible) {
			return this.visibleAnnotations = new AnnotationWriter(this.symbolTable, buffer, this.visibleAnnotations);
		}
		return this.invisibleAnnotations = new AnnotationWriter(this.symbolTable, buffer, this.invisibleAnnotations);
	}

}
