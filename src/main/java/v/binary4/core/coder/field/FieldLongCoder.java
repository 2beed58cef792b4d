/*
 * Copies one long field of a host object to and from the binary stream through reflection, and
 * leaves the byte format to LongCoder; a reflection access failure is rethrown as an unchecked
 * RuntimeException.
 */
package v.binary4.core.coder.field;

import java.io.IOException;
import java.lang.reflect.Field;

import v.binary4.core.coder.base.LongCoder;
import v.binary4.core.unit.io.Binary4InputView;
import v.binary4.core.unit.io.Binary4OutputView;

public final class FieldLongCoder extends FieldAbsCoder {
	
	public FieldLongCoder(final Field field) {
		super(field);
	}
	
	// the tag byte, then the value, as LongCoder writes it
	@Override
	public void getEncode(Binary4OutputView v, Object host) throws IOException {
		try {
			LongCoder._encode(v, field.getLong(host));
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void decodeSet(Binary4InputView v, Object host) throws IOException {
		try {
			// The leading byte is read here and handed over together with the view, so LongCoder
			// can read any further value bytes itself.
			field.setLong(host, LongCoder._decode(v.readByte(), v));
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

}
