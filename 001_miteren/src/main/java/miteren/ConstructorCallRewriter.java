/*
 * Bytecode transform that turns each "new T(...)" site, where T's remapped canonical name equals
 * typeName, into a call to a static factory named by className as "package/method". For each
 * matching NEW it scans forward to the constructor call on the same type, makes it INVOKESTATIC
 * with a descriptor returning T, optionally passes the enclosing class as a last argument loaded
 * from local 0, then removes the two instructions starting at the NEW. rewriteCount tracks
 * rewritten sites; reset zeroes it and isEnabled compares it with expectedCount through
 * AsmUtil.reachedCount. apply returns false on every path.
 */
package miteren;

import java.util.ListIterator;

import org.objectweb.asm.Opcodes;

class ConstructorCallRewriter implements ClassTransform
{
    private String owner;

    private int rewriteCount;

    private String typeName;

    private String className;

    private int expectedCount;

    private boolean prependOwner;

    public final boolean apply(TransformContext context, MethodContext method)
    {
        ListIterator iterator;

        Instruction insn;

        TypeInsnNode newInsn;

        int newInsnPosition;

        Instruction next;

        MethodInstruction methodInstruction;

        int slashPosition;

        String p;
        String q;

        String methodDesc;

        String mappedDesc;

        iterator = AsmUtil.listIterator(method.instructions);
        while (iterator.hasNext())
        {
            // NEW only: the other type instructions (array, cast, instanceof) name the type too.
            if ((insn = (Instruction) iterator.next()) instanceof TypeInsnNode && AsmUtil.getOpcode(insn) == Opcodes.NEW)
            {
                if (typeName.equals(GLStateUtil.canonicalClassName(GLStateUtil.remapClassName((newInsn = (TypeInsnNode) insn).desc))))
                {
                    // Index of the NEW, kept so it can be removed after the call is rewritten; the
                    // ALOAD is inserted later in the list, so this index still points at the NEW.
                    newInsnPosition = iterator.previousIndex();

                    // find the matching constructor call
                    while (true)
                    {
                        // 183 is INVOKESPECIAL; the first one named <init> whose owner equals the
                        // NEW's type descriptor is taken as the matching constructor.
                        if (AsmUtil.getOpcode(next = (Instruction) iterator.next()) != 183)
                        {
                            continue;
                        }

                        if (!(methodInstruction = (MethodInstruction) next).owner.equals(newInsn.desc))
                        {
                            continue;
                        }

                        if (methodInstruction.name.equals("<init>"))
                        {
                            break;
                        }
                    }

                    // turn the constructor call into a static factory call
                    AsmUtil.setOpcode(methodInstruction, Opcodes.INVOKESTATIC);

                    // 47 is '/', so "foo/Bar/make" splits into owner "foo/Bar" and method "make".
                    slashPosition = className.lastIndexOf(47);
                    p = className.substring(0, slashPosition);
                    q = className.substring(slashPosition + 1);

                    // Drops the trailing ")V" and closes with a return of the new type. Example:
                    // "(IZ)V" with context.name "x/Y" and type "a/T" gives "(IZLx/Y;)La/T;" with
                    // prependOwner, or "(IZ)La/T;" without.
                    methodDesc = methodInstruction.desc.substring(0, methodInstruction.desc.length() - 2) + (prependOwner ? new StringBuilder().append("L").append(context.name).append(";").toString() : "") + ")L" + newInsn.desc + ";";
                    mappedDesc = AsmUtil.remapDesc(methodDesc);

                    // These checks run only with assertions enabled and require the factory owner,
                    // name and descriptor to be unchanged by remapping and normalizing.
                    assert p.equals(GLStateUtil.remapClassName(p)) : p;
                    assert q.equals(AsmUtil.remapMethodName(p, q, mappedDesc)) : q;
                    assert methodDesc.equals(AsmUtil.normalizeDesc(methodDesc)) : methodDesc;

                    // Owner and name go through runtime name mapping, while the descriptor is
                    // stored as built.
                    methodInstruction.owner = AsmUtil.runtimeClassName(p);
                    methodInstruction.name = AsmUtil.runtimeMethodName(p, q, mappedDesc);
                    methodInstruction.desc = methodDesc;

                    if (prependOwner)
                    {
                        // Local 0 is pushed right before the call, so it becomes the extra last
                        // argument.
                        AsmUtil.insertBefore(method.instructions, methodInstruction, new VarInsnNode(Opcodes.ALOAD, 0));
                    }

                    // drop the NEW and DUP that preceded the constructor call
                    ListIterator iterator1 = AsmUtil.listIterator(method.instructions, newInsnPosition);

                    iterator1.next();

                    iterator1.remove();

                    iterator1.next();

                    iterator1.remove();

                    ++rewriteCount;
                }
            }
        }

        return false;
    }

    public final void reset()
    {
        rewriteCount = 0;
    }

    public final boolean isEnabled()
    {
        return AsmUtil.reachedCount(rewriteCount, expectedCount);
    }

    public String toString()
    {
        return new StringBuilder().append("if ").append(AsmUtil.formatName(typeName)).append(" ").append(AsmUtil.formatName(owner)).append(" ").append(rewriteCount).append(" ").append(expectedCount).toString();
    }

    public ConstructorCallRewriter(final String from, final String to)
    {
        typeName = from;
        className = to;
        expectedCount = 1;
        prependOwner = true;
    }

    /**
     * Without prependOwner the factory takes the constructor's arguments only.
     */
    public ConstructorCallRewriter(final String from, final String to, final boolean prependOwner)
    {
        this(from, to);
        this.prependOwner = prependOwner;
    }
}
