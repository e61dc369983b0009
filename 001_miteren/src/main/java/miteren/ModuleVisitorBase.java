/*
 * Base for a chain of visitors. Each visit method forwards its arguments unchanged to the
 * delegate, or does nothing when the delegate is null. A subclass overrides the calls it cares
 * about and calls super to keep passing events down the chain. The no-argument constructor builds
 * an ASM7 visitor with no delegate.
 */
package miteren;

import org.objectweb.asm.Opcodes;

public abstract class ModuleVisitorBase {
	private int api;

	/**
	 * The object visitor to which this visitor must delegate calls. May be
	 * {@literal null}.
	 */
	private ModuleVisitorBase delegate;

	public ModuleVisitorBase() {
		this(Opcodes.ASM7, null);
	}

	/**
	 * Any API level other than ASM6 or ASM7 is rejected with an IllegalArgumentException before
	 * any field is set.
	 */
	public ModuleVisitorBase(final int api, final ModuleVisitorBase delegate) {
		// only the ASM6 and ASM7 API levels are accepted
		if (api != Opcodes.ASM6 && api != Opcodes.ASM7) {
			throw new IllegalArgumentException();
		}
		this.api = api;
		this.delegate = delegate;
	}

	public void visitEnd() {
		if (delegate != null) {
			delegate.visitEnd();
		}
	}

	public void visitPair(final String name, final String... descriptor) {
		if (delegate != null) {
			delegate.visitPair(name, descriptor);
		}
	}

	public void visitDescriptor(final String name) {
		if (delegate != null) {
			delegate.visitDescriptor(name);
		}
	}

	public void visitOwner(final String name) {
		if (delegate != null) {
			delegate.visitOwner(name);
		}
	}

	public void visitTypeName(final String name) {
		if (delegate != null) {
			delegate.visitTypeName(name);
		}
	}

	public void visitIndexedRef(final String owner, final int index,
			String name) {
		if (delegate != null) {
			delegate.visitIndexedRef(owner, index, name);
		}
	}

	public void visitMethodRef(final String owner, final int index,
			String... name) {
		if (delegate != null) {
			delegate.visitMethodRef(owner, index, name);
		}
	}

	public void visitMemberRef(final String owner, final int index,
			String... name) {
		if (delegate != null) {
			delegate.visitMemberRef(owner, index, name);
		}
	}
}
