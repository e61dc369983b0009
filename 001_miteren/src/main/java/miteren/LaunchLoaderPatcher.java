package miteren;

import miteren.launch.TargetKind;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Rewrites LaunchClassLoader references in field and method descriptors. It also records
 * object-holder annotations and collects static final fields.
 */
class LaunchLoaderPatcher extends ClassVisitorAdapter implements TypeRemapper
{
	public final AnnotationCollector classNode;
	private LaunchLoaderRemapVisitor methodPatcher;
	private RemapperBase fieldPatcher;
	public boolean loaderPatched;
	/**
	 * finishPatch unlocks this, so every pass must lock it first. Otherwise ReentrantLock throws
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
		this.classNode = new AnnotationCollector(393216, 0, "", "", null, null);
		this.fieldPatcher = new StaticFieldVisitor(this, this.classNode);
		this.lock = new ReentrantLock();
		this.objectHolderSeen = false;
	}

	@Override
	public final boolean finishPatch()
	{
		boolean patched = this.loaderPatched;
		this.loaderPatched = false;
		this.lock.unlock();
		return patched;
	}

	@Override
	public final void clear()
	{
		super.clear();
		this.currentClass = null;
		// Reset so the mark does not carry over to the next class.
		this.objectHolderSeen = false;
	}

	@Override
	public final DelegatingVisitor2 visitAnnotation(final String desc, final boolean visible)
	{
		if(GLStateUtil.patchObjectHolders() && visible && desc.equals("Lnet/minecraftforge/fml/common/registry/GameRegistry$ObjectHolder;"))
		{
			this.objectHolderSeen = true;
		}
		return super.visitAnnotation(desc, visible);
	}

	@Override
	public final RemapperBase visitField(final int access, final String name, String desc, final String signature, final Object value)
	{
		if(desc.equals("Lnet/minecraft/launchwrapper/LaunchClassLoader;"))
		{
			desc = GLStateUtil.launchLoaderDescriptor();
			this.loaderPatched = true;
		}
		// static final fields are collected instead of being passed on
		if(GLStateUtil.patchObjectHolders() && (access & 0x18) == 0x18)
		{
			this.classNode.access = access;
			this.classNode.descriptor = name;
			this.classNode.name = desc;
			this.classNode.signature = signature;
			this.classNode.value = value;
			return this.fieldPatcher;
		}
		return super.visitField(access, name, desc, signature, value);
	}

	@Override
	public final NodeVisitor visitMethod(final int access, final String name, String desc, final String signature, final String[] exceptions)
	{
		// The loader type can appear anywhere in a method descriptor, so every occurrence is
		// replaced.
		if (desc.contains("Lnet/minecraft/launchwrapper/LaunchClassLoader;"))
		{
			desc = desc.replace("Lnet/minecraft/launchwrapper/LaunchClassLoader;", GLStateUtil.launchLoaderDescriptor());
			this.loaderPatched = true;
		}
		// The one methodPatcher is pointed at each method's downstream visitor in turn, so it
		// serves one method at a time.
		GLStateUtil.attachMethodVisitor(methodPatcher, super.visitMethod(access, name, desc, signature, exceptions));
		return methodPatcher;
	}

	@Override
	public final boolean shouldPatch(final String name, final TargetKind kind, final boolean enabled)
	{
		return enabled && (kind == TargetKind.SECONDARY || kind == TargetKind.PRIMARY);
	}

	@Override
	public final DelegatingVisitor3 wrapVisitor(final String name, final DelegatingVisitor3 delegatingVisitor3)
	{
		return GLStateUtil.createLoaderVisitor(this, delegatingVisitor3);
	}
}
