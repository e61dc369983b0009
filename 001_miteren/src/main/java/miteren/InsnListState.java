/*
 * Plain holder for an instruction list's size, its first and last entries and an array of its
 * instructions.
 */
package miteren;

public class InsnListState {
	public int size;

	public Instruction first;

	public Instruction last;

	public Instruction[] instructions;
}
