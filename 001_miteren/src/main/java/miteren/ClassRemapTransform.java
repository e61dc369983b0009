/*
 * Replaces the class being transformed with a remapped copy of the class named by className. apply
 * reads that class, and if it cannot be read nothing changes. Otherwise it empties the target's
 * header fields and its inner-class, field and method lists. It then streams the source through a
 * CopyRemappingClassVisitor into a visitor created for the remapped target name. isEnabled reports
 * whether a copy has happened, and reset clears that flag.
 */
package miteren;

import java.util.Collections;
import java.util.Map;

class ClassRemapTransform implements ClassTransform
{
    public final Map mappings;
    private boolean applied;
    
    @Override
    public final boolean apply(final TransformContext transformContext, final MethodContext methodContext) {
        final ClassConstantReader reader = AsmUtil.readClass(this.className);
        // A null reader leaves transformContext untouched and applied false.
        if (reader == null) {
            return false;
        }
        // Clearing first means the copied header and members are not mixed with the ones already
        // in the context.
        transformContext.signature = null;
        transformContext.superName = null;
        transformContext.sourceFile = null;
        transformContext.sourceDebug = null;
        transformContext.outerClass = null;
        transformContext.outerMethod = null;
        transformContext.outerMethodDesc = null;
        transformContext.innerClasses.clear();
        transformContext.fields.clear();
        transformContext.methods.clear();
        final String internalName = GLStateUtil.remapClassName(transformContext.name);
        AsmUtil.acceptClass(reader, new CopyRemappingClassVisitor(this, GLStateUtil.visitorFactory().create(internalName, transformContext), internalName), 0);
        this.applied = true;
        // Always returns false even after copying, so success is seen only through isEnabled.
        return false;
    }
    
    public ClassRemapTransform(final String s) {
        // With no mappings given, an empty map is stored rather than null.
        this(s, Collections.emptyMap());
    }
    
    @Override
    public final void reset() {
        this.applied = false;
    }
    
    static final boolean assertionsOff;
    public final String className;
    
    @Override
    public final boolean isEnabled() {
        return this.applied;
    }
    
    public ClassRemapTransform(final String className, final Map mappings) {
        super();
        this.className = className;
        this.mappings = mappings;
    }
    
    static {
        assertionsOff = !ClassRemapTransform.class.desiredAssertionStatus();
    }
}
