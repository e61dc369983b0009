package miteren;

import java.util.ListIterator;

import org.objectweb.asm.Opcodes;

// Method patch that strips a matched instruction sequence and replaces a static call.
final class RedundantCodeRemover extends ClassPatch {

    // Walks the method through a fixed sequence of states, removing the matched instructions.
    @Override
    public final boolean apply(TransformContext context, MethodContext method) {
        // State 0 finds the field read. State 1 removes up to the virtual call. State 2 removes
        // until the label check passes. State 3 handles one type-14 or type-4 instruction. State 4
        // rewrites the static call.
        int state = 0;
        ListIterator iterator = AsmUtil.listIterator(method.instructions);
        
        while (iterator.hasNext()) {
            Instruction insn = (Instruction)iterator.next();
            
            if (state == 0) {
                // Both the read and the instruction just before it are removed.
                if ((AsmUtil.getOpcode(insn) == Opcodes.GETFIELD) && AsmUtil.matchesField((FieldInsnNode)insn, "'?=pOtm;QW&.Sdi5O>3*@E^%jicIvLFS933G(.M%", null)) {
                    iterator.remove();
                    // After remove(), previous() returns the instruction before the removed one.
                    iterator.previous();
                    iterator.remove();
                    ++state;
                }
            } else {
                // Drop instructions up to and including the matching virtual call
                if (state == 1) {
                    // Removed before the test, so the matching INVOKEVIRTUAL goes too.
                    iterator.remove();
                    if (AsmUtil.getOpcode(insn) == Opcodes.INVOKEVIRTUAL && AsmUtil.matchesMethod((MethodInstruction)insn, "P!]s*<;CZol,CZ,(v1UCde<[c8aHCRNKR=i?-Lp=")) {
                        ++state;
                    }

                    continue;
                }
                
                if (state == 2) {
                    if (insn.getType() == 8) {
                        int index = 0;
                        // Steps over instructions with opcode -1; index counts how far to rewind
                        // afterwards.
                        while (iterator.hasNext() && AsmUtil.getOpcode(insn) == -1) {
                            insn = (Instruction)iterator.next();
                            ++index;
                        }
                        
                        if ((AsmUtil.getOpcode(insn) == Opcodes.ALOAD) && iterator.hasNext()) {
                            Instruction nextInsn = (Instruction)iterator.next();
                            ++index;
                            if ((AsmUtil.getOpcode(nextInsn) == Opcodes.GETFIELD) && AsmUtil.matchesField((FieldInsnNode)nextInsn, "[V8Nfl4I>?bpfL3=]gCMRDEG:7.O=1,,gbf:o'_^", null)) {
                                ++state;
                            }
                        }
                        
                        // Rewinds by the same count, so the type-8 instruction is kept and
                        // scanning resumes right after it.
                        while (index-- > 0) {
                            iterator.previous();
                        }

                        continue;
                    }
                    
                    iterator.remove();
                    
                    continue;
                }
                
                if (state == 3) {
                    // Remove one instruction of type 14, or move on at type 4
                    if (insn.getType() == 14) {
                        iterator.remove();
                        ++state;
                    } else if (insn.getType() == 4) {
                        ++state;
                    }
                } else if ((AsmUtil.getOpcode(insn) == Opcodes.INVOKESTATIC) && AsmUtil.matchesMethod((MethodInstruction)insn, "OhYBo$-(UC=UW6S5!$a&*$6>u:USo]Noawq%2Ap3")) {
                    // Remove the matched static call and overwrite the two following instructions.
                    iterator.remove();
                    // Assumes at least two instructions follow the removed call; next() throws
                    // NoSuchElementException otherwise.
                    iterator.next();
                    iterator.set(GLStateUtil.invokeStatic(PatchTargets.voidHook, "()V"));
                    iterator.next();
                    iterator.set(new InsnNode(Opcodes.LCONST_0));
                    // Try/catch ranges and the local variable table are dropped because they may
                    // reference removed code. Frames are then recomputed for the edited stack.
                    method.tryCatchBlocks.clear();
                    method.localVariables = null;
                    GLStateUtil.applyFrames(method, GLStateUtil.computeFrames(method, context.name), true);
                    this.dirty = true;
                    return true;
                }
            }
        }

        // Also reached when the sequence was only partly found; dirty is then left as it was.
        return true;
    }

    public RedundantCodeRemover() {
    }
}
