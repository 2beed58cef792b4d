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
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.PriorityQueue;
import java.util.TreeSet;
import java.util.Vector;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.junit.jupiter.api.Test;

/**
 * Jobs 6 and 7: arrays and collections.
 */
public class CollectionCoderTest {
    static class Item {
        String name;
    }

    @Test
    void objectAndPrimitiveArraysKeepTheirContent() throws IOException {
        String[] strs = { "a", null, "c" };
        assertArrayEquals(strs, (String[]) roundTrip(strs));
        Item item = new Item();
        item.name = "i";
        Item[] items = (Item[]) roundTrip(new Item[] { item, null });
        assertEquals("i", items[0].name);
        assertNull(items[1]);
        assertEquals(0, ((Item[]) roundTrip(new Item[0])).length);

        // 0, 9 (a second, partly used byte) and over 1024 (the decoder grows its array) elements
        for (int length : new int[] { 0, 9, 2001 }) {
            boolean[] bools = new boolean[length];
            for (int i = 0; i < length; i += 3) {
                bools[i] = true;
            }
            assertArrayEquals(bools, (boolean[]) roundTrip(bools));
        }
        byte[] bytes = new byte[3000];
        Arrays.fill(bytes, (byte) -5);
        assertArrayEquals(bytes, (byte[]) roundTrip(bytes));
        assertArrayEquals(new short[] { -1, Short.MAX_VALUE }, (short[]) roundTrip(new short[] { -1, Short.MAX_VALUE }));
        assertArrayEquals(new char[] { 'a', '\uffff' }, (char[]) roundTrip(new char[] { 'a', '\uffff' }));
        assertArrayEquals(new int[] { -1, Integer.MIN_VALUE }, (int[]) roundTrip(new int[] { -1, Integer.MIN_VALUE }));
        assertArrayEquals(new long[] { Long.MAX_VALUE, -9 }, (long[]) roundTrip(new long[] { Long.MAX_VALUE, -9 }));
        assertArrayEquals(new float[] { 1.5f, -0f }, (float[]) roundTrip(new float[] { 1.5f, -0f }));
        assertArrayEquals(new double[] { 1e300, -2 }, (double[]) roundTrip(new double[] { 1e300, -2 }));
    }

    static class UserList extends ArrayList<Object> {
    }

    @Test
    void collectionsComeBackAsTheirOwnClassWithTheirElements() throws IOException {
        List<Object> elements = Arrays.asList(3, 1, 2);
        UserList user = new UserList();
        user.addAll(Arrays.asList("x", null));
        List<Collection<Object>> colls = List.of(new ArrayList<>(elements), new LinkedList<>(elements),
                new HashSet<>(elements), new LinkedHashSet<>(elements), new TreeSet<>(elements),
                new PriorityQueue<>(elements), new Vector<>(elements), new ArrayDeque<>(elements),
                new ConcurrentLinkedQueue<>(elements), new ConcurrentLinkedDeque<>(elements), Arrays.asList(1, null),
                Collections.emptyList(), Collections.emptySet(), Collections.singletonList("one"),
                Collections.singleton("one"), user);
        for (Collection<Object> coll : colls) {
            Collection<?> back = (Collection<?>) roundTrip(coll);
            assertSame(coll.getClass(), back.getClass());
            assertEquals(new ArrayList<>(coll), new ArrayList<>(back));
        }
    }
}
