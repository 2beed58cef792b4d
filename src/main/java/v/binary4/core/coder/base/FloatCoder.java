/*
 * Writes a float as the FLOAT tag followed by its writeFloat form. Both decode methods read only
 * the value, since the caller reads the tag first. The instance encode unboxes its argument, so it
 * needs a non-null Float.
 */
package v.binary4.core.coder.base;

import java.io.IOException;

import v.binary4.core.Binary4Coder;
import v.binary4.core.Binary4Type;
import v.binary4.core.unit.io.Binary4InputView;
import v.binary4.core.unit.io.Binary4OutputView;

public class FloatCoder implements Binary4Coder {

	public static final FloatCoder INSTANCE=new FloatCoder();
	
	public static final void _encode(Binary4OutputView v,float value) throws IOException {
		v.writeByte(Binary4Type.FLOAT);
		v.writeFloat(value);
	}
	
	public static final float _decode(byte tag,Binary4InputView v) throws IOException {
		return v.readFloat();
	}
	
	@Override
	public void encode(Binary4OutputView v, Object value) throws IOException {
		v.writeByte(Binary4Type.FLOAT);
		v.writeFloat((Float)value);
	}

	@Override
	public Object decode(byte tag, Binary4InputView v) throws IOException {
		return v.readFloat();
	}

}
