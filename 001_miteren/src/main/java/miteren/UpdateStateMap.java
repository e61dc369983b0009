/*
 * Declares no members; only the implicit constructor exists.
 */
package miteren;

final class UpdateStateMap
{
}
