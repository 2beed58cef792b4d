/*
 * Copies one boolean field of a host object to and from the binary stream through reflection, and
 * leaves the byte format to BoolCoder; a reflection access failure is rethrown as an unchecked
 * RuntimeException so the methods keep their IOException-only signatures.
 */
package v.binary4.core.coder.field;

import java.io.IOException;
import java.lang.reflect.Field;

import v.binary4.core.coder.base.BoolCoder;
import v.binary4.core.unit.io.Binary4InputView;
import v.binary4.core.unit.io.Binary4OutputView;

public final class FieldBoolCoder extends FieldAbsCoder {
	
	public FieldBoolCoder(final Field field) {
		super(field);
	}
	
	// the tag byte, then the value, as BoolCoder writes it
	@Override
	public void getEncode(Binary4OutputView v, Object host) throws IOException {
		try {
			BoolCoder._encode(v, field.getBoolean(host));
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void decodeSet(Binary4InputView v, Object host) throws IOException {
		try {
			// The first byte is read here and is all that BoolCoder is given, so the view is
			// passed no further.
			field.setBoolean(host, BoolCoder._decode(v.readByte()));
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

}
