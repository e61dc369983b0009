/*
 * Validates glDrawRangeElements arguments against the current context state, then queues the draw
 * as an encoded command. Each failed check records an OpenGL error through GLDispatch.setError and
 * returns without drawing. A count of zero passes every check but queues nothing.
 */
package miteren;

import java.nio.ByteBuffer;

public class DrawRangeElementsChecker
{
  public static void drawRangeElements(
    int mode,
    int start,
    int end,
    int count,
    int type,
    long indicesOffset
    )
  {
    ContextState context=GLDispatch.currentState();
    
    // A beginMode of -1 means no glBegin is open; otherwise the error is 1282,
    // GL_INVALID_OPERATION.
    if (context.beginMode!=-1)
    {
      GLDispatch.setError(
        context,
        1282,
        "glDrawRangeElements within glBegin..glEnd"
        );

      return;
    }
    
    // GL_POINTS through GL_POLYGON
    switch (mode)
    {
    case 0:
    case 1:
    case 2:
    case 3:
    case 4:
    case 5:
    case 6:
    case 7:
    case 8:
    case 9:

      break;

    default:

      // 1280 is GL_INVALID_ENUM.
      GLDispatch.setError(
        context,
        1280,
        "invalid mode for glDrawRangeElements: %d",
        mode
        );

      return;
    }

    // unsigned byte, short and int indices
    switch (type)
    {
    // Accepts GL_UNSIGNED_BYTE, GL_UNSIGNED_SHORT and GL_UNSIGNED_INT.
    case 5121:
    case 5123:
    case 5125:
      
      break;
      
    default:

      GLDispatch.setError(
        context,
        1280,
        "invalid type for glDrawRangeElements: %d",
        type
        );

      return;
    }

    // An end equal to start is allowed; 1281 is GL_INVALID_VALUE.
    if (end<start)
    {
      GLDispatch.setError(
        context,
        1281,
        "end < start for glDrawRangeElements: %d - %d",
        start,
        end
        );

      return;
    }

    if(count<0)
    {
      GLDispatch.setError(
        context,
        1281,
        "invalid indices_count for glDrawRangeElements: %d",
        count
        );

      return;
    }

    if (indicesOffset<0)
    {
      GLDispatch.setError(
        context,
        1281,
        "invalid indices_buffer_offset for glDrawRangeElements: %d",
        indicesOffset
        );

      return;
    }
    
    if (count>0)
    {
      if (context.currentList==0)
      {
        GLDispatch.flushState(context,false);
      }

      // With no vertex array object bound, each enabled attribute array needs a buffer offset. The
      // caps 32884, 32886 and 32885 are the vertex, color and normal arrays, and an offset of 0
      // counts as client memory.
      if (context.vaoId==0)
      {
        if (
          (context.vertexBufferOffset==0&&
            GLStateUtil.isEnabled(context.enabledCaps,32884))||
          (context.colorBufferOffset==0&&
            GLStateUtil.isEnabled(context.enabledCaps,32886))||
          (context.normalOffset==0&&
            GLStateUtil.isEnabled(context.enabledCaps,32885))
          )
        {
          throw new UnsupportedOperationException(
            "glDrawRangeElements from client memory is not implemented"
            );
        }

        int textureNr,n;

        for(
          n=GLDispatch.maxTextureUnit(context),
                textureNr=0;	;
                textureNr++
            )
        {
          TextureState textureState;

          // Checks units 0 through maxTextureUnit inclusive and skips units with no state; 32888
          // is the texture coordinate array cap.
          if (textureNr>n)
          {
            break;
          }

          textureState=GLDispatch.textureState(context,textureNr);

          if (textureState==null)
          {
            continue;
          }

          if (
            (textureState.coordBufferOffset==0)&&
            (GLStateUtil.isEnabled(
              textureState.enabledCaps,
              32888
              ))
            )
          {
            throw new UnsupportedOperationException(
              "glDrawRangeElements from client "+
                "memory is not implemented"
              );
          }
        }
      }

      CommandBuffer parms=context.glContext;

      ByteBuffer buf;

      // Reserves 28 bytes, five ints (20) plus the long offset (8), which are written in this
      // fixed order.
      buf=GLDispatch.beginCommand(parms,GLCommand.GL12_DRAW_RANGE_ELEMENTS,28);

      buf.putInt(mode);
      buf.putInt(start);
      buf.putInt(end);
      buf.putInt(count);
      buf.putInt(type);
      buf.putLong(indicesOffset);

      CommandBuffer.commit(parms);
    }
  }
}
