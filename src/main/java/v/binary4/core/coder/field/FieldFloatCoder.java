/*
 * Copies one float field of a host object to and from the binary stream through reflection, and
 * leaves the byte format to FloatCoder; a reflection access failure is rethrown as an unchecked
 * RuntimeException.
 */
package v.binary4.core.coder.field;

import java.io.IOException;
import java.lang.reflect.Field;

import v.binary4.core.coder.base.FloatCoder;
import v.binary4.core.unit.io.Binary4InputView;
import v.binary4.core.unit.io.Binary4OutputView;

public final class FieldFloatCoder extends FieldAbsCoder {
	
	public FieldFloatCoder(final Field field) {
		super(field);
	}
	
	// the tag byte, then the value, as FloatCoder writes it
	@Override
	public void getEncode(Binary4OutputView v, Object host) throws IOException {
		try {
			FloatCoder._encode(v, field.getFloat(host));
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void decodeSet(Binary4InputView v, Object host) throws IOException {
		try {
			// The leading byte is read here and handed over together with the view, so FloatCoder
			// can read the remaining value bytes itself.
			field.setFloat(host, FloatCoder._decode(v.readByte(), v));
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

}
