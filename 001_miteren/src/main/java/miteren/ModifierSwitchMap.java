package miteren;

/**
 * Maps AccessChange ordinals to switch case numbers 1 to 6; zero means no case.
 */
class ModifierSwitchMap {
    public static final int[] $SwitchMap$miteren$kM = new int[AccessChange.values().length];

    static {
        try {
            $SwitchMap$miteren$kM[AccessChange.Public.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$miteren$kM[AccessChange.Protected.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$miteren$kM[AccessChange.Default.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$miteren$kM[AccessChange.Private.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$miteren$kM[AccessChange.Final.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$miteren$kM[AccessChange.UnFinal.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
    }
}
