/*
 * Adapts Forge's class patch manager to the launchwrapper transformer interface: each class's
 * bytes, with its raw and mapped names, pass through ClassPatchManager.INSTANCE.applyPatch, and
 * the result is returned.
 */
package miteren;

import net.minecraft.launchwrapper.IClassTransformer;
import net.minecraftforge.fml.common.patcher.ClassPatchManager;

final class ClassPatchAdapter implements IClassTransformer {
    private ClassPatcher owner;

    @Override
    public final byte[] transform(String name, String mappedName, byte[] inputData) {
        return ClassPatchManager.INSTANCE.applyPatch(name, mappedName, inputData);
    }

    public ClassPatchAdapter(ClassPatcher owner) {
        this.owner = owner;
    }
}
