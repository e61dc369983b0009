package atomicstryker.ruins.common;

/**
 * A mod the core adapts to (CompatMod.AsRuins), present for the tests.
 */
public class RuinsMod {
}
