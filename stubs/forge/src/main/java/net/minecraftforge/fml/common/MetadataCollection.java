// Stand-in for FML's MetadataCollection (Forge is a host program, not available): reads an
// mcmod.info (a JSON list of mod entries, or an object holding it as "modList") and hands out the
// entry of a mod id, or one made from defaults when the file has none.
package net.minecraftforge.fml.common;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MetadataCollection {
	private final Map<String, ModMetadata> metadatas = new HashMap<>();

	public static MetadataCollection from(InputStream in, String sourceName) {
		MetadataCollection collection = new MetadataCollection();
		if (in == null) return collection;
		try {
			Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8);
			Object root = new Json(reader).value();
			if (root instanceof Map) root = ((Map<?, ?>) root).get("modList");
			for (Object entry : (List<?>) root) {
				Map<?, ?> fields = (Map<?, ?>) entry;
				ModMetadata metadata = new ModMetadata();
				// Only modid, name and version are read from each entry, while FML fills the other
				// mcmod.info fields of its ModMetadata as well, such as the author list and
				// description.
				metadata.modId = (String) fields.get("modid");
				metadata.name = (String) fields.get("name");
				metadata.version = (String) fields.get("version");
				collection.metadatas.put(metadata.modId, metadata);
			}
		} catch (IOException | RuntimeException e) {
			// Malformed mcmod.info throws here, unlike FML, which logs the error and returns an
			// empty collection.
			throw new RuntimeException("invalid mcmod.info in " + sourceName, e);
		}
		return collection;
	}

	public ModMetadata getMetadataForId(String modId, Map<String, Object> extraData) {
		ModMetadata metadata = metadatas.get(modId);
		if (metadata == null) {
			metadata = new ModMetadata();
			metadata.modId = modId;
			metadata.name = (String) extraData.get("name");
			metadata.version = (String) extraData.get("version");
		}
		return metadata;
	}

	/** Objects, lists, strings and other values as text. */
	private static final class Json {
		private final Reader in;
		private int next;

		Json(Reader in) throws IOException {
			this.in = in;
			next = in.read();
		}

		private int skip() throws IOException {
			while (Character.isWhitespace(next)) next = in.read();
			return next;
		}

		private void expect(char c) throws IOException {
			if (skip() != c) throw new IllegalStateException("expected " + c);
			next = in.read();
		}

		Object value() throws IOException {
			int c = skip();
			if (c == '{') {
				Map<String, Object> map = new HashMap<>();
				next = in.read();
				while (skip() != '}') {
					String key = (String) value();
					expect(':');
					map.put(key, value());
					if (skip() == ',') next = in.read();
				}
				next = in.read();
				return map;
			}
			if (c == '[') {
				List<Object> list = new ArrayList<>();
				next = in.read();
				while (skip() != ']') {
					list.add(value());
					if (skip() == ',') next = in.read();
				}
				next = in.read();
				return list;
			}
			StringBuilder text = new StringBuilder();
			if (c == '"') {
				while ((c = in.read()) != '"') {
					if (c < 0) throw new IllegalStateException("unterminated string");
					if (c == '\\') {
						c = in.read();
						c = c == 'n' ? '\n' : c == 't' ? '\t' : c == 'u' ? Integer.parseInt("" + (char) in.read() + (char) in.read() + (char) in.read() + (char) in.read(), 16) : c;
					}
					text.append((char) c);
				}
				next = in.read();
				return text.toString();
			}
			while (c >= 0 && ",}] \t\r\n".indexOf(c) < 0) {
				text.append((char) c);
				c = next = in.read();
			}
			if (text.length() == 0) throw new IllegalStateException("value expected");
			return text.toString();
		}
	}
}
