// Stand-in for the game's texture manager: binds a texture by location, loading it from the
// resources on first use.
package unnamed;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.nio.IntBuffer;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;

public class c_3275 {
	private final Map<String, Integer> textures = new HashMap<>();

	public void m_162(c_3090 location) {
		Integer texture = this.textures.get(location.toString());
		if (texture == null) {
			texture = load(location);
			this.textures.put(location.toString(), texture);
		}
		GL11.glBindTexture(GL11.GL_TEXTURE_2D, texture);
	}

	private static int load(c_3090 location) {
		BufferedImage image;
		try (InputStream in = c_3035.m_446().m_2896().m_7864(location).m_8431()) {
			image = ImageIO.read(in);
		} catch (IOException e) {
			// An unreadable resource throws here, unlike the game's texture manager, which logs
			// the failure and binds its missing texture instead.
			throw new RuntimeException(e);
		}
		int width = image.getWidth();
		int height = image.getHeight();
		IntBuffer pixels = BufferUtils.createIntBuffer(width * height);
		pixels.put(image.getRGB(0, 0, width, height, null, 0, width)).flip();
		int texture = GL11.glGenTextures();
		GL11.glBindTexture(GL11.GL_TEXTURE_2D, texture);
		GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_NEAREST);
		GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_NEAREST);
		GL11.glTexImage2D(GL11.GL_TEXTURE_2D, 0, GL11.GL_RGBA, width, height, 0, GL12.GL_BGRA, GL12.GL_UNSIGNED_INT_8_8_8_8_REV, pixels);
		return texture;
	}
}
