package miteren;

import java.util.Map;

public final class MappingRemapper implements TypeRemapper, TypeNameMapper
{
	public static final MappingRemapper prodInstance;
	public static final MappingRemapper devInstance;

	private MappingRemapper(boolean development)
	{
		// classNames is null when mapping is disabled, which makes mapDesc return every name
		// unchanged.
		this.classNames = mappingEnabled ? new OpenHashMap() : null;
		this.methodNames = new OpenHashMap();
		this.sourceClasses = new OpenHashMap();
		this.mappingAdapter = new RemappingMapper(this, (byte)0);
		this.development = development;
		if (miteren.launch.Environment.isForge())
		{
			classPrefix = "net/minecraft/";
			methodPrefix = "func_";
			fieldPrefix = "field_";
		}
		else
		{
			classPrefix = "class_";
			methodPrefix = "method_";
			fieldPrefix = "field_";
		}
		if (development)
		{
			developmentFields = new OpenHashMap();
			developmentMethods = new OpenHashMap();
		}
		else
		{
			developmentFields = null;
			developmentMethods = null;
		}
	}
	/**
	 * @return Whether to remap the method.
	 */
	@Override
	public final boolean remapMethod(String name, miteren.launch.Tag side, boolean service)
	{
		// True only when service is set, side is not Tag.missing, and side being Tag.fc matches this
		// instance's development flag.
		return service && side != miteren.launch.Tag.missing && (side == miteren.launch.Tag.fc) == this.development;
	}
	/**
	 * Maps a dotted class name through mapDesc.
	 */
	public final String mapClassName(String name)
	{
		return this.mapDesc(name.replace('.', '/')).replace('/', '.');
	}
	static final boolean assertionsOff = !MappingRemapper.class.desiredAssertionStatus();
	private String fieldPrefix;
	public static TypeNameMapper handler;
	static final boolean mappingEnabled = !miteren.launch.Environment.isDeobfuscated();
	public final Map packageNames = MappingRemapper.mappingEnabled ? new OpenHashMap() : null;
	public final Map sourceClasses;
	private String classPrefix;
	private String methodPrefix;
	public final Map methodNames;
	public final Map classNames;
	public final boolean development;
	public final Map developmentFields;
	public final Map developmentMethods;
	private RemappingMapper mappingAdapter;
	@Override
	public final ClassScanner remapType(String name, ClassScanner parent)
	{
		return new MappingClassVisitor(parent, mappingAdapter, GLStateUtil.normalizeName(name));
	}
	/**
	 * Maps a field name of the given internal class name.
	 */
	public final String mapFieldName(String owner, String name)
	{
		if (!assertionsOff && owner.indexOf('.') != -1) throw new AssertionError();
		// With mapping on, only names not yet carrying fieldPrefix are looked up; with it off,
		// only names that do. Classes under java/ are never looked up.
		return !this.sourceClasses.isEmpty() && mappingEnabled != name.startsWith(this.fieldPrefix) && !owner.startsWith("java/") ? GLStateUtil.lookupField(this, owner, name) : name;
	}
	/**
	 * Maps a dotted class name through mapName.
	 */
	public final String mapDottedClass(String name)
	{
		return mapName(name.replace('.', '/')).replace('/', '.');
	}
	/**
	 * Maps a method name of the given internal class name.
	 */
	public final String mapMethodName(String className, String name1, String name2)
	{
		if (!assertionsOff && className.indexOf('.') != -1) throw new AssertionError();
		// Same rule as mapFieldName but with methodPrefix; array class names starting with "[" are
		// skipped too.
		return !this.methodNames.isEmpty() && mappingEnabled != name1.startsWith(this.methodPrefix) && !className.startsWith("java/") && !className.startsWith("[") ? GLStateUtil.lookupMethod(this, className, name1, name2) : name1;
	}
	/**
	 * Looks up an internal class name in classNames, falling back to its outer classes.
	 */
	@Override
	public final String mapDesc(String name)
	{
		if (!assertionsOff && name.indexOf('.') != -1) throw new AssertionError();
		if (this.classNames == null || this.development && name.startsWith("c_"))
		{
			return name;
		}
		else
		{
			String mapped = (String)this.classNames.get(name);

			if (mapped != null)
			{
				return mapped;
			}
			else
			{
				// Outer-class fallback: for "a$b$c" it tries "a$b", then "a"; if "a" maps to
				// "x/Y", the result is "x/Y$b$c". The loop stops at index 0, so a leading '$' is
				// never split on.
				int sep = name.lastIndexOf('$');

				while (sep > 0)
				{
					mapped = (String)this.classNames.get(name.substring(0, sep));

					if (mapped != null)
					{
						return mapped + name.substring(sep);
					}

					sep = name.lastIndexOf('$', sep - 1);
				}

				return name;
			}
		}
	}
	/**
	 * Looks up an internal class name in packageNames, falling back to its outer classes.
	 */
	@Override
	public final String mapName(String name)
	{
		if (!assertionsOff && name.indexOf('.') != -1) throw new AssertionError();
		// Names under classPrefix, java/ or miteren/ are returned unchanged.
		if (this.packageNames == null || name.startsWith(this.classPrefix) || name.startsWith("java/") || name.startsWith("miteren/")) return name;
		String map = (String)this.packageNames.get(name);

		if (map != null)
		{
			return map;
		}

		int pos = name.lastIndexOf('$');

		while (pos > 0)
		{
			map = (String)this.packageNames.get(name.substring(0, pos));

			if (map != null)
			{
				return map + name.substring(pos);
			}

			pos = name.lastIndexOf('$', pos - 1);
		}

		return name;
	}

	/**
	 * Must stay below mappingEnabled and assertionsOff: static initialisers run in textual order,
	 * and the constructor reads mappingEnabled.
	 */
	static
	{
		prodInstance = new MappingRemapper(false);
		devInstance = new MappingRemapper(true);
	}
}
