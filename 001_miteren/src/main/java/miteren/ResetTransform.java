package miteren;

/**
 * Transform that clears the target class and reads the given class into it.
 * 
 * If this transform has been applied, then its {@code applied} flag will be
 * set.
 */
public class ResetTransform implements ClassTransform {
	private boolean applied;
	public final String className;

	/**
	 * Creates a new transform with the specified class as source.
	 * 
	 * @param className
	 *            the class name
	 */
	public ResetTransform(String className) {
		this.className = className;
	}

	/**
	 * If the source class cannot be read, the context is left untouched and applied stays false.
	 */
	@Override
	public final boolean apply(TransformContext context,
			MethodContext methodContext) {
		ClassConstantReader r;
		if ((r = AsmUtil.readClass(className)) == null)
			return false;
		// The target's header, members and attributes are wiped before the source is read in, so
		// nothing of the old class survives.
		context.superName = className;
		context.interfaces.clear();
		context.signature = null;
		context.sourceFile = null;
		context.sourceDebug = null;
		context.outerClass = null;
		context.outerMethod = null;
		context.outerMethodDesc = null;
		context.attributes = null;
		context.innerClasses.clear();
		context.fields.clear();
		context.methods.clear();
		// ConstructorRewriter receives this transform as well as the context.
		AsmUtil.acceptClass(r, new ConstructorRewriter(this, context),
				3);
		applied = true;
		return false;
	}

	@Override
	public final boolean isEnabled() {

		return applied;
	}

	/**
	 * Resets this transform, allowing it to be applied again.
	 */
	@Override
	public final void reset() {
		applied = false;
	}
}
