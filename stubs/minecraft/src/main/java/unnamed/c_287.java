// Stand-in for the game's baked model (the game is a host program, not available): its quads per
// side (null side: the quads drawn whatever the neighbours) and its properties.
package unnamed;

import java.util.List;

public interface c_287 {
	List m_3711(c_2135 state, c_1439 side, long random);

	/** Ambient occlusion. */
	boolean m_8599();

	/** Drawn in 3D in the inventory. */
	boolean m_3003();

	/** Drawn by its own renderer. */
	boolean m_10496();

	/** The particle texture. */
	c_376 m_9();

	c_1944 m_10166();

	c_588 m_4966();
}
