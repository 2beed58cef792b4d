/*
 * Creates the ArrayList that the inherited collection decoding fills, sizing it from the decoded
 * length.
 */
package v.binary4.core.plug.coder.coll;

import java.util.ArrayList;

import v.binary4.core.coder.CollectionCoder;
import v.binary4.core.unit.Binary4Class;

public class ArrayListCoder extends CollectionCoder {

	private static final int INITIAL_CAPACITY = 1024;
	
	public ArrayListCoder(Binary4Class bc) {
		super(bc);
	}

	@Override
	protected ArrayList<?> newColl(final int len) {
		// Caps the preallocation: a length of 5000 gives capacity 1024, and the ArrayList grows
		// beyond that as needed.
		return new ArrayList<>(Math.min(len, INITIAL_CAPACITY));
	}
}
