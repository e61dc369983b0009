/*
 * Registers the class transforms when constructed, then decides for each class whether it is a
 * target and applies its transform. The constructor picks the transform groups from
 * AssertionSettings.assertionsOff and from whether the environment is a client. Both isTarget and
 * transform turn the name into slash form, remap and canonicalize it, and use that key with
 * ignoredClasses and GLStateUtil.findTransformer. After applying, transform checks and resets each
 * member transform and removes the class from pendingClasses.
 */
package miteren;

import miteren.bootstrap.FcBootstrap;
import miteren.launch.Environment;
import miteren.launch.Tag;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Picks the classes to transform and applies their transforms. A failing transform stops loading
 * unless miteren.asm.permissive is set.
 */
public class FcTransformer implements NameFilter {
    static final boolean assertionsOff = !FcTransformer.class.desiredAssertionStatus();
    public static final Set ignoredClasses;
    public static final Map classCache = new HashMap();
    public static final Set pendingClasses = new HashSet();
    private static boolean permissive = System.getProperty("miteren.asm.permissive") != null;
    public static int transformedCount;

    public FcTransformer() {
        GLStateUtil.initTransforms();
        if (AssertionSettings.assertionsOff) {
            GLStateUtil.addOptimizedTransforms();
            GLStateUtil.addExtraOptimizedTransforms();
        }
        else GLStateUtil.addFallbackTransforms();

        if (Environment.isClient()) {
            GLStateUtil.addClientTransforms();
            if (AssertionSettings.assertionsOff) {
                GLStateUtil.addOptimizedClientTransforms();
                GLStateUtil.addExtraOptimizedClientTransforms();
            }
        } else {
            GLStateUtil.addServerTransforms();
        }

        // Taken after every add call above, so it holds whatever number of classes those calls
        // left in pendingClasses.
        transformedCount = pendingClasses.size();
    }

    @Override
    public final boolean transform(String name, TransformContext transformContext) {
        // For example "a.b.C" becomes "a/b/C" before remapping and canonicalizing; isTarget builds
        // its key the same way, so the two methods agree.
        String internalName = GLStateUtil.canonicalClassName(GLStateUtil.remapClassName(name.replace('.', '/')));
        MapHolder ourVisitor;

        // Ignored classes count as handled: their collected methods and fields are dropped and
        // true is returned without looking up a transformer.
        if (ignoredClasses.contains(internalName)) {
            transformContext.methods.clear();
            transformContext.fields.clear();
            return true;
        }

        if ((ourVisitor = GLStateUtil.findTransformer(internalName)) == null) {
            return false;
        }

        // Any Throwable here is logged with the class name and rethrown, which stops loading even
        // when the permissive flag is set.
        try {
            GLStateUtil.applyTransformer(transformContext, ourVisitor);
        } catch (Throwable e) {
            String message = String.format("error while transforming %s", name);
            AsmUtil.logError(FcBootstrap.logger, message, e);
            throw new RuntimeException(message, e);
        }

        for (Map.Entry errorMessage : (Set<Map.Entry>) GLStateUtil.transformEntries(ourVisitor)) {
            ClassTransform transform = (ClassTransform) errorMessage.getValue();

            // A disabled transform is logged as an error, and loading goes on only if
            // miteren.asm.permissive was set when the class was initialized.
            if (!transform.isEnabled()) {
                String message = String.format("asm error %s %s %s",
                        name, GLStateUtil.describeMember((String) errorMessage.getKey()), transform);

                AsmUtil.logError(FcBootstrap.logger, message);
                if (!permissive)
                    throw new RuntimeException(message);
            }

            transform.reset();
        }

        // remove returns false once the class is gone, so the callback fires only for the first
        // transform of each pending class.
        if (pendingClasses.remove(internalName))
            GLStateUtil.onPendingClassTransformed();

        return true;
    }

    @Override
    public final boolean isTarget(String name, Tag kind, boolean enabled) {
        // Only enabled mc, forge and library classes can qualify; any other kind is rejected
        // whatever enabled is.
        if (kind == Tag.mc
                || kind == Tag.forge
                || kind == Tag.library) {
            if (!enabled) {
                return false;
            }
        }
        else {
            return false;
        }
        name = GLStateUtil.remapClassName(name.replace('.', '/'));
        name = GLStateUtil.canonicalClassName(name);
        if(!ignoredClasses.contains(name))
        {
            if(GLStateUtil.findTransformer(name) == null)
            {
                return false;
            }
        }
        return true;
    }

    public static final Modifier[] publicUnfinalFlags;
    public static final Modifier[] publicFlags;

    static {
        ignoredClasses = new HashSet();
        publicFlags = new Modifier[] {Modifier.Public};
        publicUnfinalFlags = new Modifier[] {Modifier.Public, Modifier.UnFinal};

    }
}
