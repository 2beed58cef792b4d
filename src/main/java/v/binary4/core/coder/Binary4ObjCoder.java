/*
 * Base for object coders: encode writes the class info of the bound Binary4Class before the
 * subclass content, and decode reads that class info back before decoding content, so both sides
 * keep the same order.
 */
package v.binary4.core.coder;

import java.io.IOException;

import v.binary4.core.Binary4Coder;
import v.binary4.core.Binary4CoderMgr;
import v.binary4.core.unit.Binary4Class;
import v.binary4.core.unit.io.Binary4InputView;
import v.binary4.core.unit.io.Binary4OutputView;

public abstract class Binary4ObjCoder implements Binary4Coder{
	protected final Binary4Class bclz;
	
	public Binary4ObjCoder(Binary4Class bclz){
		this.bclz = bclz;
	}
	
	public final Binary4Class getBclz() {
		return bclz;
	}
	
	public void init(Binary4CoderMgr coderMgr){}
	
	@Override
	public final void encode(Binary4OutputView view, Object obj) throws IOException {
		bclz.writeClassInfo(view);
		encodeContent(view,obj);
	}

	@Override
	public final Object decode(byte h, Binary4InputView view) throws IOException {
		// The header byte h is not used here; the class info is consumed before the content is
		// read.
		bclz.readClassInfo(view);
		return decodeContent(view);
	}

	public abstract void encodeContent(Binary4OutputView view, Object obj) throws IOException;
	public abstract Object decodeContent(Binary4InputView view) throws IOException;

}
