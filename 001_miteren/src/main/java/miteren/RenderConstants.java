/*
 * Shared rendering defaults built once when the class loads: a fixed three-component color, the
 * ordinal of c_1439.f_10765, and a state and a builder taken from the object that c_3035.m_446
 * returns.
 */
package miteren;

import unnamed.c_1388;
import unnamed.c_1439;
import unnamed.c_2964;
import unnamed.c_3035;

public final class RenderConstants
{
    public static final float[] DEFAULT_COLOR = {
        0.5F, 0.8F, 0.6F
    };

    public static final int DEFAULT_INDEX =
            c_1439.f_10765.ordinal();

    public static final c_2964 DEFAULT_STATE = 
        c_3035.m_446()
        .m_7105()
        .m_3387();

    public static final c_1388 DEFAULT_BUILDER =
        c_3035.m_446()
        .m_723();

}
