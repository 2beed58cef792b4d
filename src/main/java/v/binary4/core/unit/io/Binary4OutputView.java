/*
 * Writes the format that Binary4InputView reads, over a target stream that reset can swap so one
 * view is reused; varints and length prefixes go straight to the wrapped stream.
 */
package v.binary4.core.unit.io;

import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * 输出视图.<br>
 * 定长值按大端写入, 数字为zigzag变长编码, 字符串与字节组为长度+内容
 */
public class Binary4OutputView extends DataOutputStream {
    
    /**
     * 构造方法.
     * @param out 目标流
     */
    public Binary4OutputView(final OutputStream out) {
        super(out);
    }
    
    /**
     * 更换目标流.
     * @param out
     */
    final void reset(final OutputStream out) {
        this.out = out;
    }
    
    /**
     * 写入变长数字, 负数同样短小.
     * @param v
     */
    public final void writeNumber(long v) throws IOException {
        // Zigzag folds the sign into bit 0 (0 to 0, -1 to 1, 1 to 2, -2 to 3), and then each loop
        // pass emits the low 7 bits with the high bit set while more bits remain, so 300 becomes
        // 600 and is written as D8 04.
        long n = (v << 1) ^ (v >> 63);
        for(; (n & ~0x7FL) != 0; n >>>= 7)
            out.write((int) (n & 0x7F) | 0x80);
        out.write((int) n);
    }
    
    /**
     * 写入字符串(UTF-8).
     * @param s
     */
    public final void writeStr(final String s) throws IOException {
        writeBuf(s.getBytes(StandardCharsets.UTF_8));
    }
    
    /**
     * 写入字节组(长度+内容).
     * @param bs
     */
    public final void writeBuf(final byte[] bs) throws IOException {
        writeNumber(bs.length);
        out.write(bs);
    }
    
    /**
     * 写入{@code buf}的剩余内容, 其position移至limit.
     * @param buf
     */
    public final void write(final ByteBuffer buf) throws IOException {
        final byte[] bs = new byte[buf.remaining()];
        buf.get(bs);
        out.write(bs);
    }
    
    /**
     * 由{@code in}写入{@code length}个字节.
     * @param in
     * @param length
     */
    public final void write(final InputStream in, long length) throws IOException {
        final byte[] bs = new byte[8192];
        for(int n; length > 0; length -= n) {
            n = (int) Math.min(bs.length, length);
            // A short read throws EOFException, and the chunks already written stay in the target
            // stream.
            if(in.readNBytes(bs, 0, n) < n)
                throw new EOFException();
            out.write(bs, 0, n);
        }
    }
}
