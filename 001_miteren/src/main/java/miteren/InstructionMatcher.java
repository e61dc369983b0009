package miteren;

import java.util.Iterator;
import java.util.ListIterator;

import org.objectweb.asm.Opcodes;

/**
 * A transformation pattern that finds an instruction in a method and replaces the range starting there
 * with a static method invocation.
 */
class InstructionMatcher implements ClassTransform {
    /**
     * The arguments after 'this', each pushed and described by its entry.
     */
    private ExtensionMarker[] argTypes;
    private String returnDesc;
    private int localStart;
    /**
     * Offset from the matched start to the instruction that gets replaced; it may be negative.
     */
    private int insertIndex;
    private String ownerName;
    private boolean hasThis;

    // Number of replacements applied
    private int matchCount;

    // The instruction to search for (MethodInstruction, FieldInsnNode, LdcInsnNode, or IntInsnNode)
    private Instruction startNode;

    // End marker; set to null by the constructor and not read
    private Instruction lastNode;

    // Debug representation showing the number of successful transformations
    @Override
    public String toString() {
        return new StringBuilder("irh ").append(this.matchCount).toString();
    }

    // Apply this matcher's transformation to a method, finding and replacing instruction sequences
    @Override
    public final boolean apply(TransformContext context, MethodContext methodContext) {
        // First instruction of the range to replace
        Instruction firstMatch = null;
        
        // Iterate through all instructions in the method looking for pattern matches
        ListIterator iterator = AsmUtil.listIterator(methodContext.instructions);
        
        // The loop breaks after the first replacement, so each apply changes at most one
        // occurrence. It returns true whether or not anything matched.
        while (iterator.hasNext()) {
            Instruction currentInsn = (Instruction)iterator.next();
            boolean match = false;
            
            // Only the start is matched against a pattern; after that any instruction ends the range
            Instruction pattern = firstMatch == null ? startNode : null;
            
            // Opcodes must agree unless the pattern's opcode is negative
            if (pattern == null || AsmUtil.getOpcode(pattern) < 0 || AsmUtil.getOpcode(currentInsn) == AsmUtil.getOpcode(pattern)) {
                // Compare instruction types and equality
                if (pattern == null) {
                    // No pattern, always match
                    match = true;
                } else if (!(pattern instanceof MethodInstruction) && !(pattern instanceof FieldInsnNode)) {
                    if (pattern instanceof LdcInsnNode) {
                        // Match constants by value; a null pattern value matches anything
                        LdcInsnNode currentFloat = (LdcInsnNode)currentInsn;
                        LdcInsnNode patternFloat = (LdcInsnNode)pattern;
                        match = patternFloat.value == null || patternFloat.value.equals(currentFloat.value);
                    } else {
                        if (!(pattern instanceof IntInsnNode)) {
                            // Any other start pattern kind throws as soon as an instruction passes
                            // the opcode check.
                            throw new UnsupportedOperationException();
                        }
                        // Match variable instructions by slot number
                        IntInsnNode currentVar = (IntInsnNode)currentInsn;
                        IntInsnNode patternVar = (IntInsnNode)pattern;
                        match = patternVar.operand == currentVar.operand;
                    }
                } else {
                    // Match by owner, name, and descriptor; null pattern parts match anything
                    String currentOwner;
                    String currentName;
                    String currentDesc;
                    String patternOwner;
                    String patternName;
                    String patternDesc;
                    
                    if (pattern instanceof MethodInstruction) {
                        MethodInstruction currentMethod = (MethodInstruction)currentInsn;
                        currentOwner = currentMethod.owner;
                        currentName = currentMethod.name;
                        currentDesc = currentMethod.desc;
                        currentName = AsmUtil.remapMethodName(currentOwner, currentName, currentDesc);
                        
                        MethodInstruction patternMethod = (MethodInstruction)pattern;
                        patternOwner = patternMethod.owner;
                        patternName = patternMethod.name;
                        patternDesc = patternMethod.desc;
                    } else {
                        FieldInsnNode currentLdc = (FieldInsnNode)currentInsn;
                        currentOwner = currentLdc.owner;
                        currentName = currentLdc.name;
                        currentDesc = currentLdc.desc;
                        currentName = AsmUtil.mapName(currentOwner, currentName);
                        
                        FieldInsnNode patternLdc = (FieldInsnNode)pattern;
                        patternOwner = patternLdc.owner;
                        patternName = patternLdc.name;
                        patternDesc = patternLdc.desc;
                    }
                    
                    // Current owner and name are mapped before comparing; pattern values are used
                    // as given. A pattern name may be the bare name or the name plus the mapped
                    // descriptor. The descriptor is compared unmapped.
                    match = (patternOwner == null || patternOwner.equals(GLStateUtil.normalizeName(AsmUtil.mapClassName(currentOwner))))
                            && (patternName == null
                                || patternName.equals(GLStateUtil.normalizeName(currentName))
                                || patternName.equals(GLStateUtil.normalizeName(currentName + GLStateUtil.mapDescriptor(currentDesc))))
                            && (patternDesc == null || patternDesc.equals(currentDesc));
                }
            }
            
            // If start pattern didn't match, continue searching
            if (!match) {
                continue;
            }
            
            // Calculate position adjustments before sealing the match
            int adjustment = firstMatch == null ? this.insertIndex : 0;
            
            // Move iterator forward if adjustment is positive
            if (adjustment > 0) {
                // ListIterator.next throws NoSuchElementException if fewer than insertIndex
                // instructions follow.
                do {
                    --adjustment;
                    currentInsn = (Instruction)iterator.next();
                } while (adjustment > 0);
            }
            
            // Move iterator backward if adjustment is negative
            if (adjustment < 0) {
                // The cursor sits after currentInsn, so this first previous() returns currentInsn
                // itself and does not count as a step.
                iterator.previous();
                
                do {
                    ++adjustment;
                    currentInsn = (Instruction)iterator.previous();
                } while (adjustment < 0);
                
                // This leaves the cursor just after the new currentInsn, so the next iteration
                // resumes with the instruction after it.
                iterator.next();
            }
            
            // If start pattern just matched, continue searching for end pattern
            if (firstMatch == null) {
                // The next iteration matches whatever follows, so the removal below takes exactly
                // firstMatch.
                firstMatch = currentInsn;
                continue;
            }
            
            // Start and end both matched: create replacement instruction
            if (this.ownerName != null) {
                InsnListState insnList = new InsnListState();
                StringBuilder descBuilder = new StringBuilder();
                descBuilder.append('(');
                
                // Load 'this' if needed for the called method
                if ((methodContext.access & 8) == 0 && this.hasThis) {
                    GLStateUtil.appendInsn(insnList, new VarInsnNode(Opcodes.ALOAD, 0));
                    descBuilder.append('L').append(context.name).append(';');
                }
                
                // One entry per argument type
                int varCount = this.argTypes.length;
                
                for (int k = 0; k < varCount; ++k) {
                    GLStateUtil.appendList(insnList, this.argTypes[k].load());
                    descBuilder.append(this.argTypes[k].descriptor);
                }
                
                descBuilder.append(')');
                descBuilder.append(this.returnDesc);
                
                // Insert the new method invocation instruction
                GLStateUtil.appendInsn(insnList, GLStateUtil.invokeStatic(this.ownerName, GLStateUtil.mapDescriptor(descBuilder.toString())));
                // Inserted before firstMatch so the removal scan still finds firstMatch.
                GLStateUtil.insertBefore(methodContext.instructions, firstMatch, insnList);
            }
            
            // Remove the instructions from firstMatch up to, but not including, currentInsn
            boolean removeNext = false;
            ListIterator removeIterator = AsmUtil.listIterator(methodContext.instructions);
            
            while (removeIterator.hasNext()) {
                Instruction removeInsn = (Instruction)removeIterator.next();
                if (removeInsn == currentInsn) {
                    break;
                }
                
                if (removeNext || removeInsn == firstMatch) {
                    removeNext = true;
                    removeIterator.remove();
                    
                    if (removeInsn instanceof LabelNode) {
                        // Drop local variable entries that refer to the removed label
                        Iterator varIterator = methodContext.localVariables.iterator();
                        
                        while (varIterator.hasNext()) {
                            LocalVariableNode localVar = (LocalVariableNode)varIterator.next();
                            // Entries whose start or end is the removed label are dropped,
                            // so no entry points at a label that is gone from the list.
                            if (localVar.start == removeInsn || localVar.end == removeInsn) {
                                varIterator.remove();
                            }
                        }
                    }
                }
            }
            
            // Counted only when something was actually removed.
            if (removeNext) {
                ++this.matchCount;
            }
            
            break;
        }
        
        return true;
    }

    public InstructionMatcher(String ownerName, String returnDesc, Instruction startNode, int insertIndex, boolean hasThis, ExtensionMarker... argTypes) {
        if(ownerName == null) throw new NullPointerException();
        this.ownerName = ownerName;
        this.returnDesc = returnDesc;
        this.startNode = startNode;
        this.insertIndex = insertIndex;
        this.lastNode = null;
        this.localStart = 0;
        this.hasThis = hasThis;
        this.argTypes = argTypes;
    }

    @Override
    public final boolean isEnabled() {
        return AsmUtil.reachedCount(this.matchCount, 1);
    }

    @Override
    public final void reset() {
        // Clears the count that isEnabled reads.
        this.matchCount = 0;
    }
}
