/*
 * Decodes the shared empty set by consuming its length number and returning
 * Collections.emptySet().
 */
package v.binary4.core.plug.coder.coll;

import java.io.IOException;
import java.util.Collections;

import v.binary4.core.coder.CollectionCoder;
import v.binary4.core.unit.Binary4Class;
import v.binary4.core.unit.io.Binary4InputView;

/**
 * empty set coder <br>
 * 
 * 
 *
 */
public class EmptySetCoder extends CollectionCoder{
	
	public static final Class<?> getClz(){
		return Collections.emptySet().getClass();
	}
	
	public EmptySetCoder(Binary4Class bc) {
		super(bc);
	}

	@Override
	public Object decodeContent(Binary4InputView input) throws IOException {
		// The length is read only to keep the stream aligned for what follows; its value is
		// ignored.
		input.readNumberInt();//len=0, skip
		return Collections.emptySet();
	}
}
