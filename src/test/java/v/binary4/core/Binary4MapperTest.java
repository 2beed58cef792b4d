/*
 * Exercises a mapper from Binary4Builder: values written one after another to streams, VBuf and
 * output views and read back in order, base values keeping their exact class, caller coder
 * factories, threads meeting a coder whose init is still running, and bytes naming classes that
 * don't exist here. The shared MAPPER and the encode and roundTrip helpers are also imported
 * statically by the other coder tests, so every roundTrip there goes through this one mapper.
 */
package v.binary4.core;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Semaphore;

import org.junit.jupiter.api.Test;

import v.binary4.core.coder.Binary4ObjCoder;
import v.binary4.core.coder.ObjCoder;
import v.binary4.core.plug.coder.coll.ArrayListCoder;
import v.binary4.core.unit.Binary4Class;
import v.binary4.core.unit.io.Binary4InputView;
import v.binary4.core.unit.io.Binary4OutputView;
import v.common.buf.VBuf;

/**
 * Jobs 1, 2, 3 and 13: the mapper, its IO targets, base values, unknown content.
 */
public class Binary4MapperTest {
    /**
     * Built once with no caller factory; tests that need PointFactory build their own mapper so
     * this one keeps the default coding.
     */
    static final Binary4Mapper MAPPER = new Binary4Builder().build();

