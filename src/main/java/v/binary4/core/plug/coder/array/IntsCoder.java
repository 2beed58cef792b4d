/*
 * Writes an int array as a length number followed by each element through writeNumber, and reads
 * each back with readNumberInt; zero length writes nothing more and decodes to the shared empty
 * array.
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
 * is/int.class 组coder <br>
 * 
 * 
 */
public class IntsCoder extends Binary4ObjCoder{

	private static final int INITIAL_CAPACITY = 1024;

	public IntsCoder(Binary4Class bc) {
		super(bc);
	}

	@Override
	public void encodeContent(Binary4OutputView output, Object obj) throws IOException {
		int[] bs = (int[])obj;
		int len = bs.length;
		output.writeNumber(len);
		if(len==0)	return;
		for (int i = 0; i < len; i++) {
			// Elements use the same number encoding as the length, not a fixed four bytes.
			output.writeNumber(bs[i]);
		}
	}

	@Override
	public Object decodeContent(Binary4InputView input) throws IOException {
		int len = input.readNumberInt();
		if(len==0)	return Binary4Util.EMPTY_INT;
		if(len<0)	throw new IOException("invalid length: " + len);
		// Starts at most 1024 slots and doubles when full, capped at len; e.g. len=2500 goes 1024,
		// 2048, 2500.
		int[] bs = new int[Math.min(len, INITIAL_CAPACITY)];
		for (int i = 0; i < len; i++) {
			if(i==bs.length)	bs = Arrays.copyOf(bs, (int)Math.min(len, 2L*i));
			bs[i] = input.readNumberInt();
		}
		return bs;
	}
}
