// Stand-in for the game's texture atlas (the game is a host program, not available): sprites by
// name, each given the next 16 by 16 cell of a 256 by 256 atlas when first registered or asked for.
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public class c_1004 {
	public final Map<String, c_376> sprites = new LinkedHashMap<>();

	public c_376 m_6057(c_3090 location) {
		return getAtlasSprite(location.toString());
	}

	public c_376 getAtlasSprite(String name) {
		c_376 sprite = sprites.get(name);
		if (sprite == null) {
			int cell = sprites.size();
			sprite = new c_376(name, 16, 16);
			sprite.minU = (cell & 15) / 16.0F;
			sprite.maxU = ((cell & 15) + 1) / 16.0F;
			sprite.minV = (cell >> 4) / 16.0F;
			sprite.maxV = ((cell >> 4) + 1) / 16.0F;
			sprites.put(name, sprite);
		}
		return sprite;
	}
}
