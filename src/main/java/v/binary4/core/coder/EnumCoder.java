/*
 * Encodes an enum constant as the int hash of its Binary4EnumValue wrapper, and decodes by looking
 * that int up. The constructor builds both lookup tables once from the enum's constants.
 */
package v.binary4.core.coder;

import java.io.IOException;

import v.binary4.core.unit.Binary4Class;
import v.binary4.core.unit.Binary4EnumValue;
import v.binary4.core.unit.io.Binary4InputView;
import v.binary4.core.unit.io.Binary4OutputView;
import v.common.util.IntHashMap;
import v.common.util.VIdentityHashMap;

public final class EnumCoder extends Binary4ObjCoder {

	/**
	 * Keyed by identity, which works because each enum constant is a single instance.
	 */
	protected final VIdentityHashMap<Object,Binary4EnumValue> valueMap = new VIdentityHashMap<>();
	protected final IntHashMap<Binary4EnumValue> enumMap = new IntHashMap<>();

	public EnumCoder(Binary4Class bc) {
		super(bc);
		Object[] arr = bc.getRawClz().getEnumConstants();
		Binary4EnumValue ev;
		for(Object obj:arr){
			ev = new Binary4EnumValue((Enum<?>) obj);
			valueMap.put(obj, ev);
			enumMap.put(ev.hash(), ev);
		}
	}

	@Override
	public void encodeContent(Binary4OutputView view, Object obj) throws IOException {
		view.writeInt(valueMap.get(obj).hash());
	}

	@Override
	public Object decodeContent(Binary4InputView view) throws IOException {
		Binary4EnumValue ebv = enumMap.get(view.readInt());
		// An int with no matching constant decodes to null instead of failing.
		return ebv==null?null:ebv.value();
	}

}
