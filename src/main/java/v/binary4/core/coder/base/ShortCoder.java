/*
 * Writes a short as the SHORT tag followed by its writeShort form. Both decode methods read only
 * the value, since the caller reads the tag first. The instance encode unboxes its argument, so it
 * needs a non-null Short.
 */
package v.binary4.core.coder.base;

import java.io.IOException;

import v.binary4.core.Binary4Coder;
import v.binary4.core.Binary4Type;
import v.binary4.core.unit.io.Binary4InputView;
import v.binary4.core.unit.io.Binary4OutputView;

public class ShortCoder implements Binary4Coder {

	public static final ShortCoder INSTANCE=new ShortCoder();
	
	public static final void _encode(Binary4OutputView v,short value) throws IOException {
		v.writeByte(Binary4Type.SHORT);
		v.writeShort(value);
	}
	
	public static final short _decode(byte tag,Binary4InputView v) throws IOException {
		return v.readShort();
	}
	
	@Override
	public void encode(Binary4OutputView v, Object value) throws IOException {
		v.writeByte(Binary4Type.SHORT);
		v.writeShort((Short)value);
	}

	@Override
	public Object decode(byte tag, Binary4InputView v) throws IOException {
		return v.readShort();
	}

}
