/*
 * Scans a method's instructions for three specific LDC string constants and replaces each one with
 * the name the NameMapper returns for a fixed field key. The patch is then marked dirty even when
 * nothing matched, and apply returns false.
 */
package miteren;

import java.util.Iterator;

final class FieldNameRemapper extends ClassPatch
{
	private NameMapper mapper;

	public FieldNameRemapper(final NameMapper mapper)
	{
		this.mapper = mapper;
	}
	public final boolean apply(final TransformContext context, final MethodContext s)
	{
		LdcInsnNode ldc;
		for (final Iterator<Instruction> it = AsmUtil.listIterator(s.instructions); it.hasNext();)
		{
			final Instruction insn = it.next();
			// Only constant (LDC) instructions are looked at. A match is replaced in place.
			if (insn.getType() == 9) if (AsmUtil.matchesConstant(ldc = (LdcInsnNode) insn, "Xu^!Zo[,7$NWWpZS72j3NdVk=4gmv.'&M=lA$i]B", null))
			{
				// Assigning ldc.value edits the instruction in place, so the iterator needs no set
				// or replace call.
				ldc.value = this.mapper.map("f_8516");
			}
			else if (AsmUtil.matchesConstant(ldc, "KqBXK?iti4t[lF#+na,Vn]ZC7]CweAJPgYLO9FEQ", null))
			{
				ldc.value = this.mapper.map("f_6229");
			}
			else if (AsmUtil.matchesConstant(ldc, "E1&0egcCFr(8%g['l7c*3<]gec-tu?j%1]w&+sZT", null))
			{
				ldc.value = this.mapper.map("f_10667");

			}
		}
		this.dirty = true;
		return false;
	}
}
