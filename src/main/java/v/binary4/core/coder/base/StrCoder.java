/*
 * Writes strings as the STR tag followed by writeStr, and reads them back after the caller has
 * consumed the tag. The methods ending in 0 also carry null, as the NULL tag with nothing after
 * it. The other methods expect a non-null string.
 */
package v.binary4.core.coder.base;

import java.io.IOException;

import v.binary4.core.Binary4Coder;
import v.binary4.core.Binary4Type;
import v.binary4.core.unit.io.Binary4InputView;
import v.binary4.core.unit.io.Binary4OutputView;

public class StrCoder implements Binary4Coder {
	
	public static final StrCoder INSTANCE=new StrCoder();
	
	public static final void _encode0(Binary4OutputView v,String value) throws IOException {
		if (value==null) {
			v.writeByte(Binary4Type.NULL);
		} else {
			v.writeByte(Binary4Type.STR);
			v.writeStr(value);
		}
	}
	
	public static final String _decode0(byte tag,Binary4InputView v) throws IOException {
		// Any tag other than NULL is read as a string payload.
		if (tag==Binary4Type.NULL) return null;
		return v.readStr();
	}
	
	public static final void _encode(Binary4OutputView v,String value) throws IOException {
		v.writeByte(Binary4Type.STR);
		v.writeStr(value);
	}
	
	public static final String _decode(byte tag,Binary4InputView v) throws IOException {
		return v.readStr();
	}
	
	@Override
	public void encode(Binary4OutputView v, Object value) throws IOException {
		v.writeByte(Binary4Type.STR);
		v.writeStr((String)value);
	}

	@Override
	public Object decode(byte tag, Binary4InputView v) throws IOException {
		return v.readStr();
	}

}
