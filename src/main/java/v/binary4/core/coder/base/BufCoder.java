/*
 * Writes byte buffers as a BUF tag, then a length number, then that many raw bytes. The encoders
 * take either a ByteBuffer's remaining bytes or a counted stream. The decoders read the length
 * once the caller has consumed the tag. They then deliver the bytes into a new buffer, into a
 * caller's buffer, into a stream, or nowhere.
 */
package v.binary4.core.coder.base;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

import v.binary4.core.Binary4Coder;
import v.binary4.core.Binary4Type;
import v.binary4.core.unit.io.Binary4InputView;
import v.binary4.core.unit.io.Binary4OutputView;
import v.common.io.DiscardOutputStream;

public class BufCoder implements Binary4Coder {
	
	public static final BufCoder INSTANCE=new BufCoder();
	
	public static final void _encode(Binary4OutputView v,ByteBuffer buf) throws IOException {
		v.writeByte(Binary4Type.BUF);
		int length=buf.remaining();
		v.writeNumber(length);
		if (length==0) return;
		int position=buf.position();
		// A backed buffer is written straight from its array. With arrayOffset 4 and position 10,
		// the copy starts at array index 14, and the buffer's position does not move.
		if (buf.hasArray()) {
			v.write(buf.array(), buf.arrayOffset()+position, length);
		} else {
			v.write(buf);
			// The position is restored so the caller's buffer looks unread after the write.
			buf.position(position);
		}
	}
	
	public static final void _encode(Binary4OutputView v,long length,InputStream in) throws IOException {
		v.writeByte(Binary4Type.BUF);
		v.writeNumber(length);
		if (length==0) return;
		v.write(in, length);
	}
	
	public static final ByteBuffer _decodeBuf(byte tag,Binary4InputView v,boolean isDirect) throws IOException {
		int icount=v.readNumberInt();
		if (icount<0) throw new IOException("invalid buffer length: "+icount);
		// the content is collected as it arrives, so memory follows the data actually present
		ByteArrayOutputStream out=new ByteArrayOutputStream();
		if (icount>0) {
			v.readFully(out, icount);
		}
		byte[] arr=out.toByteArray();
		// Rejects input that delivered fewer bytes than the declared count.
		if (arr.length!=icount) throw new IOException("buffer length mismatch");
		ByteBuffer buf;
		if (isDirect) {
			buf=ByteBuffer.allocateDirect(icount);
			buf.put(arr);
		} else {
			buf=ByteBuffer.wrap(arr);
		}
		return buf;
	}
	
	public static final void _decode(byte tag,Binary4InputView v,ByteBuffer buf) throws IOException {
		int icount=v.readNumberInt();
		if (icount<0 || icount>buf.remaining()) throw new IOException("invalid buffer length: "+icount);
		if (icount==0) return;
		if (buf.hasArray()) {
			v.readFull(buf.array(), buf.arrayOffset()+buf.position(), icount);
		} else {
			int position=buf.position();
			// The limit caps the read at exactly icount bytes. Afterwards the position is put
			// back, so the new data lies between the position and this new limit.
			buf.limit(position+icount);
			v.readFully(buf);
			buf.position(position);
		}
	}
	public static final void _decode(byte tag,Binary4InputView v,OutputStream out) throws IOException {
		long icount=v.readNumber();
		v.readFully(out,icount);
	}
	
	// skips the buffer content without keeping it
	public static final void _decodeDiscard(byte tag,Binary4InputView v) throws IOException {
		long icount=v.readNumber();
		if (icount>0l) {
			v.readFully(DiscardOutputStream.INSTANCE, icount);
		}
	}
	
	@Override
	public void encode(Binary4OutputView v, Object value) throws IOException {
		v.writeByte(Binary4Type.NULL);
	}

	@Override
	public Object decode(byte tag, Binary4InputView v) throws IOException {
		_decodeDiscard(tag, v);
		return null;
	}

}
