/*
 * Writes a double as the DOUBLE tag followed by its writeDouble form. Both decode methods read
 * only the value, since the caller reads the tag first. The instance encode unboxes its argument,
 * so it needs a non-null Double.
 */
package v.binary4.core.coder.base;

import java.io.IOException;

import v.binary4.core.Binary4Coder;
import v.binary4.core.Binary4Type;
import v.binary4.core.unit.io.Binary4InputView;
import v.binary4.core.unit.io.Binary4OutputView;

public class DoubleCoder implements Binary4Coder {

	public static final DoubleCoder INSTANCE=new DoubleCoder();
	
	public static final void _encode(Binary4OutputView v,double value) throws IOException {
		v.writeByte(Binary4Type.DOUBLE);
		v.writeDouble(value);
	}
	
	public static final double _decode(byte tag,Binary4InputView v) throws IOException {
		return v.readDouble();
	}
	
	@Override
	public void encode(Binary4OutputView v, Object value) throws IOException {
		v.writeByte(Binary4Type.DOUBLE);
		v.writeDouble((Double)value);
	}

	@Override
	public Object decode(byte tag, Binary4InputView v) throws IOException {
		return v.readDouble();
	}

}
