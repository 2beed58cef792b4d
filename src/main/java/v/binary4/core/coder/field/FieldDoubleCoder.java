/*
 * Copies one double field of a host object to and from the binary stream through reflection, and
 * leaves the byte format to DoubleCoder; a reflection access failure is rethrown as an unchecked
 * RuntimeException.
 */
package v.binary4.core.coder.field;

import java.io.IOException;
import java.lang.reflect.Field;

import v.binary4.core.coder.base.DoubleCoder;
import v.binary4.core.unit.io.Binary4InputView;
import v.binary4.core.unit.io.Binary4OutputView;

public final class FieldDoubleCoder extends FieldAbsCoder {
	
	public FieldDoubleCoder(final Field field) {
		super(field);
	}
	
	// the tag byte, then the value, as DoubleCoder writes it
	@Override
	public void getEncode(Binary4OutputView v, Object host) throws IOException {
		try {
			DoubleCoder._encode(v, field.getDouble(host));
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void decodeSet(Binary4InputView v, Object host) throws IOException {
		try {
			// The leading byte is read here and handed over together with the view, so DoubleCoder
			// can read the remaining value bytes itself.
			field.setDouble(host, DoubleCoder._decode(v.readByte(), v));
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

}
