/*
 * Decodes the fixed-size list returned by Arrays.asList from a length number and one type byte per
 * element, with encoding inherited from CollectionCoder.
 */
package v.binary4.core.plug.coder.coll;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;

import v.binary4.core.Binary4FieldCoder;
import v.binary4.core.Binary4Type;
import v.binary4.core.coder.CollectionCoder;
import v.binary4.core.unit.Binary4Class;
import v.binary4.core.unit.io.Binary4InputView;

public class ArraysListCoder extends CollectionCoder{

	private static final int INITIAL_CAPACITY = 1024;
	
	/**
	 * Builds a throwaway Arrays.asList list only to obtain its runtime class.
	 */
	public static final Class<?> getClz(){
		return Arrays.asList(Binary4FieldCoder.EMPTY_CODERS).getClass();
	}

	public ArraysListCoder(Binary4Class bc) {
		super(bc);
	}

	@Override
	public Object decodeContent(Binary4InputView input) throws IOException {
		final int len = input.readNumberInt();
		// Zero length yields Collections.emptyList(), not an Arrays.asList list.
		if(len==0)	return Collections.emptyList();
		if(len<0)	throw new IOException("invalid length: " + len);
		// The buffer doubles when full, capped at len, so it ends at exactly len slots and the
		// returned list has size len.
		Object[] arr = new Object[Math.min(len, INITIAL_CAPACITY)];
		for (int i = 0; i < len; i++) {
			if(i==arr.length)	arr = Arrays.copyOf(arr, (int)Math.min(len, 2L*i));
			byte mask;
			// A NULL type byte leaves the slot null; any other byte selects the coder that decodes
			// the element.
			if( (mask = input.readByte()) != Binary4Type.NULL )	arr[i] = coderMgr.decode(mask, input);
		}
		return Arrays.asList(arr);
	}
}
