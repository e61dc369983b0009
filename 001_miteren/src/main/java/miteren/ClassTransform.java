package miteren;

/**
 * Abstract class transformation
 */
interface ClassTransform {

    /**
     * @return whether the transformation is enabled
     */
    boolean isEnabled();

    /**
     * Resets the state of the transformation
     */
    void reset();

    /**
     * Applies the transformation to the supplied context
     *
     * @param context the context to update
     */
    boolean apply(TransformContext context, MethodContext methodContext);

}
