/*
 * Writes a short array as a length number followed by each value through writeShort, and reads
 * each back with readShort; zero length writes nothing more and decodes to the shared empty array.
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
 * ss/short.class 组coder <br>
 * 
 *
 */
public class ShortsCoder extends Binary4ObjCoder{

	private static final int INITIAL_CAPACITY = 1024;

	public ShortsCoder(Binary4Class bc) {
		super(bc);
	}

	@Override
	public void encodeContent(Binary4OutputView output, Object obj) throws IOException {
		short[] bs = (short[])obj;
		int len = bs.length;
		output.writeNumber(len);
		if(len==0)	return;
		for (int i = 0; i < len; i++) {
			output.writeShort(bs[i]);
		}
	}

	@Override
	public Object decodeContent(Binary4InputView input) throws IOException {
		int len = input.readNumberInt();
		if(len==0)	return Binary4Util.EMPTY_SHORT;
		if(len<0)	throw new IOException("invalid length: " + len);
		// Starts at most 1024 slots and doubles when full, capped at len, so a large declared
		// length only grows the buffer as values are read; e.g. len=2500 goes 1024, 2048, 2500.
		short[] bs = new short[Math.min(len, INITIAL_CAPACITY)];
		for (int i = 0; i < len; i++) {
			if(i==bs.length)	bs = Arrays.copyOf(bs, (int)Math.min(len, 2L*i));
			bs[i] = input.readShort();
		}
		return bs;
	}
}
