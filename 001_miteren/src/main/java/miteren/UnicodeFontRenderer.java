/*
 * A font renderer that batches glyph quads through GlUtils instead of drawing each glyph on its
 * own. The static currentPage records which texture is bound: -1 for none, -2 for the legacy 16x16
 * sheet, and 0 or above for a Unicode page. A glyph draw flushes the queued quads and rebinds only
 * when the page changes. m_142 wraps one string draw between beginBatch and endBatch, then resets
 * currentPage so the next string rebinds. Width queries mirror the draw math. findWhitePixelCoord
 * scans the bound page's image once and caches, per page, the texture coordinate of its first
 * white pixel.
 */
package miteren;

import miteren.bootstrap.FcBootstrap;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import javax.imageio.ImageIO;

import unnamed.c_1589;
import unnamed.c_2392;
import unnamed.c_3035;
import unnamed.c_3090;
import unnamed.c_3275;
import unnamed.c_355;
import unnamed.c_967;

public final class UnicodeFontRenderer extends c_2392 {

	/**
	 * Static, so one buffer and one cache are shared by every renderer instance.
	 */
	public static final c_967 sharedBuffer = new c_967(16384);
	public static final c_1589 sharedCache = new c_1589();
	private static int currentPage = -1;
	public static int frameCount = 0;
	/**
	 * Index 0 is the legacy sheet and index p + 1 is Unicode page p. -1 marks a page not yet
	 * scanned.
	 */
	private static long[] pageCoords = new long[0];

	/**
	 * Read from the config at class load, separately from the constructor's forceUnicode argument,
	 * which goes to the superclass.
	 */
	private static boolean forceUnicode = FcBootstrap.getConfig().config.forceUnicode;
	
	public UnicodeFontRenderer(c_355 gamesettings, c_3090 location,
			c_3275 texturemanager, boolean forceUnicode) {
		super(gamesettings, location, texturemanager, forceUnicode);
	}
	
	public static int drawLegacyGlyph(UnicodeFontRenderer renderer, int ch, 
			float posX, float posY, boolean dropShadow) {
		float f = 7.99F;
		// Quads queued for another texture must be flushed before binding, or they would be drawn
		// with the new one.
		if (currentPage != -2) {
			GlUtils.flushQuads();
			c_3035.m_446().f_2388.m_162(
					renderer.f_6522);
			currentPage = -2;
		}
		// The sheet has 16 cells of 8 px per row on a 128-px texture. For ch 65: cx = 1 << 3 = 8
		// and cy = 4 << 3 = 32, so u = 8 / 128.
		float cx = (float) (ch % 16 << 3);
		float cy = (float) (ch / 16 << 3);
		// When the flag is true, the bottom vertices move 1 left and the top ones 1 right.
		int drop = dropShadow ? 1 : 0;
		// The quad is 1.01 narrower than the stored advance, which keeps the next cell's texels
		// out.
		float spexRow = (float) renderer.f_3012[ch] - 1.01F;
		GlUtils.addVertex(posX - drop, posY + f, cx / 128.0F,
				(cy + f) / 128.0F);
		GlUtils.addVertex(posX + spexRow - drop, posY + f, 
				(cx + spexRow) / 128.0F, (cy + f) / 128.0F);
		GlUtils.addVertex(posX + spexRow + drop, posY, 
				(cx + spexRow) / 128.0F, cy / 128.0F);
		GlUtils.addVertex(posX + drop, posY, cx / 128.0F, 
				cy / 128.0F);
		// The advance returned is the full stored width, not the narrowed quad width.
		return renderer.f_3012[ch];
	}
	
	public static int drawUnicodeGlyph(UnicodeFontRenderer renderer, char ch, 
			float posX, float posY, boolean dropShadow) {
		byte glyph;
		// A zero size byte means the char has no glyph, so nothing is drawn and the advance is 0.
		if ((glyph = renderer.f_6182[ch]) == 0) {
			return 0;
		}
		// Each Unicode page texture covers 256 chars, so ch / 256 selects the page.
		int page = ch / 256;
		if (currentPage != page) {
			GlUtils.flushQuads();
			c_3035.m_446().f_2388.m_162(
					renderer.getUnicodePageLocation(page));
			currentPage = page;
		}
		// With forceUnicode, glyphs are widened by 4/3, and the top edge rises by u = 7.99 * 1/3,
		// about 2.66, to match.
		float o = forceUnicode ? 1.3333334F : 1.0F;
		float u = 7.99F * (o - 1.0F);
		// The high nibble is the first used column and the low nibble plus one is the end column.
		// Glyph 0x2D gives c3 = 2 and c4 = 14.
		float c3 = glyph >>> 4;
		float c4 = (glyph & 0xf) + 1;
		// Pages use 16-px cells on a 256-px texture. For 'A' (0x41) with glyph 0x2D: cx = 16 + 2 =
		// 18 and cy = 4 << 4 = 64.
		float cx = (ch % 16 << 4) + c3;
		float cy = (ch & 0xff) / 16 << 4;
		// For glyph 0x2D the width is 14 - 2 - 0.02 = 11.98 texels, halved on screen below.
		float spexRow = c4 - c3 - 0.02F;
		float bold = dropShadow ? 1.0F : 0.0F;
		GlUtils.addVertex(posX - bold, 
				posY + 7.99F, cx / 256.0F,
				(cy + 15.98F) / 256.0F);
		GlUtils.addVertex(
				posX + spexRow / 2.0F * o - bold, posY + 7.99F,
				(cx + spexRow) / 256.0F,
				(cy + 15.98F) / 256.0F);
		GlUtils.addVertex(
				posX + spexRow / 2.0F * o + bold, posY - u,
				(cx + spexRow) / 256.0F, cy / 256.0F);
		GlUtils.addVertex(posX + bold, posY - u, cx / 256.0F,
				cy / 256.0F);
		// For glyph 0x2D: round(12 / 2 * 1) + 1 = 7, or round(8) + 1 = 9 with forceUnicode.
		return Math.round((c4 - c3) / 2.0F * o) + 1;
	}

