/*
 * Wraps an annotation visitor so each visited enum value is checked against
 * DeobfMappingMap.getSrgVersion() before being forwarded to the wrapped visitor.
 */
package miteren;

import org.objectweb.asm.Opcodes;

final class SideCheckingLoader extends AnnotationHandler {
    private ClassRecorder owner;

    @Override
    public final void visitEnum(String name, String descriptor, String side) {
        // A mismatch throws, naming the class held in owner and both values, so the wrapped
        // visitor never sees it.
        if (!side.equals(DeobfMappingMap.getSrgVersion())) {
            throw new RuntimeException(String.format("Trying to load class %s with @SideOnly(Side.%s) on the wrong side (%s)", DeobfMappingMap.getEntryName(this.owner), side, DeobfMappingMap.getSrgVersion()));
        } else {
            super.visitEnum(name, descriptor, side);
        }
    }

    public SideCheckingLoader(ClassRecorder entry, AnnotationHandler visitor) {
        super(Opcodes.ASM6, visitor);
        this.owner = entry;
    }
}
