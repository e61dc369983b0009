/*
 * Keeps two shared maps, one keyed by equals and one by identity. Loading the class registers the
 * ValueRange, DoubleRange and Normalized constraint objects with AsmUtil.
 */
package miteren;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

public class ClassRegistry {

	public static final Map registry = new HashMap();
	public static final Map identityRegistry = new IdentityHashMap();

	static {
		AsmUtil.registerConstraint(ValueRange.class, ValueRange.EMPTY);
		AsmUtil.registerConstraint(DoubleRange.class, DoubleRange.defaultValue);
		AsmUtil.registerConstraint(Normalized.class, Normalized.constraint);
	}

}
