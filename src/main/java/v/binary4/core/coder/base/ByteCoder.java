/*
 * Writes a byte as the BYTE tag followed by the raw byte, and reads back only that byte, because
 * the caller has already consumed the tag. The instance encode unboxes its argument, so passing
 * null throws NullPointerException.
 */
package v.binary4.core.coder.base;

import java.io.IOException;

import v.binary4.core.Binary4Coder;
import v.binary4.core.Binary4Type;
import v.binary4.core.unit.io.Binary4InputView;
import v.binary4.core.unit.io.Binary4OutputView;

public class ByteCoder implements Binary4Coder {
	
	public static final ByteCoder INSTANCE=new ByteCoder();
	
	public static final void _encode(Binary4OutputView v,byte value) throws IOException {
		v.writeByte(Binary4Type.BYTE);
		v.writeByte(value);
	}
	
	public static final byte _decode(byte tag,Binary4InputView v) throws IOException {
		return v.readByte();
	}
	
	@Override
	public void encode(Binary4OutputView v, Object value) throws IOException {
		v.writeByte(Binary4Type.BYTE);
		v.writeByte((Byte)value);
	}

	@Override
	public Object decode(byte tag, Binary4InputView v) throws IOException {
		return v.readByte();
	}

}
