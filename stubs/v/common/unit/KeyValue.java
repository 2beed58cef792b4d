/*
 * Stand-in for KeyValue of the maker's v.common library, which can't be had:
 * a Map.Entry of a key and a value, handing on to java.util.AbstractMap.SimpleEntry.
 */
package v.common.unit;

import java.util.AbstractMap;

public class KeyValue<K, V> extends AbstractMap.SimpleEntry<K, V> {
    private static final long serialVersionUID = 1L;

    public KeyValue(K key, V value) {
        super(key, value);
    }
}
