package miteren;

import unnamed.c_1429;

/**
 * The render layers a section is drawn in, one vertex buffer each, and the ints a layer's buffer
 * starts with per block.
 */
final class SectionIndex
{
	public static final c_1429[] renderLayers = c_1429.values();
	public static final int layerCount = renderLayers.length;
}
