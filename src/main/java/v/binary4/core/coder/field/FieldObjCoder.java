/*
 * Reads and writes one object field of a host by reflection and hands the value itself to a nested
 * coder. A null value travels as the NULL tag alone.
 */
package v.binary4.core.coder.field;

import java.io.IOException;
import java.lang.reflect.Field;

import v.binary4.core.Binary4Coder;
import v.binary4.core.Binary4Type;
import v.binary4.core.unit.io.Binary4InputView;
import v.binary4.core.unit.io.Binary4OutputView;

public final class FieldObjCoder extends FieldAbsCoder {
	protected final Binary4Coder coder;
	
	public FieldObjCoder(final Field field,final Binary4Coder coder) {
		super(field);
		this.coder=coder;
	}
	
	// a null field value is written as tag 0
	@Override
	public void getEncode(Binary4OutputView v, Object host) throws IOException {
		try {
			Object value=field.get(host);
			if (value==null) {
				v.writeByte(Binary4Type.NULL);
			} else {
				this.coder.encode(v, value);
			}
		} catch (IllegalArgumentException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void decodeSet(Binary4InputView v, Object host) throws IOException {
		try {
			// The tag is read here and passed to the nested coder, because coders write their own
			// tag when encoding but expect it already consumed when decoding.
			byte tag=v.readByte();
			if (tag==Binary4Type.NULL) {
				// Setting null on a primitive field fails with IllegalArgumentException, which
				// surfaces wrapped in a RuntimeException.
				field.set(host, null);
			} else {
				Object value=this.coder.decode(tag, v);
				field.set(host, value);
			}
		} catch (IllegalArgumentException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

}
