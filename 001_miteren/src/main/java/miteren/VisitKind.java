/*
 * Seven visit kinds; byIndex lists them in declaration order, so byIndex[i] is the constant with
 * ordinal i.
 */
package miteren;

enum VisitKind {
	VISIT_INSN, VISIT_INT_INSN, VISIT_VAR_INSN, VISIT_TYPE_INSN, VISIT_FIELD_INSN, VISIT_METHOD_INSN, VISIT_JUMP_INSN;

	private static VisitKind[] byIndex = {
			VISIT_INSN,
			VISIT_INT_INSN,
			VISIT_VAR_INSN,
			VISIT_TYPE_INSN,
			VISIT_FIELD_INSN,
			VISIT_METHOD_INSN,
			VISIT_JUMP_INSN
	};
}
