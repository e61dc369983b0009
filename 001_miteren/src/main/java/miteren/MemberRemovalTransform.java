package miteren;

import java.util.Iterator;

/**
 * Transform that removes the field matching a given name and descriptor.
 *
 */
class MemberRemovalTransform implements ClassTransform {

	/** The member name to match for removal. */
	private String fieldName;

	/** The member descriptor to match for removal. */
	private String descriptor;

	/** Set once a matching field has been removed. */
	private boolean applied;

	/**
	 * Removes the first field that matches this transform's signature.
	 */
	@Override
	public final boolean apply(TransformContext context,
			MethodContext methodContext) {
		// Only the first matching field is removed; later duplicates stay.
		for (Iterator<FieldInfo> iterator = context.fields.iterator(); iterator
				.hasNext();) {
			FieldInfo adata = iterator.next();
			if (AsmUtil.matchesField(context.name, adata.name,
					adata.descriptor, fieldName, descriptor)) {
				iterator.remove();
				applied = true;
				// Returns false whether or not a field matched; applied records the outcome.
				return false;
			}
		}
		return false;
	}

	@Override
	public final boolean isEnabled() {

		return applied;
	}

	@Override
	public String toString() {
		return "rf " + fieldName + " " + descriptor;
	}

	/**
	 * Resets this transform, allowing it to be applied again.
	 */
	@Override
	public final void reset() {
		// Clearing the flag lets the next apply remove one more matching field.
		applied = false;
	}

	/**
	 * Creates a new transform that removes the field matching the given
	 * signature.
	 * 
	 * @param fieldName
	 * @param descriptor
	 */
	public MemberRemovalTransform(String fieldName, String descriptor) {
		this.fieldName = fieldName;
		this.descriptor = descriptor;
	}
}
