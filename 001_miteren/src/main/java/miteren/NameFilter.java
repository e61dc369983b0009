package miteren;

import miteren.launch.Tag;

/**
 * Declares a check, isTarget, and a transform step over a TransformContext, both keyed by a target
 * name.
 */
public interface NameFilter {

	boolean isTarget(String targetName, Tag target, boolean flag);

	boolean transform(String targetName, TransformContext context);


}
