/*
 * Encodes a single map entry as fixed marker bytes around its key and value, both passed through
 * the coder manager, and decodes it into a KeyValue rather than an instance of the bound entry
 * class.
 */
package v.binary4.core.coder;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import v.binary4.core.Binary4ClassMgr;
import v.binary4.core.Binary4CoderBuilder;
import v.binary4.core.Binary4CoderMgr;
import v.binary4.core.Binary4Type;
import v.binary4.core.unit.Binary4Class;
import v.binary4.core.unit.io.Binary4InputView;
import v.binary4.core.unit.io.Binary4OutputView;
import v.common.unit.KeyValue;

public class MapEntryCoder extends Binary4ObjCoder {
	public static final Binary4CoderBuilder BUILDER =new Binary4CoderBuilder() {
		@Override
		public boolean isAccept(Binary4Class bc) {
			return bc.isSubclass(Map.Entry.class);
		}

		@Override
		public Binary4ObjCoder build(Binary4Class bc, Binary4ClassMgr classMgr, List<Binary4ObjCoder> list) {
			return new MapEntryCoder(bc);
		}
	};

	protected Binary4CoderMgr coderMgr;

	public MapEntryCoder(Binary4Class bc) {
		super(bc);
	}

	@Override
	public void init(Binary4CoderMgr coderMgr) {
		this.coderMgr = coderMgr;
	}

	@Override
	public void encodeContent(Binary4OutputView view, Object obj) throws IOException {
		Map.Entry ent = (Map.Entry)obj;

		// Layout is 2, 0, 0, key, 1, value; decodeContent skips these markers by position, so
		// changing them means changing both sides.
		view.writeByte(2);
		view.writeByte(0);//key
		view.writeByte(0);
		coderMgr.encode(view, ent.getKey());
		
		Object v = ent.getValue();
		view.writeByte(1);//val
		if(v==null){
			view.writeByte(Binary4Type.NULL);
		}else{
			coderMgr.encode(view, v);
		}
	}

	@Override
	public Object decodeContent(Binary4InputView view) throws IOException {
		// These three reads consume the 2, 0, 0 written before the key.
		view.readByte();//no use
		view.readByte();//no use
		view.readByte();//no use
		Object key = coderMgr.decode(view.readByte(), view);
		
		// Consumes the 1 written before the value; a NULL byte after it means a null value.
		view.readByte();//no use
		Object val = null;
		byte v = view.readByte();
		if(v!=Binary4Type.NULL)val = coderMgr.decode(v, view);

		return new KeyValue(key,val);
	}

}
