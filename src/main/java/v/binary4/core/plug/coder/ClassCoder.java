/*
 * Serializes a Class object as only its name, written as a single indexed field, and restores it
 * by resolving that name through Binary4Util.getClass.
 */
package v.binary4.core.plug.coder;

import java.io.IOException;

import v.binary4.core.coder.Binary4ObjCoder;
import v.binary4.core.coder.base.StrCoder;
import v.binary4.core.unit.Binary4Class;
import v.binary4.core.unit.Binary4Util;
import v.binary4.core.unit.io.Binary4InputView;
import v.binary4.core.unit.io.Binary4OutputView;

/**
 * class-coder
 * 
 */
public class ClassCoder extends Binary4ObjCoder {

    public ClassCoder(Binary4Class bclz) {
        super(bclz);
    }

    @Override
    public void encodeContent(Binary4OutputView view, Object obj) throws IOException {
        Class<?> clz = (Class<?>) obj;
        // These are two header bytes followed by field index 0. decodeContent reads the same three
        // bytes back and discards them, so their order must stay in step.
        view.writeByte(1);
        view.writeByte(0);
        view.writeByte(0);//name
        StrCoder._encode(view, clz.getName());
    }

    @Override
    public Object decodeContent(Binary4InputView view) throws IOException {
        byte tag;
        view.readByte();
        view.readByte();
        view.readByte();//name
        tag = view.readByte();
        String name = StrCoder._decode(tag, view);
        return Binary4Util.getClass(name);
    }

}
