/*
 * Encodes maps as a size followed by key and value pairs, each through the coder manager, with a
 * null value written as one NULL byte. Its builder also registers coders for the runtime classes
 * of the map's key set, values, entry set and entry, found from a probe instance.
 */
package v.binary4.core.coder;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Set;

import v.binary4.core.Binary4ClassMgr;
import v.binary4.core.Binary4CoderBuilder;
import v.binary4.core.Binary4CoderMgr;
import v.binary4.core.Binary4Type;
import v.binary4.core.unit.Binary4Class;
import v.binary4.core.unit.io.Binary4InputView;
import v.binary4.core.unit.io.Binary4OutputView;

public class MapCoder extends Binary4ObjCoder {
	public static final Binary4CoderBuilder BUILDER =new Binary4CoderBuilder() {
		@Override
		public boolean isAccept(Binary4Class bc) {
			return bc.isMap();
		}

		@Override
		public Binary4ObjCoder build(Binary4Class bc, Binary4ClassMgr classMgr, List<Binary4ObjCoder> list) {
			
			// The probe map needs one entry so the entry-set iterator has something to return; on
			// an empty map next() would throw NoSuchElementException.
			Map map = (Map) bc.newObj();
			map.put(Boolean.TRUE, Boolean.TRUE);
			list.add(new MapKeySetCoder(classMgr.getCreateClass(map.keySet().getClass())));
			list.add(new MapValuesCoder(classMgr.getCreateClass(map.values().getClass())));
			list.add(new MapEntrySetCoder(classMgr.getCreateClass(map.entrySet().getClass())));
			list.add(new MapEntryCoder(classMgr.getCreateClass(map.entrySet().iterator().next().getClass())));
			return new MapCoder(bc);
		}
	};

	protected Binary4CoderMgr coderMgr;

	public MapCoder(Binary4Class bc) {
		super(bc);
	}

	@Override
	public void init(Binary4CoderMgr coderMgr) {
		this.coderMgr = coderMgr;
	}

	@Override
	public void encodeContent(Binary4OutputView view, Object obj) throws IOException {
		Map map = (Map) obj;
		int ln = map.size();
		view.writeNumber(ln);
		if (ln <= 0)
			return;

		Object val;
		// Keys are always passed to the manager as they are, while only values get the NULL byte
		// check.
		for (Map.Entry ent : (Set<Map.Entry>) map.entrySet()) {
			coderMgr.encode(view, ent.getKey());
			
			val =ent.getValue();
			if(val==null){
				view.writeByte(Binary4Type.NULL);
			}else{
				coderMgr.encode(view, val);
			}
		}
	}

	@Override
	public Object decodeContent(Binary4InputView view) throws IOException {
		int ln = view.readNumberInt();
		Map map = newMap(ln);
		if (ln <= 0)
			return map;

		Object key, val;
		byte b;
		for (int i = 0; i < ln; i++) {
			// The key's header byte is read and handed straight to the manager with no NULL check,
			// matching how encode writes keys.
			key = coderMgr.decode(view.readByte(), view);
			
			val =null;
			b=view.readByte();
			if(b!=Binary4Type.NULL)val = coderMgr.decode(b, view);
			
			map.put(key, val);
		}
		return map;
	}

	protected Map newMap(int ln) {
		return (Map) bclz.newObj();
	}

}
