package miteren;

import java.util.List;
import java.util.ListIterator;

import org.objectweb.asm.Opcodes;

final class InitVariantNamesTransform extends ClassPatch {
	@Override
	public final boolean apply(TransformContext context,
			MethodContext methodContext) {
		for (MethodContext method : (List<MethodContext>) context.methods) {
			if (!AsmUtil.matchesMethod(context.name,
					method.name, method.descriptor,
					"Js>q&gbT;2F()S6/>Eu6)q$^+;+ZE7IRo@aJXPV^"))
				continue;
			// Each matching method is renamed, made static and given a Map parameter; the
			// signature is cleared to fit the new descriptor.
			method.name = "initVariantNames";
			method.access |= 8; // static
			method.descriptor = "(Ljava/util/Map;)V";

			method.signature = null;
			int state = 0;
			for (ListIterator<Instruction> iterator = AsmUtil
					.listIterator(method.instructions); iterator
							.hasNext();) {
				Instruction instruction = iterator.next();
				// Before the marker, only getfield is removed; all other instructions are
				// kept.
				if (state == 0) {
					// getfield instructions are dropped, everything else is kept
					// until the static access on this class is found
					if (AsmUtil.getOpcode(instruction) != Opcodes.GETFIELD) {
						// A getstatic on this class triggers a step back to the preceding
						// label, so from there on everything up to return is removed.
						if (AsmUtil.getOpcode(instruction) == Opcodes.GETSTATIC && ((FieldInsnNode) instruction).owner
								.equals(context.name)) {
							// step back to the preceding label (type 8)
							while (iterator.hasPrevious() &&
									iterator.previous().getType() != 8) {
							}
							state = 1;
						}
						continue;
					}
				} else if (AsmUtil.getOpcode(instruction) == Opcodes.RETURN)
					break;
				iterator.remove();
			}
		}
		// The flag is set even when no method matched.
		dirty = true;
		return false;
	}
}
