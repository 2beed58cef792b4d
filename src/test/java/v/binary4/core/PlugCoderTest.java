/*
 * Round-trips Date and its java.sql subclasses, Class objects, a bare Object, ByteBuffers of three
 * kinds, and files. Also calls BufCoder's static encode and decode directly to write into a
 * caller's sliced buffer. Decoded files are written under FOLDER, in a subfolder named from the
 * original parent path, and removeDecodedFiles deletes that tree after each test.
 */
package v.binary4.core;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static v.binary4.core.Binary4MapperTest.roundTrip;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Comparator;
import java.util.Date;
import java.util.stream.Stream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import v.binary4.core.coder.base.BufCoder;
import v.binary4.core.unit.io.Binary4InputView;
import v.binary4.core.unit.io.Binary4OutputView;

/**
 * Jobs 9, 11 and 12: dates, Class objects, Object, ByteBuffer, File.
 */
public class PlugCoderTest {
    @Test
    void datesComeBackAsTheirOwnClassWithTheSameTime() throws IOException {
        // A fixed time whose millisecond part, 123, must survive as well.
        long time = 1_700_000_000_123L;
        // Each subclass of Date must come back as its own class.
        for (Date date : new Date[] { new Date(time), new java.sql.Date(time), new Timestamp(time), new Time(time) }) {
            Date back = (Date) roundTrip(date);
            assertSame(date.getClass(), back.getClass());
            assertEquals(date, back);
            assertEquals(time, back.getTime());
        }
    }

    @Test
    void classesObjectsAndByteBuffersRoundTrip() throws IOException {
        assertSame(String.class, roundTrip(String.class));
        // A bare Object can only be checked by class, so the test asserts that a new Object comes
        // back.
        assertSame(Object.class, roundTrip(new Object()).getClass());

        ByteBuffer heap = ByteBuffer.wrap(new byte[] { 1, 2, 3, 4, 5, 6, 7, 8 });
        ByteBuffer direct = ByteBuffer.allocateDirect(8).put(heap.duplicate());
        // A slice starting at array offset 2, so the coder must respect the backing array's
        // offset.
        ByteBuffer sliced = ByteBuffer.wrap(new byte[] { 9, 9, 1, 2, 3, 4, 5, 6, 7, 8 }).position(2).slice();
        for (ByteBuffer buf : new ByteBuffer[] { heap, direct, sliced }) {
            // Position 2 and limit 5 leave 3 remaining bytes, the values 3, 4 and 5;
            // ByteBuffer.equals compares only those.
            buf.position(2).limit(5);
            ByteBuffer back = (ByteBuffer) roundTrip(buf);
            assertSame(buf.getClass(), back.getClass());
            assertEquals(2, back.position());
            assertEquals(5, back.limit());
            assertEquals(buf, back);
            // After clear, the whole content from 0 to 8 is compared, so bytes outside the old
            // position and limit must come back too.
            back.clear();
            assertEquals(buf.duplicate().clear(), back);
            // Encoding must not move the original buffer's position.
            assertEquals(2, buf.position());
        }
        // BufCoder also reads a buffer's content into a caller's sliced buffer, at its position
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        BufCoder._encode(new Binary4OutputView(out), ByteBuffer.wrap(new byte[] { 5, 6 }));
        Binary4InputView in = new Binary4InputView(new ByteArrayInputStream(out.toByteArray()));
        byte[] arr = new byte[4];
        // The first byte is read here and passed in; arr is wrapped at position 1, sliced and
        // moved to position 1, so writing starts at arr[2], giving 0, 0, 5, 6.
        BufCoder._decode(in.readByte(), in, ByteBuffer.wrap(arr).position(1).slice().position(1));
        assertArrayEquals(new byte[] { 0, 0, 5, 6 }, arr);
    }

    /**
     * Decoded files land in a subfolder of this relative folder, which removeDecodedFiles deletes
     * after each test.
     */
    static final File FOLDER = new File("./binary4File");

    @AfterEach
    void removeDecodedFiles() throws IOException {
        if (FOLDER.exists()) {
            try (Stream<Path> paths = Files.walk(FOLDER.toPath())) {
                // Files.walk lists each folder before its contents, so reverse order deletes files
                // before the folders that hold them.
                paths.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
    }

    @Test
    void fileCarriesItsContentAndAMissingFileItsNameOnly(@TempDir Path dir) throws IOException {
        File file = dir.resolve("data.bin").toFile();
        Files.write(file.toPath(), new byte[] { 0, 1, -1 });
        // The subfolder name is the hexadecimal form of the parent path string's hashCode,
        // matching where the decoder writes the file.
        String folder = Integer.toHexString(file.getParent().hashCode());

        File back = (File) roundTrip(file);
        assertEquals(new File(FOLDER, folder + "/data.bin"), back);
        // The decoded file holds the original bytes, including 0 and -1.
        assertArrayEquals(new byte[] { 0, 1, -1 }, Files.readAllBytes(back.toPath()));

        // The decoded value still names the missing file, but no file is created on disk.
        File missing = (File) roundTrip(dir.resolve("missing.txt").toFile());
        assertEquals(new File(FOLDER, folder + "/missing.txt"), missing);
        assertFalse(missing.exists());
    }
}
