/*
 * Writes a byte array as a length number followed by the raw bytes, and reads it back in growing
 * chunks; zero length writes nothing more and decodes to the shared empty array.
 */
package v.binary4.core.plug.coder.array;

import java.io.IOException;
import java.util.Arrays;

import v.binary4.core.coder.Binary4ObjCoder;
import v.binary4.core.unit.Binary4Class;
import v.binary4.core.unit.Binary4Util;
import v.binary4.core.unit.io.Binary4InputView;
import v.binary4.core.unit.io.Binary4OutputView;

/**
 * bs/byte.class 组coder <br>
 *
 *
 */
public class BytesCoder extends Binary4ObjCoder{

	private static final int INITIAL_CAPACITY = 1024;

	public BytesCoder(Binary4Class bc) {
		super(bc);
	}

	@Override
	public void encodeContent(Binary4OutputView output, Object obj) throws IOException {
		byte[] bs = (byte[])obj;
		int len = bs.length;
		output.writeNumber(len);
		if(len==0)	return;
		output.write(bs, 0, len);
	}

	@Override
	public Object decodeContent(Binary4InputView input) throws IOException {
		int len = input.readNumberInt();
		if(len==0)	return Binary4Util.EMPTY_BYTE;
		if(len<0)	throw new IOException("invalid length: " + len);
		byte[] bs = new byte[Math.min(len, INITIAL_CAPACITY)];
		int pos = 0;
		// Each pass reads exactly the free room in the buffer, then doubles it, capped at len;
		// e.g. len=3000 reads 1024, then 1024 into 2048 slots, then 952 into 3000 slots.
		while(pos<len){
			if(pos==bs.length)	bs = Arrays.copyOf(bs, (int)Math.min(len, 2L*pos));
			int n = bs.length - pos;
			input.readFull(bs, pos, n);
			pos += n;
		}
		return bs;
	}
}
