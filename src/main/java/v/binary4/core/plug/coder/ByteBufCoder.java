/*
 * Writes a ByteBuffer as a record of four numbered fields: the direct flag, position, limit and
 * the full content up to capacity. Decoding rebuilds a buffer of the same kind with the same
 * position and limit.
 */
package v.binary4.core.plug.coder;

import java.io.IOException;
import java.nio.ByteBuffer;

import v.binary4.core.coder.Binary4ObjCoder;
import v.binary4.core.coder.base.BoolCoder;
import v.binary4.core.coder.base.BufCoder;
import v.binary4.core.coder.base.IntCoder;
import v.binary4.core.unit.Binary4Class;
import v.binary4.core.unit.io.Binary4InputView;
import v.binary4.core.unit.io.Binary4OutputView;

/**
 * byteBuffer-coder
 * 
 */
public class ByteBufCoder extends Binary4ObjCoder {

    public ByteBufCoder(Binary4Class bclz) {
        super(bclz);
    }

    @Override
    public void encodeContent(Binary4OutputView view, Object obj) throws IOException {
        ByteBuffer buf = (ByteBuffer) obj;
        boolean direct = buf.isDirect();
        int index = buf.position();
        int limit = buf.limit();
        // clear() sets position to 0 and limit to capacity without touching the data, so BufCoder
        // writes the whole content. For example, a buffer of capacity 16 at position 4 and limit
        // 10 writes all 16 bytes, and 4 and 10 travel as separate fields.
        buf.clear();

        view.writeShort(1024);
        view.writeByte(0);//direct
        BoolCoder._encode(view, direct);
        view.writeByte(1);//index
        IntCoder._encode(view, index);
        view.writeByte(2);//limit
        IntCoder._encode(view, limit);
        view.writeByte(3);//data
        BufCoder._encode(view, buf);

        // Restores the caller's position and limit, which clear() reset, so the buffer comes back
        // from encoding as it went in.
        buf.position(index).limit(limit);
    }

    @Override
    public Object decodeContent(Binary4InputView view) throws IOException {
        byte tag;
        // These two reads skip the bytes that writeShort produced. Each field-number byte below is
        // also skipped unchecked, so decoding depends on the fields arriving in the fixed order 0
        // to 3.
        view.readByte();
        view.readByte();

        view.readByte();//direct
        tag = view.readByte();
        boolean direct = BoolCoder._decode(tag);
        view.readByte();//index
        tag = view.readByte();
        int index = IntCoder._decode(tag, view);
        view.readByte();//limit
        tag = view.readByte();
        int limit = IntCoder._decode(tag, view);
        view.readByte();//data
        tag = view.readByte();
        ByteBuffer buf = BufCoder._decodeBuf(tag, view, direct);
        buf.position(index).limit(limit);

        return buf;
    }

}
