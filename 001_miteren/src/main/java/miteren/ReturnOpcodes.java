/*
 * Table of the six JVM return opcodes, 172 through 177, from IRETURN to RETURN.
 */
package miteren;

public class ReturnOpcodes
{
  static final boolean assertionsOff=
    !ReturnOpcodes.class.desiredAssertionStatus();
  
  public static final int[] returnOpcodes;
  
  
  // IRETURN through RETURN
  static {returnOpcodes=new int[]{
    172,
    173,
    174,
    175,
    176,
    177,
  };}
}
