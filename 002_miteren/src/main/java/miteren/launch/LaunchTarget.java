/*
 * Carries the main class name, a handle to its main method, and the arguments to pass to it.
 */
package miteren.launch;

import java.lang.invoke.MethodHandle;
import java.util.List;

public class LaunchTarget {
   public List args;
   public MethodHandle mainHandle;
   public String mainClass;
}
