/*
 * Decodes collections into a LinkedHashSet, which keeps elements in read order and drops
 * duplicates.
 */
package v.binary4.core.coder;

import java.util.Collection;
import java.util.LinkedHashSet;

import v.binary4.core.unit.Binary4Class;

public class MapKeySetCoder extends CollectionCoder {

	public MapKeySetCoder(Binary4Class bc) {
		super(bc);
	}

	@Override
	protected Collection newColl(int ln) {
		return new LinkedHashSet();
	}
}
