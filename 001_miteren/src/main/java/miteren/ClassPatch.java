/*
 * Keeps a dirty flag that reset clears and isEnabled reports.
 */
package miteren;

abstract class ClassPatch implements ClassTransform {
	public boolean dirty;

	public ClassPatch() {
	}

	@Override
	public final void reset() {
		dirty = false;
	}

	@Override
	public final boolean isEnabled() {
		return dirty;
	}
}
