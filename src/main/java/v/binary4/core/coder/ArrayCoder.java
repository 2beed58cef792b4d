/*
 * Encodes and decodes object arrays as a length followed by each element, using one coder picked
 * for the array's component type during init. Null elements become a single NULL byte, and
 * decoding rebuilds an array of the same component type.
 */
package v.binary4.core.coder;

import java.io.IOException;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

import v.binary4.core.Binary4Coder;
import v.binary4.core.Binary4CoderMgr;
import v.binary4.core.Binary4Type;
import v.binary4.core.unit.Binary4Class;
import v.binary4.core.unit.io.Binary4InputView;
import v.binary4.core.unit.io.Binary4OutputView;

public final class ArrayCoder extends Binary4ObjCoder {
	protected final Class<?> comClz;
	protected Binary4Coder comCoder;

	public ArrayCoder(Binary4Class bc) {
		super(bc);
		this.comClz = bc.getRawClz().getComponentType();
	}

	@Override
	public void init(Binary4CoderMgr mgr) {
		// Set once from the component class; every non-null element goes through this coder, so
		// init has to run before any encode or decode.
		this.comCoder = mgr.getCommonCoder(comClz);
	}

	@Override
	public void encodeContent(Binary4OutputView view, Object obj) throws IOException {
		Object[] arr = (Object[]) obj;
		int ln = arr.length;
		view.writeNumber(ln);
		if (ln <= 0)
			return;

		for (int i = 0; i < ln; i++) {
			Object e = arr[i];
			if (e == null) {
				view.writeByte(Binary4Type.NULL);
			} else {
				comCoder.encode(view, e);
			}
		}
	}

	@Override
	public Object decodeContent(Binary4InputView view) throws IOException {
		int ln = view.readNumberInt();
		if (ln < 0)
			throw new IOException("invalid array length: " + ln);
		if (ln == 0)
			return Array.newInstance(comClz, 0);

		List<Object> list = new ArrayList<>();
		byte h;
		for (int i = 0; i < ln; i++) {
			if ((h = view.readByte()) == Binary4Type.NULL) {
				list.add(null);
				continue;
			}

			list.add(comCoder.decode(h, view));
		}
		// The list is copied into a typed array, so two elements read for a String[] come back as
		// a String[] of length 2.
		return list.toArray((Object[]) Array.newInstance(comClz, list.size()));
	}

}
