/*
 * Holds a reflected field and its hash for field coders; both are fixed at construction.
 */
package v.binary4.core.coder.field;

import java.lang.reflect.Field;

import v.binary4.core.Binary4FieldCoder;
import v.binary4.core.unit.Binary4Util;

public abstract class FieldAbsCoder implements Binary4FieldCoder {
	protected final Field field;
	protected final int hash;
	
	public FieldAbsCoder(final Field field) {
		// Without an explicit hash, Binary4Util derives it from the field.
		this(field,Binary4Util.getFieldHash(field));
	}
	
	public FieldAbsCoder(final Field field,final int hash) {
		this.field=field;
		this.hash=hash;
	}
	
	@Override
	public Field getField() {
		return field;
	}
	@Override
	public int hash() {
		return hash;
	}
}
