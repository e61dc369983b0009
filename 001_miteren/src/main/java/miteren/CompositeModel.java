/*
 * Joins several c_287 parts into one c_287. The six getters forward to the object GlUtils.getBase
 * returns for this instance. m_3711 asks the parts for lists with the same arguments and joins the
 * non-empty ones in part order. With a key table, each group in the table selects at most one part
 * through GlUtils.findIndex; without one, every part is asked.
 */
package miteren;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.c_1439;
import unnamed.c_1944;
import unnamed.c_2135;
import unnamed.c_287;
import unnamed.c_376;
import unnamed.c_588;

public final class CompositeModel implements c_287 {
    /**
     * Held by reference, not copied. When keys is null, m_3711 calls every entry, so in that case
     * no entry may be null.
     */
    public final c_287[] parts;
    /**
     * Packed groups, each a header long followed by more longs. The header's high 32 bits go to
     * GlUtils.findIndex and its low 32 bits count the longs that follow it. Null means every part
     * is used.
     */
    private long[] keys;

    @Override
    public final boolean m_3003() {
        return GlUtils.getBase(this).m_3003();
    }

    @Override
    public final c_588 m_4966() {
        return GlUtils.getBase(this).m_4966();
    }

    @Override
    public final boolean m_8599() {
        return GlUtils.getBase(this).m_8599();
    }

    @Override
    public final c_376 m_9() {
        return GlUtils.getBase(this).m_9();
    }

    @Override
    public final boolean m_10496() {
        return GlUtils.getBase(this).m_10496();
    }

    @Override
    public final c_1944 m_10166() {
        return GlUtils.getBase(this).m_10166();
    }

    /**
     * Returns the first non-empty part list itself when only one part contributes, and
     * Collections.emptyList() when none do.
     */
    @Override
    public final List m_3711(c_2135 baker, c_1439 side, long meta) {
        c_287[] sources = this.parts;
        long[] keys = this.keys;

        List quads = null;
        // True while quads is still a list returned by a part. The first append copies it into a
        // new ArrayList sized for both lists, so a part's own list is never changed.
        boolean shared = true;
        if (keys != null) {
            int hash = GlUtils.hashKey(meta);
            // Example: a header at keys[0] with low bits 3 makes findIndex search from index 1,
            // and the next header is read at keys[4].
            for (int i=0; i<keys.length;) {
                long key = keys[i++];
                int index = GlUtils.findIndex
                        (keys, i, (int)(key >>> 32), hash);
                i += (int)key;
                c_287 component;
                List appended;
                if (index != -1
                    && (component = sources[index]) != null
                    && !(appended = component.m_3711
                        (baker, side, meta
                    )).isEmpty())
                {
                    if (quads == null) {
                        quads = appended;
                    } else {
                          if (shared) {
                              List cloned;
                              (cloned = new ArrayList
                                (quads.size() + appended.size()
                              )).addAll(quads);
                              quads = cloned;
                              shared = false;
                          }
                          quads.addAll(appended);
                      }
                }
            }
        } else {
            for (c_287 component : sources) {
                List appended;
                if (!(appended = component.m_3711
                    (baker, side, meta)).isEmpty())
                {
                    if (quads == null) {
                        quads = appended;
                    } else {
                          if (shared) {
                              List cloned;
                              (cloned = new ArrayList
                                (quads.size() + appended.size()
                              )).addAll(quads);
                              quads = cloned;
                              shared = false;
                          }
                          quads.addAll(appended);
                      }
                }
            }
        }
        if (quads != null) {
            return quads;
        }
        return Collections.emptyList();
    }

    public CompositeModel(c_287[] sources, long[] keys) {
        this.parts = sources;
        this.keys = keys;
    }
}
