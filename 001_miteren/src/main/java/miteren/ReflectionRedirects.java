package miteren;

import java.nio.ByteBuffer;
import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Set;

import miteren.launch.Environment;
import miteren.launch.MiterenClassLoader;
import miteren.launch.Tag;

/**
 * Holds the members that stand in for the class loader members mods reach by reflection:
 * CoreLoader.reflectMethod and reflectField look them up here by name. LaunchWrapper's loader kept
 * these itself; under the launcher its exemptions and transformers are ClassTransformerRegistry's
 * and classes are defined by the launcher's loader.
 */
public final class ReflectionRedirects
{
	/**
	 * The prefixes of the names kept away from LaunchWrapper transformers; an added one is an
	 * exemption of ClassTransformerRegistry.
	 */
	public static final Set transformerExceptions = new AbstractSet()
	{
		@Override
		public boolean add(Object prefix)
		{
			if (contains(prefix))
				return false;
			ClassTransformerRegistry.addExemption((String) prefix);
			return true;
		}

		@Override
		public Iterator iterator()
		{
			return ClassTransformerRegistry.getExemptions().iterator();
		}

		@Override
		public int size()
		{
			return ClassTransformerRegistry.getExemptions().size();
		}
	};

	/**
	 * Runs the LaunchWrapper transformers on a class, as LaunchWrapper's loader does: name is the
	 * name of the class file, transformedName the name the class is defined under.
	 */
	public static byte[] runTransformers(String name, String transformedName, byte[] basicClass)
	{
		ByteBuffer ret = new ClassTransformerRegistry().transform(transformedName, name, basicClass == null ? null : ByteBuffer.wrap(basicClass), Tag.library);
		return ret == null ? null : ret.array();
	}

	/**
	 * Defines a class (its name read from its bytes) in the launcher's loader, through its
	 * transformers.
	 */
	public static Class defineClass(byte[] b, int off, int len)
	{
		String name = new org.objectweb.asm.ClassReader(b, off, len).getClassName().replace('/', '.');
		return MiterenClassLoader.defineTransformedClass(Environment.getLaunchClassLoader(), name, ByteBuffer.wrap(b, off, len), Tag.library);
	}
}
