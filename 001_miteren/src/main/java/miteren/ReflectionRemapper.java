package miteren;

class ReflectionRemapper extends Remapper {

	private ReflectionPatcher remapper;

	public ReflectionRemapper(ReflectionPatcher remapper) {
		super();
		this.remapper = remapper;
	}

	/**
	 * Names are in slash form. Only these four reflection types are redirected; every other name
	 * is returned as given.
	 */
	@Override public final String mapClassName(String className) {
		switch (className) {
		case "java/lang/reflect/Executable":
			return "miteren/gw";
		case "java/lang/reflect/Method":
			return "miteren/md";
		case "java/lang/reflect/Field":
			return "miteren/em";
		case "java/lang/reflect/AccessibleObject":
			return "miteren/kQ";
		}
		return className;
	}
}
