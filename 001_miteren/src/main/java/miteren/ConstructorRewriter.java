package miteren;

import java.util.Iterator;
import java.util.List;

import org.objectweb.asm.Opcodes;

class ConstructorRewriter extends ClassScanner
{
	private ResetTransform delegate;
	private TransformContext context;

	public ConstructorRewriter(final ResetTransform helper, final TransformContext ctx)
	{
		super(Opcodes.ASM6);
		this.delegate = helper;
		this.context = ctx;
	}

	@Override
	public final NodeVisitor visitMethod(final int access, final String name, final String desc, final String signature, final String[] exceptions)
	{
		// public constructors are rebuilt to load this and every argument and invoke the matching constructor
		if ((access & 1) != 0 && name.equals("<init>"))
		{
			final MethodContext methodCtx = new MethodContext(access, name, desc, signature, exceptions);
			context.methods.add(methodCtx);
			GLStateUtil.appendInsn(methodCtx.instructions, new VarInsnNode(Opcodes.ALOAD, 0));
			List args = AsmUtil.argumentTypes(methodCtx.descriptor);

			int j = 1;

			for (Iterator it = args.iterator(); it.hasNext(); )
			{
				String ourType = (String) it.next();
				// Each argument takes one local slot, or two slots for long and double, counting
				// on from slot 1 after this.
				GLStateUtil.appendInsn(methodCtx.instructions, new VarInsnNode(GLStateUtil.loadOpcode(ourType), j));
				j += GLStateUtil.typeSize(ourType);
			}

			// INVOKESPECIAL, then RETURN
			GLStateUtil.appendInsn(methodCtx.instructions,
						new MethodInstruction(Opcodes.INVOKESPECIAL, AsmUtil.getSuperName(this.delegate), name, desc, false));
			GLStateUtil.appendInsn(methodCtx.instructions, new InsnNode(Opcodes.RETURN));
			methodCtx.maxLocals = j;
			// The stack holds this and every argument, long and double taking two slots as locals do.
			methodCtx.maxStack = j;
		}

		return null;
	}
}
