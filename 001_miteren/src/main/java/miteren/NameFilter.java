package miteren;

import miteren.launch.TransformTarget;

/**
 * Filters targets and classes by name; true means accept.
 */
public interface NameFilter {

	boolean accept(String targetName, TransformTarget target, boolean flag);

	boolean acceptClass(String targetName, TransformContext context);

}
