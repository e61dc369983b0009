package miteren;

// Named phases, each with a display label.
public enum LoadPhase implements LogChannel {
    /**
     * ALL lists these constants in declaration order; keep it in step when a phase is added.
     */
    INIT("Init"),
    LWJGL("LWJGL"),
    MODEL("Model"),
    TEXTURE("Texture");

    // Display name for this phase
    private String label;
    
    // All phases in declaration order
    private static LoadPhase[] ALL = new LoadPhase[] {INIT, LWJGL, MODEL, TEXTURE};

    private LoadPhase(String label) {
        this.label = label;
    }

    @Override
    public final String getName() {
        return this.label;
    }
}
