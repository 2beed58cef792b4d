/*
 * Writes a char as the CHAR type tag byte followed by its 16-bit value, and reads it back; the
 * static helpers do the same as the shared instance's methods.
 */
package v.binary4.core.coder.base;

import java.io.IOException;

import v.binary4.core.Binary4Coder;
import v.binary4.core.Binary4Type;
import v.binary4.core.unit.io.Binary4InputView;
import v.binary4.core.unit.io.Binary4OutputView;

public class CharCoder implements Binary4Coder {
	
	public static final CharCoder INSTANCE=new CharCoder();
	
	public static final void _encode(Binary4OutputView v,char value) throws IOException {
		v.writeByte(Binary4Type.CHAR);
		v.writeShort(value);
	}
	
	/**
	 * The tag has already been read by the caller, so only the unsigned 16-bit value is read here.
	 */
	public static final char _decode(byte tag,Binary4InputView v) throws IOException {
		return (char)v.readUShort();
	}
	
	@Override
	public void encode(Binary4OutputView v, Object value) throws IOException {
		v.writeByte(Binary4Type.CHAR);
		v.writeShort((Character)value);
	}

	@Override
	public Object decode(byte tag, Binary4InputView v) throws IOException {
		return (char)v.readUShort();
	}

}
