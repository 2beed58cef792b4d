/*
 * Decodes the one-element set from Collections.singleton by reading a length number and
 * type-tagged elements.
 */
package v.binary4.core.plug.coder.coll;

import java.io.IOException;
import java.util.Collections;

import v.binary4.core.Binary4Type;
import v.binary4.core.coder.CollectionCoder;
import v.binary4.core.unit.Binary4Class;
import v.binary4.core.unit.io.Binary4InputView;

/**
 * singleton set coder <br>
 * 
 * 
 *
 */
public class SingletonSetCoder extends CollectionCoder{
	
	/**
	 * Builds a singleton set only to obtain its runtime class.
	 */
	public static final Class<?> getClz(){
		return Collections.singleton(Object.class).getClass();
	}
	
	public SingletonSetCoder(Binary4Class bc) {
		super(bc);
	}

	@Override
	public Object decodeContent(Binary4InputView input) throws IOException {
		final int len = input.readNumberInt();
		Object e = null;
		// Every element listed is decoded, but only the last is kept; a zero length or a NULL type
		// byte gives a set holding null.
		for (int i = 0; i < len; i++) {
			byte mask;
			if( (mask = input.readByte()) != Binary4Type.NULL )	e = coderMgr.decode(mask, input);
		}
		return Collections.singleton(e);
	}
}
