/*
 * Reads what Binary4OutputView writes, namely zigzag varints, length-prefixed UTF-8 strings and
 * byte groups, and fixed-width values through the inherited methods. Because reset can swap the
 * source, one view serves many streams. readBufHash fills a reused name buffer that curBufString
 * reads, so call curBufString before the next readBufHash.
 */
package v.binary4.core.unit.io;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import v.binary4.core.unit.Binary4NameUtil;

/**
 * 输入视图.<br>
 * 读取{@link Binary4OutputView}所写的内容, 只读取值所需的字节, 故同一流中先后写入的值可依次读出
 */
public class Binary4InputView extends DataInputStream {
    /** 最近一次{@link #readBufHash()}读取的字节组 */
    protected byte[] nameBuf = new byte[64];
    protected int nameLength;
    
    /**
     * 构造方法.
     * @param in 来源流
     */
    public Binary4InputView(final InputStream in) {
        super(in);
    }
    
    /**
     * 更换来源流.
     * @param in
     */
    final void reset(final InputStream in) {
        this.in = in;
    }
    
    public final int readUByte() throws IOException {
        return readUnsignedByte();
    }
    
    public final int readUShort() throws IOException {
        return readUnsignedShort();
    }
    
    /**
     * 读取{@link Binary4OutputView#writeNumber(long)}写入的数字.
     * @return
     */
    public final long readNumber() throws IOException {
        long n = 0;
        int b, shift = 0;
        // Each byte adds its low 7 bits at the next 7-bit position while its high bit is set, and
        // then the zigzag step restores the sign: bytes D8 04 give 88 + (4 << 7) = 600, which
        // becomes 300, and the single byte 03 becomes -2.
        do {
            b = readUnsignedByte();
            n |= (long) (b & 0x7F) << shift;
            shift += 7;
        } while((b & 0x80) != 0);
        return (n >>> 1) ^ -(n & 1);
    }
    
    public final int readNumberInt() throws IOException {
        // Only the low 32 bits of the decoded long are kept.
        return (int) readNumber();
    }
    
    public final String readStr() throws IOException {
        final byte[] bs = new byte[readNumberInt()];
        readFully(bs);
        return new String(bs, StandardCharsets.UTF_8);
    }
    
    /**
     * 读取{@link Binary4OutputView#writeBuf(byte[])}写入的字节组.
     * @return 其{@link Binary4NameUtil#getBufHash(byte[], int)}
     */
    public final int readBufHash() throws IOException {
        nameLength = readNumberInt();
        // The buffer only grows, so bytes past nameLength may be left from a longer earlier name,
        // and only the first nameLength bytes are hashed.
        if(nameBuf.length < nameLength)
            nameBuf = new byte[nameLength];
        readFully(nameBuf, 0, nameLength);
        return Binary4NameUtil.getBufHash(nameBuf, nameLength);
    }
    
    /**
     * 最近一次{@link #readBufHash()}读取的名称.
     * @return
     */
    public final String curBufString() {
        return Binary4NameUtil.getName(nameBuf, nameLength);
    }
    
    public final void readFull(final byte[] bs, final int off, final int len) throws IOException {
        readFully(bs, off, len);
    }
    
    /**
     * 读满{@code buf}的剩余部分, 其position移至limit.
     * @param buf
     */
    public final void readFully(final ByteBuffer buf) throws IOException {
        final byte[] bs = new byte[buf.remaining()];
        readFully(bs);
        // The bytes are put into buf only after all of them were read, so an EOFException leaves
        // buf unchanged.
        buf.put(bs);
    }
    
    /**
     * 读取{@code length}个字节写入{@code out}.
     * @param out
     * @param length
     */
    public final void readFully(final OutputStream out, long length) throws IOException {
        final byte[] bs = new byte[8192];
        // Copies in chunks of at most 8192 bytes, so 20000 bytes go as 8192, 8192 and 3616, and a
        // length of zero or less copies nothing.
        for(int n; length > 0; length -= n) {
            n = (int) Math.min(bs.length, length);
            readFully(bs, 0, n);
            out.write(bs, 0, n);
        }
    }
}
