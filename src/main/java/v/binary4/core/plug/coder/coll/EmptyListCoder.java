/*
 * Decodes to the shared empty list from Collections, ignoring the encoded length.
 */
package v.binary4.core.plug.coder.coll;

import java.io.IOException;
import java.util.Collections;

import v.binary4.core.coder.CollectionCoder;
import v.binary4.core.unit.Binary4Class;
import v.binary4.core.unit.io.Binary4InputView;

/**
 * empty list coder <br>
 * 
 * 
 *
 */
public class EmptyListCoder extends CollectionCoder{
	
	/**
	 * The empty list's class is not public, so its runtime class comes from an instance.
	 */
	public static final Class<?> getClz(){
		return Collections.emptyList().getClass();
	}
	
	public EmptyListCoder(Binary4Class bc) {
		super(bc);
	}

	@Override
	public Object decodeContent(Binary4InputView input) throws IOException {
		// Reads the length only to move the input past it; its value is discarded and no element
		// is read.
		input.readNumberInt();
		return Collections.emptyList();
	}
}
