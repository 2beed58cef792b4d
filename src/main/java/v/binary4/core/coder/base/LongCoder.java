/*
 * Writes a long as the LONG tag followed by writeNumber, and reads it back with readNumber once
 * the caller has consumed the tag. The instance encode unboxes its argument, so passing null
 * throws NullPointerException.
 */
package v.binary4.core.coder.base;

import java.io.IOException;

import v.binary4.core.Binary4Coder;
import v.binary4.core.Binary4Type;
import v.binary4.core.unit.io.Binary4InputView;
import v.binary4.core.unit.io.Binary4OutputView;

public class LongCoder implements Binary4Coder {

	public static final LongCoder INSTANCE=new LongCoder();
	
	public static final void _encode(Binary4OutputView v,long value) throws IOException {
		v.writeByte(Binary4Type.LONG);
		v.writeNumber(value);
	}
	
	public static final long _decode(byte tag,Binary4InputView v) throws IOException {
		return v.readNumber();
	}
	
	@Override
	public void encode(Binary4OutputView v, Object value) throws IOException {
		v.writeByte(Binary4Type.LONG);
		v.writeNumber((Long)value);
	}

	@Override
	public Object decode(byte tag, Binary4InputView v) throws IOException {
		return v.readNumber();
	}

}
