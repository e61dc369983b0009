package miteren;

import org.objectweb.asm.Opcodes;

// Method visitor that rewrites references to LaunchClassLoader so they point at a replacement class.
class LaunchLoaderRemapVisitor extends NodeVisitor {
    /**
     * Passed to GLStateUtil.markPatched after each rewrite; this class does nothing else with it.
     */
    private LaunchLoaderPatcher remapper;

    // Remap local variable descriptors referencing LaunchClassLoader.
    @Override
    public final void visitLocalVariable(String varName, String desc, String sig, GraphNode start, GraphNode end, int index) {
        // Only an exact LaunchClassLoader descriptor is replaced; the generic signature in sig is
        // passed on unchanged.
        if (desc.equals("Lnet/minecraft/launchwrapper/LaunchClassLoader;")) {
            desc = ClassPatcher.selfDescriptor;
        }
        super.visitLocalVariable(varName, desc, sig, start, end, index);
    }

    // Rewrite method instructions: remap owner/name/descriptor and route some LaunchClassLoader calls to static helpers.
    @Override
    public final void visitMethodInsn(int opcode, String owner, String method, String desc, boolean isInterface) {
        // A call owned by LaunchClassLoader gets the replacement owner. Any other call has only
        // its descriptor rewritten, in the else branch.
        if (owner.equals("net/minecraft/launchwrapper/LaunchClassLoader")) {
            owner = ClassPatcher.selfInternalName;
            // Static helper ("owner/name") that replaces the call, if any.
            String kind = null;
            switch (method) {
            case "registerTransformer":
                kind = "miteren/LibraryUtil/registerTransformer";
                break;
            case "findClass":
                // findClass(...) is translated to loadClass(...)
                method = "loadClass";
                break;
            case "addURL":
                kind = "miteren/LibraryUtil/addClassPathUrl";
                break;
            case "getSources":
                kind = "miteren/LibraryUtil/getClassPathUrls";
                break;
            case "getTransformers":
                kind = "miteren/LibraryUtil/getTransformers";
                break;
            case "addClassLoaderExclusion":
            case "addTransformerExclusion":
                kind = "miteren/LibraryUtil/addTransformer";
                break;
            case "getClassBytes":
                kind = "miteren/LibraryUtil/readClassBytes";
                break;
            case "clearNegativeEntries":
                // Drop receiver and argument (POP2) instead of making the call
                super.visitInsn(88);
                GLStateUtil.markPatched(remapper);
                return;
            default:
                break;
            }
            // If a helper route was selected rewrite as INVOKESTATIC on the helper class/method.
            if (kind != null) {
                // 184 is INVOKESTATIC; a call that is already static keeps its stack as is.
                if (opcode != 184) {
                    // Drop the receiver so the call can be made static (SWAP first when there is an argument, then POP)
                    if (!desc.startsWith("()")) {
                        // Assumes at most one single-slot argument. SWAP (95) lifts the receiver
                        // above it so POP (87) can drop it.
                        super.visitInsn(95);
                    }
                    super.visitInsn(87);
                    // The descriptor is left unchanged, so the helper must take the same
                    // parameters as the instance method it replaces.
                    opcode = 184;
                }
                // extract helper owner and method name from string
                int lastSlash = kind.lastIndexOf(47);
                owner = kind.substring(0, lastSlash);
                method = kind.substring(lastSlash + 1);
            }
            GLStateUtil.markPatched(remapper);
        } else if (desc.contains("Lnet/minecraft/launchwrapper/LaunchClassLoader;")) {
            // String.replace rewrites every occurrence, in both the parameters and the return
            // type.
            desc = desc.replace("Lnet/minecraft/launchwrapper/LaunchClassLoader;", ClassPatcher.selfDescriptor);
            GLStateUtil.markPatched(remapper);
        }
        super.visitMethodInsn(opcode, owner, method, desc, isInterface);
    }

    // Replace field descriptor referencing LaunchClassLoader.
    @Override
    public final void visitFieldInsn(int opcode, String owner, String name, String desc) {
        if (desc.equals("Lnet/minecraft/launchwrapper/LaunchClassLoader;")) {
            desc = ClassPatcher.selfDescriptor;
            GLStateUtil.markPatched(remapper);
        }
        super.visitFieldInsn(opcode, owner, name, desc);
    }

    // Replace a type constant referring to LaunchClassLoader with the replacement type.
    @Override
    public final void visitLdcInsn(Object constant) {
        if (constant instanceof Descriptor) {
            Descriptor type = (Descriptor) constant;
            if (AsmUtil.sortOf(type) == 10 && GLStateUtil.internalNameOf(type).equals("net/minecraft/launchwrapper/LaunchClassLoader")) {
                constant = AsmUtil.internalType(ClassPatcher.selfInternalName);
                GLStateUtil.markPatched(remapper);
            }
        }
        super.visitLdcInsn(constant);
    }

    // Forward the method's end, then stop delegating: the one visitor serves each method in turn.
    @Override
    public final void visitEnd() {
        super.visitEnd();
        this.delegate = null;
    }

    // Remap any frame locals/stacks that reference LaunchClassLoader to the replacement internal name.
    @Override
    public final void visitFrame(int frameType, int numLocal, Object[] localTypes, int numStack, Object[] stackTypes) {
        if (localTypes != null) {
            for (int j = 0; j < numLocal; j++) {
                // Only String entries equal to the internal name match; other frame entries never
                // do.
                if ("net/minecraft/launchwrapper/LaunchClassLoader".equals(localTypes[j])) {
                    localTypes[j] = ClassPatcher.selfInternalName;
                    GLStateUtil.markPatched(remapper);
                }
            }
        }

        if (stackTypes != null) {
            for (int j = 0; j < numStack; j++) {
                if ("net/minecraft/launchwrapper/LaunchClassLoader".equals(stackTypes[j])) {
                    stackTypes[j] = ClassPatcher.selfInternalName;
                    GLStateUtil.markPatched(remapper);
                }
            }
        }

        super.visitFrame(frameType, numLocal, localTypes, numStack, stackTypes);
    }

    // Replace type instructions referencing LaunchClassLoader with the replacement class.
    @Override
    public final void visitTypeInsn(int opcode, String type) {
        if (type.equals("net/minecraft/launchwrapper/LaunchClassLoader")) {
            type = ClassPatcher.selfInternalName;
            GLStateUtil.markPatched(remapper);
        }
        super.visitTypeInsn(opcode, type);
    }

    public LaunchLoaderRemapVisitor(LaunchLoaderPatcher remapper) {
        super(Opcodes.ASM6);
        this.remapper = remapper;
    }
}