	public final int m_142(String text, float x, float y, int color,
			boolean shadow) {
		// A null string draws nothing and reports width 0.
		if (text == null) {
			return 0;
		}
		if (m_9190()) {
			text = bidiReorder(text);
		}
		// Colours with the top six bits clear get full alpha, so 0x00FFFFFF is drawn as 0xFFFFFFFF
		// and is not invisible.
		if ((color & 0xfc000000) == 0) {
			color |= 0xff000000;
		}
		float shadowWidth = 0.0F;
		GLCommands.enable(3008);
		GLCommands.color4f(1.0F, 1.0F, 1.0F, 1.0F);
		GlUtils.beginBatch();
		// The shadow copy is queued first, one pixel right and down, so the main text is drawn
		// over it.
		if (shadow) {
			shadowWidth = GlUtils.renderString(this,
					text, x + 1.0F, y + 1.0F, color, true);
		}

		// The larger of the two widths is returned, so a shadow never makes the reported width
		// shorter.
		float width = Math.max(shadowWidth,
				GlUtils.renderString(this, text, x, y, color,
						false));

		GlUtils.endBatch();
		// Reset after the batch, so the next draw cannot skip a bind on the strength of this
		// batch's texture.
		currentPage = -1;
		return (int) width;
	}

	public final int m_5192(char c) {
		// Char 167 reports -1 and space reports 4, before any glyph lookup.
		if (c == 167) {
			return -1;
		}
		if (c == ' ') {
			return 4;
		}
		int i;
		// Chars on the legacy sheet use its stored width unless m_8790() is true.
		if ((i = GlUtils.glyphIndex(c)) != -1 && !m_8790()) {
			return f_3012[i];
		}
		byte glyph;
		if ((glyph = f_6182[c]) == 0) {
			return 0;
		}
		float f = 0.0F;
		float f2;
		// Low nibble plus one is the end column. If it is 8 or less, the high nibble is the start.
		// Otherwise the width is treated as the full 16 columns from 0.
		if ((f2 = (float) ((long) glyph & 15L)
				+ 1.0F) <= 8.0F) {
			f = (float) (glyph >>> 4);
		} else {
			f2 = 16.0F;
		}
		// Glyph 0x25: end 6 and start 2 give round(4 / 2) + 1 = 3, scaled by 4/3 before rounding
		// with forceUnicode.
		return Math.round((f2 - f) / 2.0F
				* (forceUnicode ? 1.3333334F : 1.0F)) + 1;
	}
	
	public static long findWhitePixelCoord(UnicodeFontRenderer renderer) {
		// With no page bound there is nothing to scan, so 0 is returned and nothing is cached.
		if (currentPage == -1) {
			return 0L;
		}
		// The legacy sheet maps to slot 0 and Unicode page p to slot p + 1; page 3 uses slot 4.
		int slot = currentPage == -2 ? 0 : currentPage + 1;
		if (slot >= pageCoords.length || pageCoords[slot] == -1L) {
			c_3090 dl = currentPage == -2
					? renderer.f_6522 : renderer.getUnicodePageLocation(currentPage);
			long white = 0L;
			InputStream is = null;
			try {
				// The image is read through the resource manager for the bound page's location and
				// scanned row by row.
				BufferedImage image = ImageIO.read(is = c_3035.m_446().m_2896()
						.m_7864(dl).m_8431());
				int x;
				int y;
				LOOP: for (y = 0; y < image.getHeight(); ++y) {
					for (x = 0; x < image.getWidth(); ++x) {
						if (image.getRGB(x, y) == 0xFFFFFFFF) {
							// u goes into the high 32 bits and v into the low 32 bits as raw float
							// bits, both sampled at the pixel centre. The mask stops v's sign from
							// spreading into the high half.
							white = (long) Float.floatToRawIntBits(
									(x + 0.5F) / image.getWidth()) << 32 | Float
											.floatToRawIntBits(
													(y + 0.5F) / image.getHeight())
									& 0xFFFFFFFFL;
							break LOOP;
						}
					}
				}
			} catch (IOException ex) {
				ex.printStackTrace();
			} finally {
				try {
					if (is != null) {
						is.close();
					}
				} catch (IOException ex) {
				}
			}
			// The array grows only as far as the requested slot, and the new slots are set to -1
			// so they still count as unscanned.
			if (slot >= pageCoords.length) {
				long[] arr = new long[slot + 1];
				System.arraycopy(pageCoords, 0, arr, 0, pageCoords.length);
				Arrays.fill(arr, pageCoords.length, arr.length, -1L);
				pageCoords = arr;
			}
			// A failed read or an image with no white pixel caches 0, so that page is not scanned
			// again.
			pageCoords[slot] = white;
		}
		return pageCoords[slot];
	}
	
	/**
	 * Draws random indices from f_1638 until it finds one whose stored width equals that of code;
	 * the result may be code itself. code must be a valid index into f_3012.
	 */
	public static int findSimilarWidthIndex(UnicodeFontRenderer renderer, int code) {
		int charCode;
		do {
			charCode =
					renderer.f_1638.nextInt(renderer.f_3012.length);
		} while (renderer.f_3012[code] != renderer.f_3012[charCode]);
		return charCode;
	}
}
