/*
 * Writes an int as the INT tag followed by writeNumber, the same routine LongCoder uses for longs.
 * Decoding reads the value back with readNumberInt after the caller has consumed the tag. The
 * instance encode needs a non-null Integer.
 */
package v.binary4.core.coder.base;

import java.io.IOException;

import v.binary4.core.Binary4Coder;
import v.binary4.core.Binary4Type;
import v.binary4.core.unit.io.Binary4InputView;
import v.binary4.core.unit.io.Binary4OutputView;

public class IntCoder implements Binary4Coder {

	public static final IntCoder INSTANCE=new IntCoder();
	
	public static final void _encode(Binary4OutputView v,int value) throws IOException {
		v.writeByte(Binary4Type.INT);
		v.writeNumber(value);
	}
	
	public static final int _decode(byte tag,Binary4InputView v) throws IOException {
		return v.readNumberInt();
	}
	
	@Override
	public void encode(Binary4OutputView v, Object value) throws IOException {
		v.writeByte(Binary4Type.INT);
		v.writeNumber((Integer)value);
	}

	@Override
	public Object decode(byte tag, Binary4InputView v) throws IOException {
		return v.readNumberInt();
	}

}
