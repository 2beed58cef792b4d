/*
 * Encodes a boolean array as a length number followed by the values packed eight per byte, first
 * element in the top bit, and decodes that form back; a zero length writes no bytes and decodes to
 * the shared empty array.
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
 * 布尔组coder<br>
 * 若数组长度为0,则直接返回
 *
 *
 */

public class BoolsCoder extends Binary4ObjCoder{

	private static final int INITIAL_CAPACITY = 1024;

	public BoolsCoder(Binary4Class bc) {
		super(bc);
	}

	@Override
	public void encodeContent(Binary4OutputView output, Object obj) throws IOException {
		boolean[] bs = (boolean[])obj;
		int len = bs.length;
		output.writeNumber(len);
		if(len==0){//empty,0 bytes
			return;
		}
		// Each pass fills one byte, padding with zeros past the end; e.g. [true,false,true] gives
		// 101 plus five zero bits, 0xA0, so ceil(len/8) bytes are written.
		for (int i = 0;;) {
			byte mask = 0;
			for(int j=0; j<8; j++) {
				mask <<= 1;
				if(i<len && bs[i])	mask |= 1;
				i++;
			}
			output.writeByte(mask);
			if(i>=len)	break;
		}
	}

	@Override
	public Object decodeContent(Binary4InputView input) throws IOException {
		int len = input.readNumberInt();
		if(len==0)	return Binary4Util.EMPTY_BOOL;
		if(len<0)	throw new IOException("invalid length: " + len);
		// Starts at most 1024 slots and doubles up to len, so a large length read from the stream
		// is not allocated in full before its bytes arrive.
		boolean[] bs = new boolean[Math.min(len, INITIAL_CAPACITY)];
		for (int i = 0;;) {
			if(i==bs.length)	bs = Arrays.copyOf(bs, (int)Math.min(len, 2L*i));
			int r = input.readByte();
			for(int j=0; j<8; j++) {
				// Tests the top bit, then shifts it out, mirroring the encoder; padding bits past
				// len are skipped.
				if(i<len && (r&0x80)!=0)	bs[i] = true;
				i++;
				r <<= 1;
			}
			if(i>=len)	break;
		}
		return bs;
	}
}
