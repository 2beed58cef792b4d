/*
 * Round-trips arrays of objects and primitives, JDK and user collections, maps, map views and map
 * entries through the shared roundTrip helper. For each value it checks that the decoded object
 * has the same class as the original, where the test asserts it, and the same elements, comparing
 * through a neutral copy when the original class has identity or order quirks.
 */
package v.binary4.core;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static v.binary4.core.Binary4MapperTest.roundTrip;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ConcurrentSkipListMap;

import org.junit.jupiter.api.Test;

import v.common.unit.KeyValue;

/**
 * Jobs 6, 7 and 8: arrays, collections, maps.
 */
public class CollectionCoderTest {
    /**
     * A user class as array element, so the array's component type isn't a JDK class.
     */
    static class Item {
        String name;
    }

    @Test
    void objectAndPrimitiveArraysKeepTheirContent() throws IOException {
        String[] strs = { "a", null, "c" };
        // The null in the middle must stay in its slot.
        assertArrayEquals(strs, (String[]) roundTrip(strs));
        Item item = new Item();
        item.name = "i";
        Item[] items = (Item[]) roundTrip(new Item[] { item, null });
        assertEquals("i", items[0].name);
        assertNull(items[1]);
        // The cast only succeeds if the empty array keeps Item as its component type.
        assertEquals(0, ((Item[]) roundTrip(new Item[0])).length);

        // 0, 9 (a second, partly used byte) and over 1024 (the decoder grows its array) elements
        for (int length : new int[] { 0, 9, 2001 }) {
            boolean[] bools = new boolean[length];
            // Sets every third flag, for example indexes 0, 3 and 6 when the length is 9, so true
            // and false values mix within each byte.
            for (int i = 0; i < length; i += 3) {
                bools[i] = true;
            }
            assertArrayEquals(bools, (boolean[]) roundTrip(bools));
        }
        // 3000 bytes, all -5, so a large byte array with negative values must come back whole.
        byte[] bytes = new byte[3000];
        Arrays.fill(bytes, (byte) -5);
        assertArrayEquals(bytes, (byte[]) roundTrip(bytes));
        assertArrayEquals(new short[] { -1, Short.MAX_VALUE }, (short[]) roundTrip(new short[] { -1, Short.MAX_VALUE }));
        assertArrayEquals(new char[] { 'a', '\uffff' }, (char[]) roundTrip(new char[] { 'a', '\uffff' }));
        assertArrayEquals(new int[] { -1, Integer.MIN_VALUE }, (int[]) roundTrip(new int[] { -1, Integer.MIN_VALUE }));
        assertArrayEquals(new long[] { Long.MAX_VALUE, -9 }, (long[]) roundTrip(new long[] { Long.MAX_VALUE, -9 }));
        // JUnit compares float arrays by their bits, so -0f must keep its sign.
        assertArrayEquals(new float[] { 1.5f, -0f }, (float[]) roundTrip(new float[] { 1.5f, -0f }));
        assertArrayEquals(new double[] { 1e300, -2 }, (double[]) roundTrip(new double[] { 1e300, -2 }));
    }

    /**
     * A user subclass, expected to come back as itself rather than as ArrayList.
     */
    static class UserList extends ArrayList<Object> {
    }

    @Test
    void collectionsComeBackAsTheirOwnClassWithTheirElements() throws IOException {
        // Not in sorted order, so TreeSet and PriorityQueue hold them in an order that differs
        // from insertion.
        List<Object> elements = Arrays.asList(3, 1, 2);
        UserList user = new UserList();
        user.addAll(Arrays.asList("x", null));
        // Besides mutable JDK collections, this list has fixed JDK classes (Arrays.asList, empty
        // and singleton collections), a list holding null, and a user subclass.
        List<Collection<Object>> colls = List.of(new ArrayList<>(elements), new LinkedList<>(elements),
                new HashSet<>(elements), new LinkedHashSet<>(elements), new TreeSet<>(elements),
                new PriorityQueue<>(elements), new Vector<>(elements), new ArrayDeque<>(elements),
                new ConcurrentLinkedQueue<>(elements), new ConcurrentLinkedDeque<>(elements), Arrays.asList(1, null),
                Collections.emptyList(), Collections.emptySet(), Collections.singletonList("one"),
                Collections.singleton("one"), user);
        for (Collection<Object> coll : colls) {
            Collection<?> back = (Collection<?>) roundTrip(coll);
            // Checks the exact class, so singletonList, for example, must not come back as an
            // ArrayList.
            assertSame(coll.getClass(), back.getClass());
            // Copying both into ArrayLists compares elements in iteration order, whatever equals
            // the collection class itself has.
            assertEquals(new ArrayList<>(coll), new ArrayList<>(back));
        }
    }

    static class UserMap extends HashMap<String, Object> {
    }

    /**
     * Holds the empty map as a field, so it is coded as part of an object and not only at top
     * level.
     */
    static class Holder {
        Map<String, String> empty = Collections.emptyMap();
    }

    @Test
    void mapsTheirViewsAndEntriesRoundTrip() throws IOException {
        Map<String, Object> entries = Map.of("a", 1, "b", "two");
        UserMap user = new UserMap();
        user.putAll(entries);
        // IdentityHashMap compares keys by identity, so decoded keys, which are new strings, can't
        // be checked against it directly.
        List<Map<String, Object>> maps = List.of(new HashMap<>(entries), new TreeMap<>(entries),
                new Hashtable<>(entries), new IdentityHashMap<>(entries), new LinkedHashMap<>(entries),
                new ConcurrentHashMap<>(entries), new ConcurrentSkipListMap<>(entries), Collections.emptyMap(),
                Collections.singletonMap("k", null), user);
        for (Map<String, Object> map : maps) {
            Map<?, ?> back = (Map<?, ?>) roundTrip(map);
            assertSame(map.getClass(), back.getClass());
            // Copying both into HashMaps compares keys by equals and ignores each class's
            // ordering.
            assertEquals(new HashMap<>(map), new HashMap<>(back));
        }
        assertEquals(Collections.emptyMap(), ((Holder) roundTrip(new Holder())).empty);

        Map<String, Object> map = new HashMap<>(entries);
        // keySet() returns a view, and Set equality checks only the elements.
        assertEquals(map.keySet(), roundTrip(map.keySet()));
        // values() has no content equality, so the expected side is an ArrayList; ArrayList.equals
        // matches only another List holding the same elements in the same order.
        assertEquals(new ArrayList<>(map.values()), roundTrip(map.values()));
        assertEquals(map.entrySet(), roundTrip(map.entrySet()));
        Map.Entry<String, Object> entry = map.entrySet().iterator().next();
        Object back = roundTrip(entry);
        // A HashMap entry comes back as a KeyValue, which still equals the original under the
        // Map.Entry contract.
        assertSame(KeyValue.class, back.getClass());
        assertEquals(entry, back);
    }
}
