// Stand-in for the game's resource manager (the game is a host program, not available): resources
// by location.
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public interface c_2098 {
	Resource m_7864(c_3090 location) throws IOException;

	interface Resource {
		InputStream m_8431() throws IOException;
	}
}
