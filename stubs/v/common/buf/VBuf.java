/*
 * Stand-in for VBuf of the maker's v.common library, which can't be had:
 * a growable byte buffer, handing on to java.io.ByteArrayOutputStream. Writes append at its end;
 * reads, through getInputStream(), go on from where the last read stopped.
 */
package v.common.buf;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class VBuf extends ByteArrayOutputStream {
    /** index of the next byte to read */
    protected int readIndex;

    /** A stream over the bytes not read yet; reading it moves this buffer's read index. */
    public InputStream getInputStream() {
        return new InputStream() {
            @Override
            public int read() {
                return readIndex < count ? buf[readIndex++] & 0xFF : -1;
            }
        };
    }
}
