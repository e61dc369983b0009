package miteren;

import net.minecraftforge.fml.common.patcher.ClassPatchManager;

/**
 * Delegates every class to Forge's ClassPatchManager.
 */
final class ClassPatchAdapter implements ClassTransformer {
    private PatchSource owner;

    @Override
    public final byte[] transform(String name, String mappedName, byte[] inputData) {
        return ClassPatchManager.INSTANCE.applyPatch(name, mappedName, inputData);
    }

    public ClassPatchAdapter(PatchSource owner) {
        this.owner = owner;
    }
}
