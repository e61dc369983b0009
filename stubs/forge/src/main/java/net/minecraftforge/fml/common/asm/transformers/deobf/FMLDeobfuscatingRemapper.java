// Stand-in for FML's deobfuscating remapper (Forge is a host program, not available): setup reads
// the class names from Forge's deobfuscation data (lzma, "CL: name newName" lines); member names
// come from its maps of each owner's methods ("name" + descriptor -> new name) and fields
// ("name:descriptor", or "name:null" when the data gives no descriptor -> new name), which start
// empty here.
package net.minecraftforge.fml.common.asm.transformers.deobf;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import LZMA.LzmaInputStream;
import net.minecraft.launchwrapper.LaunchClassLoader;

public class FMLDeobfuscatingRemapper {
	public static final FMLDeobfuscatingRemapper INSTANCE = new FMLDeobfuscatingRemapper();

	private final Map<String, String> classNames = new HashMap<>();
	private Map<String, Map<String, String>> rawFieldMaps = new HashMap<>();
	private Map<String, Map<String, String>> rawMethodMaps = new HashMap<>();

	public void setup(LaunchClassLoader classLoader, String deobfFileName) throws IOException {
		try (InputStream in = classLoader.getResourceAsStream(deobfFileName)) {
			BufferedReader reader = new BufferedReader(new InputStreamReader(new LzmaInputStream(in), StandardCharsets.UTF_8));
			for (String line; (line = reader.readLine()) != null;) {
				String[] parts = line.split(" ");
				if (parts[0].equals("CL:")) classNames.put(parts[1], parts[2]);
			}
		}
	}

	public String map(String typeName) {
		return classNames.getOrDefault(typeName, typeName);
	}

	public String unmap(String typeName) {
		for (Map.Entry<String, String> entry : classNames.entrySet())
			if (entry.getValue().equals(typeName)) return entry.getKey();
		return typeName;
	}

	public String mapFieldName(String owner, String name, String desc) {
		Map<String, String> fields = rawFieldMaps.get(owner);
		String ret = fields == null ? null : fields.containsKey(name + ":" + desc) ? fields.get(name + ":" + desc) : fields.get(name + ":null");
		return ret != null ? ret : name;
	}

	public String mapMethodName(String owner, String name, String desc) {
		Map<String, String> methods = rawMethodMaps.get(owner);
		String ret = methods == null ? null : methods.get(name + desc);
		return ret != null ? ret : name;
	}
}
