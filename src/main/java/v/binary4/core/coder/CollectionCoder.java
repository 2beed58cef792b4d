/*
 * Writes a collection as its size, then each element through the coder manager, with null elements
 * as one NULL byte; decoding reads the size, creates a collection via newColl and adds each
 * decoded element in read order.
 */
package v.binary4.core.coder;

import java.io.IOException;
import java.util.Collection;

import v.binary4.core.Binary4CoderMgr;
import v.binary4.core.Binary4Type;
import v.binary4.core.unit.Binary4Class;
import v.binary4.core.unit.io.Binary4InputView;
import v.binary4.core.unit.io.Binary4OutputView;

public class CollectionCoder extends Binary4ObjCoder{
	protected Binary4CoderMgr coderMgr;
	
	public CollectionCoder(Binary4Class bc) {
		super(bc);
	}
	
	@Override
	public void init(Binary4CoderMgr coderMgr){
		this.coderMgr = coderMgr;
	}
	
	@Override
	public void encodeContent(Binary4OutputView view, Object obj) throws IOException {
		Collection coll = (Collection) obj;
		int ln = coll.size();
		view.writeNumber(ln);
		if(ln<=0)return;
		
		for(Object ele :coll){
			if(ele==null){
				view.writeByte(Binary4Type.NULL);
			}else{
				// Each element is dispatched by the manager according to its own type, unlike the
				// single component coder used by ArrayCoder.
				coderMgr.encode(view, ele);
			}
		}
	}

	@Override
	public Object decodeContent(Binary4InputView view) throws IOException {
		int ln = view.readNumberInt();
		Collection coll = newColl(ln);
		if(ln<=0)return coll;
		
		byte b;
		for (int i = 0; i < ln; i++) {
			b = view.readByte();
			Object obj = null;
			if(b!=Binary4Type.NULL)obj=coderMgr.decode(b, view);
			
			coll.add(obj);
		}
		return coll;
	}
	
	/**
	 * By default builds an instance of the bound class and ignores ln; subclasses may override
	 * this.
	 */
	protected Collection newColl(int ln){
		return (Collection) bclz.newObj();
	}

}
