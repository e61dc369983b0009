/*
 * Two run types; ALL lists both constants in declaration order.
 */
package miteren;

public enum RunType
{
    TestVersion,
    DedicatedServer;
    
    private static RunType[] ALL = { TestVersion, DedicatedServer };
}
