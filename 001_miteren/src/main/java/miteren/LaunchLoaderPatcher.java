/*
 * Rewrites LaunchClassLoader references in field types and method descriptors to
 * ClassPatcher.selfDescriptor, and records in loaderPatched whether any were found. remapType
 * hands this visitor and its lock to AsmUtil.wrapClassVisitor. isEnabled returns the flag, clears
 * the state for the class and unlocks, so it must be called while the lock is held. When
 * assertions are off, static final fields are captured into classNode and passed to a
 * StaticFieldVisitor.
 */
package miteren;

import miteren.launch.Tag;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class LaunchLoaderPatcher extends ClassVisitorAdapter implements TypeRemapper
{
	public final FieldInfo classNode;
	private LaunchLoaderRemapVisitor methodPatcher;
	private FieldEventVisitor fieldPatcher;
	public boolean loaderPatched;
	/**
	 * isEnabled unlocks this, so every pass must lock it first. Otherwise ReentrantLock throws
	 * IllegalMonitorStateException.
	 */
	public final Lock lock;
	public boolean objectHolderSeen;

	public LaunchLoaderPatcher()
	{
		this((byte) 0);
	}

	private LaunchLoaderPatcher(final byte unused)
	{
		this.methodPatcher = new LaunchLoaderRemapVisitor(this);
		this.classNode = new FieldInfo(0, "", "", null, null);
		this.fieldPatcher = new StaticFieldVisitor(this, this.classNode);
		this.lock = new ReentrantLock();
		this.objectHolderSeen = false;
	}

	@Override
	public final boolean isEnabled()
	{
		// Read before it is reset so the result belongs to the pass that just ended.
		boolean patched = this.loaderPatched;
		this.loaderPatched = false;
		this.clear();
		this.lock.unlock();
		return patched;
	}

	@Override
	public final void clear()
	{
		super.clear();
		this.currentClass = null;
		this.objectHolderSeen = false;
	}

	@Override
	public final AnnotationHandler visitAnnotation(final String desc, final boolean visible)
	{
		if(AsmUtil.isAssertionsOff() && visible && desc.equals("Lnet/minecraftforge/fml/common/registry/GameRegistry$ObjectHolder;"))
		{
			this.objectHolderSeen = true;
		}
		return super.visitAnnotation(desc, visible);
	}

	@Override
	public final FieldEventVisitor visitField(final int access, final String name, String desc, final String signature, final Object value)
	{
		// Only a field whose type is exactly LaunchClassLoader is changed, whereas visitMethod
		// replaces every occurrence inside a descriptor, for example
		// (Lnet/minecraft/launchwrapper/LaunchClassLoader;I)V.
		if(desc.equals("Lnet/minecraft/launchwrapper/LaunchClassLoader;"))
		{
			desc = ClassPatcher.selfDescriptor;
			this.loaderPatched = true;
		}
		// static final fields are collected instead of being passed on
		if(AsmUtil.isAssertionsOff() && (access & 0x18) == 0x18)
		{
			this.classNode.access = access;
			this.classNode.name = name;
			this.classNode.descriptor = desc;
			this.classNode.signature = signature;
			this.classNode.value = value;
			// classNode is one shared object that each static final field overwrites, so its
			// contents only describe the most recent such field.
			return this.fieldPatcher;
		}
		return super.visitField(access, name, desc, signature, value);
	}

	@Override
	public final NodeVisitor visitMethod(final int access, final String name, String desc, final String signature, final String[] exceptions)
	{
		if (desc.contains("Lnet/minecraft/launchwrapper/LaunchClassLoader;"))
		{
			desc = desc.replace("Lnet/minecraft/launchwrapper/LaunchClassLoader;", ClassPatcher.selfDescriptor);
			this.loaderPatched = true;
		}
		// The single methodPatcher is given a new delegate for each method, so two methods cannot
		// be visited with it at the same time.
		AsmUtil.setDelegate(methodPatcher, super.visitMethod(access, name, desc, signature, exceptions));
		return methodPatcher;
	}

	@Override
	public final boolean remapMethod(final String name, final Tag kind, final boolean enabled)
	{
		// Only enabled library and forge classes are remapped; mc classes are left alone.
		return enabled && (kind == Tag.library || kind == Tag.forge);
	}

	@Override
	public final ClassScanner remapType(final String name, final ClassScanner parent)
	{
		return AsmUtil.wrapClassVisitor(this, this.lock, parent);
	}
}
