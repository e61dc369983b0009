/*
 * Holds state for one path: an owner label, a flag array and an entry list that starts with a jump
 * instruction. Copies share the owner and get their own flags and list.
 */
package miteren;

import java.util.ArrayList;
import java.util.List;

final class PathState
{
	public final boolean[] flags;
	public final LabelNode owner;
	public final List entries;
	
	public PathState(PathState father)
	{
		this.owner = father.owner;
		this.flags = new boolean[father.flags.length];
		// A new list is made, so adding to the copy leaves father's list untouched, though both
		// lists hold the same elements.
		this.entries = new ArrayList(father.entries);
		System.arraycopy(father.flags, 0, this.flags, 0, father.flags.length);
	}
	
	public PathState(LabelNode owner, int len, JumpInsnNode insn)
	{
		this.owner = owner;
		this.flags = new boolean[len];
		this.entries = new ArrayList();
		this.entries.add(insn);
	}
}
