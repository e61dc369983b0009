// Stand-in for the game's resource interface (the game is a host program, not available): a loaded
// resource's location, metadata sections, data stream, pack name and whether it has metadata.
package unnamed;

import java.io.InputStream;

public interface c_690 {
	c_3090 m_8532();

	c_208 m_9356(String section);

	InputStream m_8431();

	String m_8690();

	boolean m_1024();
}
