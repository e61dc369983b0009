/*
 * Map that builds its real backing map through createDelegate on the first put or entrySet and
 * forwards to it from then on. AbstractMap routes its other operations through entrySet, so any
 * access triggers the build.
 */
package miteren;

import java.util.AbstractMap;
import java.util.Map;
import java.util.Set;

public abstract class LazyMap extends AbstractMap {
    private Map delegate;

    public abstract Map createDelegate();

    @Override
    public Object put(Object key, Object value) {
        Map map;
        if ((map = this.delegate) == null) {
            this.delegate = map = createDelegate();
        }
        return map.put(key, value);
    }

    @Override
    public Set entrySet() {
        Map map;
        if ((map = this.delegate) == null) {
            this.delegate = map = createDelegate();
        }
        return map.entrySet();
    }
}
