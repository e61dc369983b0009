// Stand-in for the game's font renderer: glyphs from a 16x16-cell ASCII sheet (widths measured
// from it) or from 256-char unicode pages (widths from glyph_sizes.bin), drawn one quad each.
package unnamed;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.text.Bidi;
import java.util.Random;

import javax.imageio.ImageIO;

import org.lwjgl.opengl.GL11;

/**
 * Draws only glyphs from the 16x16 ASCII sheet. Other characters, and every character in unicode
 * mode, only move x on, whereas the game draws them from the unicode pages. Section-sign
 * formatting codes are neither skipped nor applied here.
 */
public class c_2392 {
	public final c_3090 f_6522;
	public final int[] f_3012 = new int[256];
	public final byte[] f_6182 = new byte[65536];
	public final Random f_1638 = new Random();
	private final c_3275 textures;
	private final boolean unicode;
	private boolean bidi;

	public c_2392(c_355 settings, c_3090 location, c_3275 textures, boolean unicode) {
		this.f_6522 = location;
		this.textures = textures;
		this.unicode = unicode;
		try (InputStream in = c_3035.m_446().m_2896().m_7864(location).m_8431()) {
			BufferedImage sheet = ImageIO.read(in);
			int cell = sheet.getWidth() / 16;
			for (int c = 0; c < 256; c++) {
				int right = -1;
				for (int x = 0; x < cell; x++) {
					for (int y = 0; y < cell; y++) {
						if ((sheet.getRGB(c % 16 * cell + x, c / 16 * cell + y) >>> 24) != 0) right = x;
					}
				}
				this.f_3012[c] = (right + 2) * 8 / cell;
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		try (InputStream in = c_3035.m_446().m_2896().m_7864(new c_3090("font/glyph_sizes.bin")).m_8431()) {
			for (int read = 0, n; read < this.f_6182.length && (n = in.read(this.f_6182, read, this.f_6182.length - read)) > 0; read += n) {
			}
		} catch (IOException e) {
			// No unicode pages: their glyphs take no room.
		}
	}

	/**
	 * Whether text is reordered for right-to-left languages.
	 */
	public boolean m_9190() {
		// This stub has no setter for the flag, so this is always false.
		return this.bidi;
	}

	public boolean m_8790() {
		return this.unicode;
	}

	protected String bidiReorder(String text) {
		Bidi bidi = new Bidi(text, Bidi.DIRECTION_DEFAULT_LEFT_TO_RIGHT);
		byte[] levels = new byte[bidi.getRunCount()];
		String[] runs = new String[levels.length];
		for (int i = 0; i < levels.length; i++) {
			levels[i] = (byte) bidi.getRunLevel(i);
			runs[i] = text.substring(bidi.getRunStart(i), bidi.getRunLimit(i));
			if ((levels[i] & 1) != 0) runs[i] = new StringBuilder(runs[i]).reverse().toString();
		}
		Bidi.reorderVisually(levels, 0, runs, 0, runs.length);
		return String.join("", runs);
	}

	protected c_3090 getUnicodePageLocation(int page) {
		return new c_3090(String.format("textures/font/unicode_page_%02x.png", page));
	}

	public int m_5192(char c) {
		// The game gives -1 for the section sign, but here every character below 256 takes its
		// measured width.
		if (c == ' ') return 4;
		if (c < 256 && !this.unicode) return this.f_3012[c];
		int glyph = this.f_6182[c] & 255;
		return glyph == 0 ? 0 : ((glyph & 15) + 1 - (glyph >>> 4)) / 2 + 1;
	}

	/**
	 * Draws the text in the color (ARGB, opaque when no alpha is given), after its shadow; returns
	 * the x it ends at.
	 */
	public int m_142(String text, float x, float y, int color, boolean shadow) {
		if ((color & 0xFC000000) == 0) color |= 0xFF000000;
		float end = x;
		if (shadow) end = draw(text, x + 1, y + 1, (color & 0xFCFCFC) >> 2 | color & 0xFF000000);
		return (int) Math.max(end, draw(text, x, y, color));
	}

	private float draw(String text, float x, float y, int color) {
		GL11.glColor4f((color >> 16 & 255) / 255.0F, (color >> 8 & 255) / 255.0F, (color & 255) / 255.0F, (color >>> 24) / 255.0F);
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c != ' ' && c < 256 && !this.unicode) {
				this.textures.m_162(this.f_6522);
				float u = c % 16 * 8;
				float v = c / 16 * 8;
				float w = this.f_3012[c] - 1;
				GL11.glBegin(GL11.GL_QUADS);
				GL11.glTexCoord2f(u / 128.0F, v / 128.0F);
				GL11.glVertex3f(x, y, 0.0F);
				GL11.glTexCoord2f(u / 128.0F, (v + 8) / 128.0F);
				GL11.glVertex3f(x, y + 8, 0.0F);
				GL11.glTexCoord2f((u + w) / 128.0F, (v + 8) / 128.0F);
				GL11.glVertex3f(x + w, y + 8, 0.0F);
				GL11.glTexCoord2f((u + w) / 128.0F, v / 128.0F);
				GL11.glVertex3f(x + w, y, 0.0F);
				GL11.glEnd();
			}
			x += m_5192(c);
		}
		return x;
	}
}
