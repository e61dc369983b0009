package miteren;

/**
 * One argument of the static call InstructionMatcher puts in place of the matched range; only
 * their number is read.
 */
final class ExtensionMarker
{
}
