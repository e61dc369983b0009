/*
 * Finds the first invokeinterface (185) in the method that matches a fixed key and inserts a call
 * to Hooks.afterInvoke with descriptor ()V. The patch is marked dirty only when an insertion
 * happens.
 */
package miteren;

import java.util.ListIterator;

/**
 * Inserts a call to a hook after the first matching interface invocation.
 */
final class InsertVoidCall extends ClassPatch {
	@Override
	public final boolean apply(TransformContext context,
			MethodContext methodContext) {
		for (ListIterator<Instruction> iterator = AsmUtil.listIterator(methodContext.instructions); iterator
				.hasNext();) {
			Instruction instruction;
			if (AsmUtil.getOpcode((instruction = iterator.next())) == 185) { // invokeinterface
				if(AsmUtil.matchesMethod((MethodInstruction) instruction, "ro5'+iNs0uHek2vF^!]U;?b#YE@9Ws!9Me13@<hE")) {
					// ListIterator.add places the call just after the matched instruction; the
					// break leaves later matches untouched.
					iterator.add(GLStateUtil.invokeStatic(Hooks.afterInvoke, "()V"));
					dirty = true;

					break;
				}
			}
		}
		return false;
	}
}
