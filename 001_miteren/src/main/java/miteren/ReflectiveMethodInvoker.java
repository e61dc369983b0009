/*
 * Wraps a Method and calls it through reflection. It also exposes a constant naming a class-loader
 * transform method with its parameter descriptor.
 */
package miteren;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Invokes a wrapped {@link Method} reflectively.
 */
public final class ReflectiveMethodInvoker extends ExecutableWrapper
{
    public static final String transformSignature;
    
    static {
        transformSignature = "miteren/launch/MiterenClassLoader/runTransformers(Ljava/lang/String;Ljava/lang/String;[B)";
    }

    public ReflectiveMethodInvoker(final Method method, final String s) {
        super(method);
    }

    public final Object invoke(final Object o, final Object... array) throws IllegalAccessException, InvocationTargetException {
        // The inherited accessible object is cast to Method. Exceptions from Method.invoke
        // propagate unchanged to the caller.
        return ((Method)this.accessible).invoke(o, array);
    }
}
