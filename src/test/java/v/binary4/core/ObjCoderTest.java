/*
 * Round-trips a plain object holding one field of each kind, enum constants, and a runtime
 * exception whose cause has fields of its own. It checks values field by field, that enums come
 * back as the same constant, and that message, cause and stack trace survive, down to a stack
 * trace element with a null file name.
 */
package v.binary4.core;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static v.binary4.core.Binary4MapperTest.roundTrip;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * Jobs 4, 5 and 10: plain objects, enums, errors.
 */
public class ObjCoderTest {
    enum Color {
        RED, GREEN
    }

    /**
     * One field for each primitive type, plus a boxed value, string, enum, array, list, map, a
     * nested Plain and an Object left null.
     */
    static class Plain {
        boolean z;
        byte b;
        short s;
        char c;
        int i;
        long l;
        float f;
        double d;
        Integer boxed;
        String str;
        Color color;
        int[] ints;
        List<String> list;
        Map<String, Integer> map;
        Plain child;
        Object none;
    }

    @Test
    void plainObjectKeepsEveryField() throws IOException {
        Plain p = new Plain();
        p.z = true;
        p.b = -1;
        p.s = -2;
        p.c = '中';
        p.i = -3;
        p.l = Long.MIN_VALUE;
        p.f = 1.25f;
        p.d = -0.5;
        p.boxed = 7;
        p.str = "s";
        p.color = Color.GREEN;
        p.ints = new int[] { 1, -1 };
        p.list = new ArrayList<>(List.of("a", "b"));
        p.map = new HashMap<>(Map.of("k", 1));
        // The child sets only i, so its other fields must still be at their defaults after
        // decoding.
        p.child = new Plain();
        p.child.i = 5;

        Plain back = (Plain) roundTrip(p);
        assertEquals(true, back.z);
        assertEquals(-1, back.b);
        assertEquals(-2, back.s);
        assertEquals('中', back.c);
        assertEquals(-3, back.i);
        assertEquals(Long.MIN_VALUE, back.l);
        assertEquals(1.25f, back.f);
        assertEquals(-0.5, back.d);
        assertEquals(7, back.boxed);
        assertEquals("s", back.str);
        // The decoded enum must be the same constant, not an equal copy.
        assertSame(Color.GREEN, back.color);
        assertArrayEquals(p.ints, back.ints);
        assertEquals(p.list, back.list);
        assertEquals(p.map, back.map);
        assertEquals(5, back.child.i);
        assertNull(back.child.str);
        assertNull(back.child.child);
        assertNull(back.none);
    }

    @Test
    void enumConstantsComeBackAsThemselves() throws IOException {
        for (Color c : Color.values()) {
            assertSame(c, roundTrip(c));
        }
    }

    /**
     * Adds its own fields to the state every Throwable carries, and all of them must survive.
     */
    static class CodedException extends IllegalStateException {
        int code;
        String reason;
    }

    @Test
    void errorsKeepMessageCauseStackTraceAndOwnFields() throws IOException {
        // Made without a message or a cause, so both must still read as null after decoding.
        CodedException cause = new CodedException();
        cause.code = 42;
        cause.reason = "why";
        RuntimeException error = new RuntimeException("boom", cause);

        RuntimeException back = (RuntimeException) roundTrip(error);
        assertEquals("boom", back.getMessage());
        CodedException backCause = (CodedException) back.getCause();
        assertNull(backCause.getMessage());
        assertNull(backCause.getCause());
        assertEquals(42, backCause.code);
        assertEquals("why", backCause.reason);
        StackTraceElement[] trace = back.getStackTrace();
        assertEquals(error.getStackTrace().length, trace.length);
        // The original frame's toString starts with the application class loader's name, app//,
        // and the decoded frame's doesn't, so the prefix is removed from the original before
        // comparing.
        assertEquals(error.getStackTrace()[0].toString().replace("app//", ""), trace[0].toString());

        // A null file name and line number -2, which StackTraceElement uses for a native method.
        StackTraceElement element = new StackTraceElement("a.B", "run", null, -2);
        assertEquals(element, roundTrip(element));
    }
}
