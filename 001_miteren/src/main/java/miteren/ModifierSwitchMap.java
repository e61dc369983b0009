/*
 * Filled once when the class loads, giving each listed Modifier constant its case number by
 * ordinal. Each store has its own catch, so a constant missing from the loaded Modifier enum
 * leaves only its own slot at zero instead of failing class initialization.
 */
package miteren;

/**
 * Maps Modifier ordinals to switch case numbers 1 to 6; zero means no case.
 */
class ModifierSwitchMap {
    public static final int[] $SwitchMap$miteren$kM = new int[Modifier.values().length];

    static {
        try {
            $SwitchMap$miteren$kM[Modifier.Public.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$miteren$kM[Modifier.Protected.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$miteren$kM[Modifier.Default.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$miteren$kM[Modifier.Private.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$miteren$kM[Modifier.Final.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$miteren$kM[Modifier.UnFinal.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
    }
}
