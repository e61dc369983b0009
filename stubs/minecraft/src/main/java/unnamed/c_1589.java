// Stand-in for the game's vertex buffer uploader: draws what a builder holds with client arrays,
// then resets the builder.
package unnamed;

import java.nio.ByteBuffer;

import org.lwjgl.opengl.GL11;

public class c_1589 {
	public void draw(c_967 builder) {
		if (builder.m_3271() > 0) {
			c_901 format = builder.m_8204();
			ByteBuffer data = builder.m_4153();
			int stride = format.getSize();
			int offset = 0;
			for (int i = 0; i < format.getElementCount(); offset += format.m_327(i++).getSize()) {
				c_661 element = format.m_327(i);
				int type = element.m_3722().glType;
				data.position(offset);
				switch (element.m_3357()) {
				case f_5337:
					GL11.glVertexPointer(element.getCount(), type, stride, data);
					GL11.glEnableClientState(GL11.GL_VERTEX_ARRAY);
					break;
				case f_10176:
					// Only texture coordinates of index 0 are bound in this stub, unlike the
					// game's uploader, which binds every index, lightmap coordinates included, on
					// its own texture unit.
					if (element.m_4722() != 0) break;
					GL11.glTexCoordPointer(element.getCount(), type, stride, data);
					GL11.glEnableClientState(GL11.GL_TEXTURE_COORD_ARRAY);
					break;
				case f_10470:
					GL11.glColorPointer(element.getCount(), type, stride, data);
					GL11.glEnableClientState(GL11.GL_COLOR_ARRAY);
					break;
				case f_5763:
					GL11.glNormalPointer(type, stride, data);
					GL11.glEnableClientState(GL11.GL_NORMAL_ARRAY);
					break;
				default:
				}
			}
			GL11.glDrawArrays(builder.m_8822(), 0, builder.m_3271());
			GL11.glDisableClientState(GL11.GL_VERTEX_ARRAY);
			GL11.glDisableClientState(GL11.GL_TEXTURE_COORD_ARRAY);
			GL11.glDisableClientState(GL11.GL_COLOR_ARRAY);
			GL11.glDisableClientState(GL11.GL_NORMAL_ARRAY);
			data.position(0);
		}
		builder.m_5367();
	}
}
