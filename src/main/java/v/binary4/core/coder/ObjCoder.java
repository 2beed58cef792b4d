/*
 * Encodes an object field by field and tags each value with its field coder's int hash, so
 * decoding matches fields by hash rather than by position. init must run before encoding or
 * decoding, because it builds the coder array and the hash map that those paths use. The field
 * coders come from reflection over the raw class.
 */
package v.binary4.core.coder;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;

import v.binary4.core.Binary4CoderMgr;
import v.binary4.core.Binary4FieldCoder;
import v.binary4.core.unit.Binary4Class;
import v.binary4.core.unit.Binary4Util;
import v.binary4.core.unit.io.Binary4InputView;
import v.binary4.core.unit.io.Binary4OutputView;
import v.common.helper.ReflectUtil;
import v.common.util.IntHashMap;

public class ObjCoder extends Binary4ObjCoder {
	protected Binary4CoderMgr coderMgr;
	
	protected int fieldLength;
	protected Binary4FieldCoder[] fieldCoders;
	protected IntHashMap<Binary4FieldCoder> fieldCoderMap;

	public ObjCoder(Binary4Class bc) {
		super(bc);
	}

	@Override
	public final void init(Binary4CoderMgr coderMgr) {
		this.coderMgr = coderMgr;
		fieldCoders = getFieldCoders(coderMgr);
		fieldLength = fieldCoders.length;
		
		fieldCoderMap = new IntHashMap();
		for(Binary4FieldCoder coder:fieldCoders){
			// If two fields share a hash, the later one overwrites the earlier here, and only the
			// later one is used when decoding.
			fieldCoderMap.put(coder.hash(), coder);
		}
	}

	@Override
	public void encodeContent(Binary4OutputView view, Object obj) throws IOException {
		view.writeByte(0);//common type
		
		// The field count is written as one byte and read back with readUByte, so counts 0 to 255
		// round-trip.
		view.writeByte(fieldLength);
		
		for(Binary4FieldCoder coder:fieldCoders){
			view.writeInt(coder.hash());
			coder.getEncode(view, obj);
		}
	}

	@Override
	public Object decodeContent(Binary4InputView view) throws IOException {
		// The object is created before reading, so any field missing from the stream keeps the
		// value newObj gave it.
		Object obj = bclz.newObj();
		// Skips the type byte that encodeContent writes as 0; its value is not checked.
		view.readByte();
		
		int length = view.readUByte();
		for(int i = 0;i<length;i++){
			Binary4FieldCoder coder = fieldCoderMap.get(view.readInt());
			if(coder==null){
				// unknown field: read and discard its value
				coderMgr.decode(view.readByte(), view);
			}else{
				coder.decodeSet(view, obj);
			}
		}

		return obj;
	}


	protected Binary4FieldCoder[] getFieldCoders(Binary4CoderMgr coderMgr){
		List<Field> list = ReflectUtil.field.queryField(bclz.getRawClz());
		// A class with no fields shares EMPTY_CODERS, so encoding writes a count of 0 and no field
		// entries.
		if(list.isEmpty())return Binary4FieldCoder.EMPTY_CODERS;
		
		Binary4FieldCoder[] coders = new Binary4FieldCoder[list.size()];
		int i = 0;
		for(Field fld:list){
			coders[i++] = Binary4Util.getFieldCoder(coderMgr, fld);
		}
		return coders;
	}
	
}