    /**
     * Each call uses a fresh stream, so the bytes hold exactly one encoded value.
     */
    static byte[] encode(Object obj) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        MAPPER.encode(out, obj);
        return out.toByteArray();
    }

    /**
     * Decodes the bytes of encode(obj) with MAPPER, so a test sees the value only after a full
     * pass through both sides.
     */
    static Object roundTrip(Object obj) throws IOException {
        return MAPPER.decode(new ByteArrayInputStream(encode(obj)));
    }

    /**
     * Coded by the native ObjCoder that PointFactory registers, not by the mapper's own object
     * coding.
     */
    static class Point {
        int x;
        int y;
    }

    /**
     * Under PointFactory's builder this ArrayList subclass goes to ArrayListCoder and decodes as a
     * plain ArrayList; MAPPER keeps it as Bag.
     */
    static class Bag extends ArrayList<String> {
    }

    /**
     * Counts buildNativeCoder calls, so the test can check how often the builder asks each factory
     * for native coders.
     */
    static class PointFactory implements Binary4CoderFactory {
        int calls;

        @Override
        public List<Binary4ObjCoder> buildNativeCoder(Binary4ClassMgr classMgr) {
            calls++;
            return List.of(new ObjCoder(classMgr.createNativeClass(Point.class)));
        }

        @Override
        public List<Binary4CoderBuilder> getBuilders() {
            return List.of(new Binary4CoderBuilder() {
                @Override
                public boolean isAccept(Binary4Class bclz) {
                    // Chosen by exact raw class, so subclasses of Bag or Slow are not accepted.
                    return bclz.getRawClz() == Bag.class || bclz.getRawClz() == Slow.class;
                }

                @Override
                public Binary4ObjCoder build(Binary4Class bclz, Binary4ClassMgr classMgr, List<Binary4ObjCoder> coders) {
                    return bclz.getRawClz() == Slow.class ? new SlowCoder(bclz) : new ArrayListCoder(bclz);
                }
            });
        }
    }

    @Test
    void callerFactoryNativeCodersAndBuildersAreUsedOnce() throws IOException {
        PointFactory first = new PointFactory();
        PointFactory second = new PointFactory();
        // Two factories of the same kind are added in order; the asserts below expect the first to
        // be asked once and the second never.
        Binary4Mapper mapper = new Binary4Builder().addCoderFactory(first).addCoderFactory(second).build();
        assertEquals(1, first.calls);
        assertEquals(0, second.calls);

        Point p = new Point();
        p.x = 3;
        p.y = -4;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        mapper.encode(out, p);
        Bag bag = new Bag();
        bag.add("a");
        mapper.encode(out, bag);
        // The first byte of the stream is the OBJ_NATIVE type tag, which shows that Point went
        // through the caller's native coder.
        assertEquals(Binary4Type.OBJ_NATIVE, out.toByteArray()[0]);

        // Both values are read from one stream, so decoding Point must consume exactly its own
        // bytes before Bag's start.
        ByteArrayInputStream in = new ByteArrayInputStream(out.toByteArray());
        Point back = (Point) mapper.decode(in);
        assertEquals(3, back.x);
        assertEquals(-4, back.y);
        assertEquals(ArrayList.class, mapper.decode(in).getClass());
        // the default factory alone decodes the user collection as itself
        assertEquals(Bag.class, roundTrip(bag).getClass());
    }

    static class Slow {
    }

    /** A caller's coder whose init takes a while, and that can't be used before it ends. */
    static class SlowCoder extends Binary4ObjCoder {
        /**
         * Static, so it is shared by every mapper; each release lets whileInitRuns know that some
         * init has begun.
         */
        static final Semaphore INIT_STARTED = new Semaphore(0);
        /**
         * Volatile because init sets it in one thread while another thread's encode or decode
         * reads it.
         */
        volatile boolean ready;

        SlowCoder(Binary4Class bclz) {
            super(bclz);
        }

        @Override
        public void init(Binary4CoderMgr coderMgr) {
            // Released before the sleep, so the waiting thread wakes while init is still running.
            INIT_STARTED.release();
            try {
                // The 300 ms pause keeps init running while the second thread makes its call.
                Thread.sleep(300);
            } catch (InterruptedException e) {
                // Restores the interrupt flag, since the exception itself is swallowed here.
                Thread.currentThread().interrupt();
            }
            ready = true;
        }

        @Override
        public void encodeContent(Binary4OutputView view, Object obj) throws IOException {
            // Writes no content; the throw is how the test finds out that a thread used the coder
            // before init set ready.
            if (!ready)
                throw new IOException("coder used before its init ended");
        }

        @Override
        public Object decodeContent(Binary4InputView view) throws IOException {
            if (!ready)
                throw new IOException("coder used before its init ended");
            return new Slow();
        }
    }

    /**
     * Lets a lambda that throws IOException be run both in a new thread and in the calling thread.
     */
    interface IOAction {
        void run(Binary4Mapper mapper) throws IOException;
    }

    /** Runs the action on a new mapper in a second thread and, while that thread is in SlowCoder.init, here too; gives the mapper. */
    static Binary4Mapper whileInitRuns(IOAction action) throws Exception {
        // A new mapper per call, so the coder for Slow and its init belong to this run alone.
        Binary4Mapper mapper = new Binary4Builder().addCoderFactory(new PointFactory()).build();
        // Runnable can't throw checked exceptions, so the IOException is wrapped as
        // UncheckedIOException.
        Thread first = new Thread(() -> {
            try {
                action.run(mapper);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
        first.start();
        // Waits until the first thread is inside SlowCoder.init; the action below then meets the
        // coder mid-init and must wait for it rather than fail.
        SlowCoder.INIT_STARTED.acquire();
        action.run(mapper);
        // Waits for the first thread's action to end before the mapper is handed back.
        first.join();
        return mapper;
    }

    @Test
    void aBuiltCoderIsUsedByOtherThreadsOnlyOnceItsInitEnds() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The first run encodes into a throwaway stream; the mapper it returns then writes one
        // Slow into out for the decode run below.
        whileInitRuns(mapper -> mapper.encode(new ByteArrayOutputStream(), new Slow())).encode(out, new Slow());
        // Both threads decode from their own stream over the same bytes, so only the coder's init
        // is shared.
        whileInitRuns(mapper -> assertEquals(Slow.class, mapper.decode(new ByteArrayInputStream(out.toByteArray())).getClass()));
    }

    @Test
    void valuesWrittenOneAfterAnotherReadBackOnEachTarget() throws IOException {
        Object[] values = { "first", 42, new ArrayList<>(List.of(1, 2)), null, -7L };

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Serves as both target and source: writes append at its end and each decode reads on from
        // where the previous one stopped.
        VBuf buf = new VBuf();
        Binary4OutputView view = new Binary4OutputView(stream);
        for (Object v : values) {
            MAPPER.encode(buf, v);
        }
        for (Object v : values) {
            MAPPER.encode(view, v);
        }
        byte[] bytes = stream.toByteArray();
        ByteArrayInputStream in = new ByteArrayInputStream(bytes);
        // The stream and view readers each get their own copy of the bytes; in is kept for the
        // plain-stream pass at the end.
        Binary4InputView inView = new Binary4InputView(new ByteArrayInputStream(bytes));
        for (Object v : values) {
            // Reads from buf and inView take turns, so each source must keep its own position
            // between calls.
            assertEquals(v, MAPPER.decode(buf));
            assertEquals(v, MAPPER.decode(inView));
        }
        // Encoding each value straight to the stream must give the same bytes as writing them all
        // through one view.
        stream.reset();
        for (Object v : values) {
            MAPPER.encode(stream, v);
        }
        assertArrayEquals(bytes, stream.toByteArray());
        for (Object v : values) {
            // Each decode from a plain InputStream must stop at its value's end, or the next value
            // would be read from the middle of this one.
            assertEquals(v, MAPPER.decode(in));
        }
    }

    @Test
    void baseValuesKeepValueAndClass() throws IOException {
        // Covers bounds and awkward cases: Float.NaN compares equal to itself through
        // Float.equals, the empty string, and characters outside ASCII.
        Object[] values = { true, false, (byte) -3, (short) -300, 'ü', 0, -1, Integer.MIN_VALUE, Integer.MAX_VALUE,
                -1L, Long.MIN_VALUE, Long.MAX_VALUE, 1.5f, Float.NaN, -2.25d, "", "héllo 世界" };
        for (Object v : values) {
            Object back = roundTrip(v);
            assertEquals(v, back);
            // Checks the exact class, so (byte) -3 must come back as a Byte and not as an Integer.
            assertSame(v.getClass(), back.getClass());
        }
        assertNull(roundTrip(null));
    }

    /**
     * Its name contains Gone, so rename makes the encoded class name one that doesn't exist here.
     */
    static class Gone {
        String name = "x";
    }

    static class GoneList extends ArrayList<Object> {
    }

    static class GoneHash extends HashMap<String, Object> {
    }

    enum GoneKind {
        A
    }

    /**
     * The field kept holds a value that both Full and Slim inherit.
     */
    static class Base {
        int kept;
    }

    /**
     * The extra list field has no place in Slim and must be skipped when Full's bytes are decoded
     * as Slim.
     */
    static class Full extends Base {
        List<String> extra = new ArrayList<>(List.of("dropped"));
    }

    static class Slim extends Base {
    }

    /** Renames a class in the encoded bytes, as if another program, with other classes, had written them. */
    static byte[] rename(byte[] bytes, String from, String to) {
        // ISO-8859-1 maps each byte to one char and back, so the only bytes that change are those
        // of the replaced text; each pair of names used here has four letters, so the byte count
        // stays the same.
        String s = new String(bytes, StandardCharsets.ISO_8859_1).replace(from, to);
        return s.getBytes(StandardCharsets.ISO_8859_1);
    }

    @Test
    void unknownClassesDecodeAsNullAndUnknownFieldsAreSkipped() throws IOException {
        GoneList list = new GoneList();
        list.add(new Gone());
        GoneHash map = new GoneHash();
        map.put("k", new Gone());
        // Mixes several kinds of unknown class (plain object, list subclass, map subclass, enum,
        // array) ahead of a known string.
        List<Object> values = Arrays.asList(new Gone(), list, map, GoneKind.A, new Gone[] { new Gone() }, "next");
        // The replacement also hits GoneList, GoneHash and GoneKind, so none of those classes can
        // be found.
        byte[] bytes = rename(encode(values), "Gone", "Lost");
        // Each unknown value, the array included, decodes to null, and "next" still reads
        // correctly, so the decoder skipped every unknown value's content.
        assertEquals(Arrays.asList(null, null, null, null, null, "next"),
                MAPPER.decode(new ByteArrayInputStream(bytes)));

        Full wide = new Full();
        wide.kept = 9;
        // After renaming, the bytes name Slim, which lacks extra; that field is skipped and kept,
        // from Base, is still set.
        Slim slim = (Slim) MAPPER.decode(new ByteArrayInputStream(rename(encode(wide), "Full", "Slim")));
        assertEquals(9, slim.kept);
    }
}
