/*
 * Stand-in for VIdentityHashMap of the maker's v.common library, which can't be had:
 * a map whose keys are compared by identity, handing on to java.util.IdentityHashMap.
 */
package v.common.util;

import java.util.IdentityHashMap;

public class VIdentityHashMap<K, V> extends IdentityHashMap<K, V> {
    private static final long serialVersionUID = 1L;

    public VIdentityHashMap() {
    }

    public VIdentityHashMap(int expectedMaxSize) {
        super(expectedMaxSize);
    }
}
