package miteren;

final class SideCheckingLoader extends AnnotationHandler {
    private ClassRecorder owner;

    @Override
    public final void visitOuterClass(String outerOwner, String name, String side) {
        if (!side.equals(DeobfMappingMap.getSrgVersion())) {
            throw new RuntimeException(String.format("Trying to load class %s with @SideOnly(Side.%s) on the wrong side (%s)", DeobfMappingMap.getEntryName(this.owner), side, DeobfMappingMap.getSrgVersion()));
        } else {
            super.visitOuterClass(outerOwner, name, side);
        }
    }

    public SideCheckingLoader(ClassRecorder entry, AnnotationHandler visitor) {
        super(393216, visitor);
        this.owner = entry;
    }
}
