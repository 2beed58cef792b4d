/*
 * Decodes collections into a LinkedList, which keeps elements in read order, duplicates included.
 */
package v.binary4.core.coder;

import java.util.Collection;
import java.util.LinkedList;

import v.binary4.core.unit.Binary4Class;

public class MapValuesCoder extends CollectionCoder {

	public MapValuesCoder(Binary4Class bc) {
		super(bc);
	}

	@Override
	protected Collection newColl(int ln) {
		return new LinkedList();
	}
}
