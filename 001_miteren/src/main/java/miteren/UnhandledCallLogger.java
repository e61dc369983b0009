package miteren;

/**
 * Logs a warning under the LWJGL phase, such as "unhandled call: a/B/foo(I)V".
 */
public class UnhandledCallLogger
{
  public static void logUnhandledCall(String owner,String name,String desc)
  {
    AsmUtil.logWarning(LoadPhase.LWJGL,"unhandled call: %s/%s%s",owner,name,desc); 
  }  
}
