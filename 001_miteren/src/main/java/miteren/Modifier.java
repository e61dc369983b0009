/*
 * Enumerates four access levels plus final and non-final modifiers; ALL lists them in declaration
 * order.
 */
package miteren;

enum Modifier
{
    Public, 
    Protected, 
    Default, 
    Private, 
    Final, 
    UnFinal;
    
    private static Modifier[] ALL = { Modifier.Public, Modifier.Protected, Modifier.Default, Modifier.Private, Modifier.Final, Modifier.UnFinal };
}
