/*
 * Encodes a boolean entirely in the tag byte, with no payload after it. Encoding writes BOOL_TRUE
 * or BOOL_FALSE, and decoding turns the tag the caller has already read back into a Boolean.
 */
package v.binary4.core.coder.base;

import java.io.IOException;

import v.binary4.core.Binary4Coder;
import v.binary4.core.Binary4Type;
import v.binary4.core.unit.io.Binary4InputView;
import v.binary4.core.unit.io.Binary4OutputView;

public class BoolCoder implements Binary4Coder {
	/**
	 * These fixed decoders serve callers whose tag has already settled the value: their decode
	 * reads nothing and their encode writes nothing.
	 */
	public static final Binary4Coder DECODER_TRUE=new Binary4Coder() {
		@Override
		public void encode(Binary4OutputView v, Object value) throws IOException {
		}
		@Override
		public Object decode(byte tag, Binary4InputView v) throws IOException {
			return Boolean.TRUE;
		}
	};
	public static final Binary4Coder DECODER_FALSE=new Binary4Coder() {
		@Override
		public void encode(Binary4OutputView v, Object value) throws IOException {
		}
		@Override
		public Object decode(byte tag, Binary4InputView v) throws IOException {
			return Boolean.FALSE;
		}
	};
	
	public static final BoolCoder INSTANCE=new BoolCoder();
	
	public static final void _encode(Binary4OutputView v,boolean bool) throws IOException {
		v.writeByte(bool?Binary4Type.BOOL_TRUE:Binary4Type.BOOL_FALSE);
	}
	
	public static final boolean _decode(byte tag) throws IOException {
		// Any tag other than BOOL_TRUE yields false, including a tag that is not a boolean tag.
		return tag==Binary4Type.BOOL_TRUE;
	}
	
	@Override
	public void encode(Binary4OutputView v, Object value) throws IOException {
		v.writeByte(((Boolean)value)?Binary4Type.BOOL_TRUE:Binary4Type.BOOL_FALSE);
	}

	@Override
	public Object decode(byte tag, Binary4InputView v) throws IOException {
		return _decode(tag)?Boolean.TRUE:Boolean.FALSE;
	}

}
