package miteren;

/**
 * Modifies the access level of classes or class members
 */
class ModifierTransformer implements ClassTransform {

    /**
     * The access modifiers to apply to the annotated entity
     */
    private Modifier[] modifiers;

    /**
     * Constructs a modifier transformer with the set of access modifiers to apply to the annotated
     * entity
     *
     * @param modifiers the access modifiers to apply to the annotated entity
     */
    public ModifierTransformer(Modifier... modifiers) {
        this.modifiers = modifiers;
    }

    /**
     * @return always true
     */
    public final boolean isEnabled() {
        return true;
    }

    /**
     * Does nothing
     */
    public final void reset() {
    }

    /**
     * Applies the configured modifiers to the access flags of the supplied context
     *
     * @param context the context whose access flags are updated
     * @return false always
     */
    public final boolean apply(TransformContext context, MethodContext methodContext) {

        // Modifiers are applied in order, so a later visibility entry overrides an earlier one.
        for (Modifier modifier : modifiers) {

            switch (modifier) {
                case Public: {
                    // Mask 7 clears the three JVM visibility flags (public 1, private 2, protected
                    // 4) before one is set.
                    context.access &= ~7;
                    context.access |= 1;
                    break;
                }
                case Protected: {
                    context.access &= ~7;
                    context.access |= 4;
                    break;
                }
                case Default: {
                    // Package-private visibility has no flag, so clearing the visibility bits is
                    // enough.
                    context.access &= ~7;
                    break;
                }
                case Private: {
                    context.access &= ~7;
                    context.access |= 2;
                    break;
                }
                case Final: {
                    // 0x10 is the JVM final flag. Final and UnFinal leave visibility untouched.
                    context.access |= 0x10;
                    break;
                }
                case UnFinal: {
                    context.access &= ~0x10;
                    break;
                }
                default:
                    break;
            }

        }
        
        // Always reports false, whatever modifiers were applied.
        return false;
    }
    
    @Override
    public String toString() {
        return "chc";
    }

}
