/*
 * Stand-in for IntHashMap of the maker's v.common library, which can't be had:
 * a map keyed by int, handing on to java.util.HashMap.
 */
package v.common.util;

import java.util.HashMap;

public class IntHashMap<V> extends HashMap<Integer, V> {
    private static final long serialVersionUID = 1L;

    public IntHashMap() {
    }

    public IntHashMap(int initialCapacity) {
        super(initialCapacity);
    }

    public V get(int key) {
        return super.get(key);
    }

    public V put(int key, V value) {
        return super.put(key, value);
    }
}
