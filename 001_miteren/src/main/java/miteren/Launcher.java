/*
 * Prepares the game launch in two stages. When this class initialises, a delegate class is chosen
 * and created by reflection. launch then checks class loaders, lets the delegate handle the
 * target, calls GLStateUtil.seal and stores a method handle in the target's mainHandle. Each class
 * it resolves must be defined by the launch class loader itself, not by a parent; otherwise an
 * IllegalStateException stops the launch. When GLDispatch uses a command loop, the stored handle
 * runs GLDispatch.runClient instead of the game's main, and the arguments are bound to GLDispatch
 * beforehand.
 */
package miteren;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;

import miteren.launch.Environment;
import miteren.launch.LaunchTarget;
import miteren.launch.MiterenClassLoader;

/**
 * Checks the classloader setup before delegating to the core manager.
 */
public class Launcher
{
    /**
     * Set once by the static initializer below and used by every call to launch.
     */
    static EventListener delegate;
    
    static {
        try {
            // When assertionsOff is false the vanilla delegate is created, and when it is true the
            // Forge one. A missing class or failing constructor becomes a RuntimeException during
            // class initialisation, so Launcher cannot be used.
            if (!AssertionSettings.assertionsOff) {
                Launcher.delegate = (EventListener)Class.forName("miteren.VanillaLaunchDelegate").newInstance();
            }
            else {
                Launcher.delegate = (EventListener)Class.forName("miteren.ForgeLaunchDelegate").newInstance();
            }
        }
        catch (ReflectiveOperationException ex) {
            throw new RuntimeException(ex);
        }
    }
    
    /**
     * Handles the launch call from the launcher. Validates the loaded classloader
     * before passing it to the delegate.
     */
    public static void launch(final LaunchTarget args) {
        // This class must itself be loaded by MiterenClassLoader, or launching stops here.
        if (!(Launcher.class.getClassLoader() instanceof MiterenClassLoader)) {
            throw new IllegalStateException("invalid classloader setup");
        }
        GLStateUtil.installLogSink(new Log4jLogSink());
        Launcher.delegate.handleEvent(args);
        // Sealing happens after the delegate has handled the target and before the main class is
        // resolved.
        GLStateUtil.seal();
        if (args.mainClass == null) {
            throw new IllegalStateException("no main class specified");
        }
        final MiterenClassLoader classLoader;
        try {
            classLoader = Environment.getLaunchClassLoader();
            // load the main class
            final Class<?> loadClass = Class.forName(args.mainClass, true, classLoader);
            // A class found through a parent loader is refused, even though Class.forName
            // succeeded.
            if (loadClass.getClassLoader() != classLoader) {
                throw new IllegalStateException("invalid classloader setup");
            }
            final MethodHandles.Lookup lookup;
            // publicLookup only finds a public static void main(String[]). Lookup failures are
            // reflective exceptions, which the catch below wraps in a RuntimeException.
            final MethodHandle methodHandle = (lookup = MethodHandles.publicLookup()).findStatic(loadClass, "main", MethodType.methodType(Void.TYPE, String[].class));
            if (GLDispatch.usesCommandLoop()) {
                GLDispatch.bindArguments(methodHandle, (String[])args.args.toArray(new String[0]));
                final String s = "miteren.GLDispatch.runClient";
                // 46 is the code point of '.', so the split gives the class name
                // "miteren.GLDispatch" and the method name "runClient".
                final int lastIndex = "miteren.GLDispatch.runClient".lastIndexOf(46);
                // resolve the class part of the "class.method" string with the launch class loader
                final Class<?> forName = Class.forName(s.substring(0, lastIndex), true, classLoader);
                final String substring = s.substring(lastIndex + 1);
                if (forName.getClassLoader() != classLoader) {
                    throw new IllegalStateException("invalid classloader setup");
                }
                // dropArguments adds an ignored leading String[] parameter, so the stored handle
                // has the same (String[])void type as main. The real arguments reach GLDispatch
                // through bindArguments instead.
                args.mainHandle = MethodHandles.dropArguments(lookup.findStatic(forName, substring, MethodType.methodType(Void.TYPE)), 0, String[].class);
            }
            else {
                // just pass the call to main
                args.mainHandle = methodHandle;
                if (!AssertionSettings.assertionsOff) {
                    // Core initialisation happens only on this direct-main path, and only when
                    // assertionsOff is false.
                    CoreBootstrap.initCore();
                }
            }
        }
        catch (ReflectiveOperationException ex) {
            throw new RuntimeException(ex);
        }
    }
}
