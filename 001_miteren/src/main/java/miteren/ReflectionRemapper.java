/*
 * Renames four java.lang.reflect types, given in internal slash form, to miteren replacement
 * classes and leaves every other name as passed in.
 */
package miteren;

class ReflectionRemapper extends Remapper {

	private TypeRemapper remapper;

	public ReflectionRemapper(TypeRemapper remapper) {
		super();
		this.remapper = remapper;
	}

	/**
	 * Only exact slash-form names match; a dotted name falls through unchanged.
	 */
	@Override public final String mapClassName(String className) {
		switch (className) {
		case "java/lang/reflect/Executable":
			return "miteren/ExecutableWrapper";
		case "java/lang/reflect/Method":
			return "miteren/ReflectiveMethodInvoker";
		case "java/lang/reflect/Field":
			return "miteren/ReflectiveField";
		case "java/lang/reflect/AccessibleObject":
			return "miteren/FieldHandle";
		}
		return className;
	}
}
