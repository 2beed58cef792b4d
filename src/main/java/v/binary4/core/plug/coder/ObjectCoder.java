/*
 * Encodes a plain Object as two zero bytes with no content, and decodes it by creating a new
 * Object, so the decoded value is never the instance that was encoded.
 */
package v.binary4.core.plug.coder;

import java.io.IOException;

import v.binary4.core.coder.Binary4ObjCoder;
import v.binary4.core.unit.Binary4Class;
import v.binary4.core.unit.io.Binary4InputView;
import v.binary4.core.unit.io.Binary4OutputView;

/**
 * Object-Coder
 * 
 */
public class ObjectCoder extends Binary4ObjCoder {

    public ObjectCoder(Binary4Class bclz) {
        super(bclz);
    }

    @Override
    public void encodeContent(Binary4OutputView view, Object obj) throws IOException {
        view.writeByte(0);//empty
        view.writeByte(0);//empty
    }

    @Override
    public Object decodeContent(Binary4InputView view) throws IOException {
        view.readByte();//empty
        view.readByte();//empty
        // Object carries no state, so a fresh instance is the whole result.
        return new Object();
    }

}
