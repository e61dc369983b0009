package miteren;

import net.minecraft.launchwrapper.IClassNameTransformer;
import net.minecraft.launchwrapper.IClassTransformer;

/**
 * Takes the place of FML's DeobfuscationTransformer (LibraryUtil.registerTransformer) when the game
 * runs under obfuscated names: classes are renamed, and the names in them mapped, through FML's
 * deobfuscating remapper (LibraryUtil's wrappers of it: mapFieldName and unmapClassName map class
 * names, mapMethodName and remapName member names), whose member maps DeobfMappingMap fills from
 * Forge's deobfuscation data as they are first read.
 */
final class ClassRemapper extends Remapper implements IClassTransformer, IClassNameTransformer
{
	ClassRemapper()
	{
		DeobfMappingMap.registerRemappers();
	}

	@Override
	public byte[] transform(String name, String transformedName, byte[] bytes)
	{
		if (bytes == null)
			return null;
		ClassBuilder writer = new ClassBuilder();
		AsmUtil.acceptClass(new ClassConstantReader(bytes), new RemappingClassAdapter(writer, this), 0);
		return AsmUtil.toByteArray(writer);
	}

	@Override
	public String mapClassName(String owner)
	{
		return LibraryUtil.mapFieldName(owner);
	}

	@Override
	public String mapMethodName(String owner, String name, String desc)
	{
		return LibraryUtil.mapMethodName(owner, name, desc);
	}

	@Override
	public String mapFieldName(String owner, String name)
	{
		return LibraryUtil.remapName(owner, name, null);
	}

	@Override
	public String remapClassName(String name)
	{
		return LibraryUtil.mapFieldName(name.replace('.', '/')).replace('/', '.');
	}

	@Override
	public String unmapClassName(String name)
	{
		return LibraryUtil.unmapClassName(name.replace('.', '/')).replace('/', '.');
	}
}
