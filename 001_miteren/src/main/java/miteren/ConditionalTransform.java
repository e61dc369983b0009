/*
 * Gates another ClassTransform behind a named condition. While GLStateUtil.isDisabled reports the
 * condition, apply returns false without calling the delegate; otherwise apply forwards. reset
 * always forwards.
 */
package miteren;

final class ConditionalTransform implements ClassTransform
{
    private ClassTransform delegate;
    private String condition;
    
    public ConditionalTransform(final String condition, final ClassTransform delegate) {
        super();
        this.condition = condition;
        this.delegate = delegate;
    }
    
    @Override
    public final boolean apply(final TransformContext transformContext, final MethodContext methodContext) {
        if (GLStateUtil.isDisabled(this.condition)) {
            return false;
        }
        return this.delegate.apply(transformContext, methodContext);
    }
    
    @Override
    public final void reset() {
        this.delegate.reset();
    }
    
    @Override
    public final boolean isEnabled() {
        // A disabled condition also reports true here, even if the delegate never ran.
        return this.delegate.isEnabled() || GLStateUtil.isDisabled(this.condition);

    }
}
