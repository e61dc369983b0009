/*
 * Static entry points that forward to CoreLoader for field and method lookup, to CoreBootstrap for
 * setup and to AsmUtil for name mapping. classExists is true when
 * MiterenClassLoader.lookupLoadedClass finds a class by that name in the launch class loader.
 */
package miteren;

public class ReflectionHelper {
    public static ReflectiveField findField(Class object, String fieldName)
        throws NoSuchFieldException
    {
        return CoreLoader.reflectField(object, fieldName);
    }

    public static ReflectiveMethodInvoker findMethod
      (Class object, String methodName, Class[] params)
        throws NoSuchMethodException
    {
        return CoreLoader.reflectMethod(object, methodName, params);
    }

    public static void initLibraries() {
        CoreBootstrap.initCore();
    }

    public static boolean classExists(String name) {
        return (miteren.launch.MiterenClassLoader.lookupLoadedClass(miteren.launch.Environment.getLaunchClassLoader(), name) != null);
    }

    public static String mapName(String className, String fieldName) {
        return AsmUtil.mapName(className, fieldName);
    }
}
