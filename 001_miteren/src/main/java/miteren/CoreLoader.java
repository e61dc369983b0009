/*
 * Bridges calls to reflection and log4j, and runs startup checks on the mod's jar. reflectMethod
 * and reflectField build an owner/member key from the class name. For the particular keys they
 * test, they look the member up on ReflectionRedirects; for all others they use the given class.
 * Each wraps the member it finds together with that key. requireCoreLoaded and verifyJarIntact
 * both report the problem and then throw the error built by AsmUtil.fatalError.
 */
package miteren;

import miteren.launch.Main;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.apache.logging.log4j.Level;

public class CoreLoader
{
    public static Level toLog4jLevel(final LogLevel level)
    {
       // Maps each LogLevel constant to the log4j level of the same name; a constant the switch
       // does not handle falls through to the exception.
       switch (level)
       {
          case DEBUG: { return Level.DEBUG; }
          case ERROR: { return Level.ERROR; }
          case INFO: { return Level.INFO; }
          case TRACE: { return Level.TRACE; }
          case WARN: { return Level.WARN; }
       }
       
       throw new IllegalArgumentException("unknown log level: " + level);
    }

    public static ReflectiveMethodInvoker reflectMethod(final Class theClass, final String methodName, final Class[] paramTypes) throws NoSuchMethodException
    {
    	Method m = null;
    	// The key is the internal class name, a slash, the method name and the parameter
    	// descriptors in parentheses, with no return type: ClassLoader.defineClass(byte[], int,
    	// int) gives "java/lang/ClassLoader/defineClass([BII)".
    	StringBuilder sb = new StringBuilder();
    	sb.append(theClass.getName().replace('.', '/'));
    	sb.append('/');
    	sb.append(methodName);
    	sb.append('(');
    	
    	for (Class c : paramTypes)
    		CoreLoader.appendTypeDescriptor(c, sb);

    	sb.append(')');
    	String descriptor = sb.toString();
    	
		switch (descriptor)
		{
		case "java/lang/ClassLoader/defineClass([BII)":
		{
			// getMethod finds a public method with the same name and parameter types on
			// ReflectionRedirects, so the invoker calls the redirect in place of the class's own
			// method.
			m = ReflectionRedirects.class.getMethod(methodName, paramTypes);

			break;
		}
		
		default:
		{
			// Other keys use getDeclaredMethod, which finds only methods declared on theClass
			// itself, not inherited ones.
			if (descriptor.equals(ReflectiveMethodInvoker.transformSignature))
				m = ReflectionRedirects.class.getMethod(methodName, paramTypes);
			
			else
				m = theClass.getDeclaredMethod(methodName, paramTypes);
		}
		}

    	return new ReflectiveMethodInvoker(m, descriptor);
    }

    public static ReflectiveField reflectField(final Class theClass, final String name) throws NoSuchFieldException
    {
    	StringBuilder sb = new StringBuilder();
    	sb.append(theClass.getName().replace('.', '/'));
    	sb.append('/');
    	sb.append(name);
    	
    	String memberName = sb.toString();
    	Field f;

    	// Field keys carry no descriptor, only "owner/name"; the one matching key is served by a
    	// public field of ReflectionRedirects.
    	if (memberName.equals(ReflectiveField.TRANSFORMER_EXCEPTIONS_PATH))
    		f = ReflectionRedirects.class.getField(name);
    	
    	else
    		f = theClass.getDeclaredField(name);

    	return new ReflectiveField(f, memberName);
    }

	public static void requireCoreLoaded()
	{
		if (CoreBootstrap.loaded)
			return;
		
		Path location = AsmUtil.getCodeSourcePath(Main.class);
		int checksum = 0;

		byte[] buffer = null;
		
		if (location != null)
			buffer = AsmUtil.readFile(location, null);

		// The jar is summarised as Arrays.hashCode of its bytes and printed as eight hex digits;
		// it stays 0 when the location is unknown or no bytes came back.
		if (buffer != null)
			checksum = Arrays.hashCode(buffer);

		String msg = String.format("[%s (%08x)]: The core mod component of Miteren isn't loaded."
									+ " Do not add Miteren to another jar or install it as a \"jar mod\".",
									location != null ? location.getFileName().toString() : "null", checksum);
		
		System.err.println(msg);
		
		throw AsmUtil.fatalError(msg);
	}

	public static void verifyJarIntact()
	{
		final Path location;
		
		// When there is no location, or the location is a directory of unpacked classes, the check
		// is skipped entirely.
		if ((location = AsmUtil.getCodeSourcePath(Main.class)) == null || Files.isDirectory(location))
			return;

		boolean e = true;
		
		try
		{
			e = AsmUtil.verifyJar(location, CoreBootstrap.keyBytes);
		}
		
		catch (IOException ex)
		{
			// a jar that can't be read is not reported as corrupted
		}
		
		if (!e)
		{
			for (int i = 0; i < 5; ++i)
			{
				AsmUtil.logError(Log.general, "The Miteren jar is corrupted or it isn't installed properly."
										+ " Please re-download.");
			}
			
			throw AsmUtil.fatalError("The Miteren jar is corrupted or it isn't installed properly."
							+ " Please re-download.");
		}
	}
	
    /**
     * Appends the JVM descriptor for a type. Each array level adds a '[' and the loop moves on to
     * the component type, so int[][] gives "[[I".
     */
    private static void appendTypeDescriptor(final Class type, final StringBuilder sb)
    {
    	Class c = type;

    	while (true)
    	{
    		if (c == byte.class)
    		{
    			sb.append('B');
    			break;
    		}

    		if (c == char.class)
    		{
    			sb.append('C');
    			break;
    		}

    		if (c == double.class)
    		{
    			sb.append('D');
    			break;
    		}

    		if (c == float.class)
    		{
    			sb.append('F');
    			break;
    		}

    		if (c == int.class)
    		{
    			sb.append('I');
    			break;
    		}

    		if (c == long.class)
    		{
    			sb.append('J');
    			break;
    		}

    		if (c == short.class)
    		{
    			sb.append('S');
    			break;
    		}

    		if (c == boolean.class)
    		{
    			sb.append('Z');
    			break;
    		}

    		if (c.isArray())
    		{
    			sb.append('[');
    			c = c.getComponentType();
    		}
    		
    		else
    		{
    			// A non-array reference type ends the loop as 'L', the internal name and ';', so
    			// String gives "Ljava/lang/String;"; getName keeps '$' for nested classes.
    			sb.append('L').append(c.getName().replace('.', '/')).append(';');
    			break;
    		}
    	}
    }
}
