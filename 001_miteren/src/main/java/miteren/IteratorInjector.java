/*
 * Rewrites up to two matching GETFIELD-then-INVOKEVIRTUAL sequences, each stored by ASTORE, into a
 * static hook call, and sets dirty only when both succeed.
 */
package miteren;

import java.util.ListIterator;

import org.objectweb.asm.Opcodes;

final class IteratorInjector extends ClassPatch {
	public IteratorInjector() {
	}

	@Override
	public final boolean apply(TransformContext ctx, MethodContext info) {
		int state = 0;
		for (ListIterator it = AsmUtil.listIterator(info.instructions);
				it.hasNext();) {
			Instruction currentInsn = (Instruction) it.next();
			int opcode;
			if (state == 0 || state == 2) {
				if (AsmUtil.getOpcode(currentInsn) != Opcodes.INVOKEVIRTUAL ||
						!AsmUtil.matchesMethod((MethodInstruction) currentInsn, 
								"1JQ=B+Yeinl<-*n:?K4SfaIf?Y'V9Z(QJqi=-]qA")) {
					continue;
				}
				// Steps back over the matched call to the GETFIELD before it. In state 2 with
				// assertionsOff set, a third step must reach an ALOAD. The add call inserts the
				// hook before the last instruction stepped over.
				it.previous();
				if (AsmUtil.getOpcode((Instruction) it.previous()) == Opcodes.GETFIELD
						&& (state != 2 || !AssertionSettings.assertionsOff
								|| AsmUtil.getOpcode((Instruction) it.previous()) == Opcodes.ALOAD)) {
					it.add(GLStateUtil.invokeStatic(Hooks.iteratorHook, 
							"(Lc_1803;)Ljava/util/Iterator;"));
					state++;
					continue;
				}
				break;
			} else if (state == 1 || state == 3) {
				opcode = AsmUtil.getOpcode(currentInsn);
				// 58 = ASTORE
				if (opcode == 58) {
					if (state++ != 3) {
						continue;
					}
					dirty = true;
				} else if (opcode == 25 || opcode == 180 ||
						opcode == 182) {
					// Following the hook, ALOAD, GETFIELD and INVOKEVIRTUAL are dropped, and any
					// other opcode ends the scan.
					it.remove();
					continue;
				}
				break;
			}
		}

		return false;
	}

}
