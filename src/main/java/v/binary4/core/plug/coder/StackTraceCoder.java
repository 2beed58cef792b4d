/*
 * Writes a StackTraceElement as four indexed fields in a fixed order (file name, line number,
 * class name, method name) and rebuilds it in that same order. The decoder never checks the index
 * bytes, so the two methods must change together.
 */
package v.binary4.core.plug.coder;

import java.io.IOException;

import v.binary4.core.coder.Binary4ObjCoder;
import v.binary4.core.coder.base.IntCoder;
import v.binary4.core.coder.base.StrCoder;
import v.binary4.core.unit.Binary4Class;
import v.binary4.core.unit.io.Binary4InputView;
import v.binary4.core.unit.io.Binary4OutputView;

/**
 * stack-trace-coder
 * 
 */
public class StackTraceCoder extends Binary4ObjCoder {

    public StackTraceCoder(Binary4Class bclz) {
        super(bclz);
    }

    @Override
    public void encodeContent(Binary4OutputView view, Object obj) throws IOException {
        StackTraceElement stack = (StackTraceElement) obj;
        view.writeByte(4);
        view.writeByte(0);
        view.writeByte(0);//fileName
        // The file name uses the 0-suffixed string variant, which is paired with _decode0 on read;
        // getFileName can return null.
        StrCoder._encode0(view, stack.getFileName());
        view.writeByte(1);// lineNumber
        IntCoder._encode(view, stack.getLineNumber());
        view.writeByte(2);//className
        StrCoder._encode(view, stack.getClassName());
        view.writeByte(3);//methodName
        StrCoder._encode(view, stack.getMethodName());
    }

    @Override
    public Object decodeContent(Binary4InputView view) throws IOException {
        byte tag;
        // Skips the two header bytes and the first field index without validating them. Each tag
        // byte read after that is handed to the matching decoder.
        view.readByte();
        view.readByte();
        view.readByte();//fileName
        tag = view.readByte();
        String fileName = StrCoder._decode0(tag, view);
        view.readByte();//lineNumber
        tag = view.readByte();
        int lineNumber = IntCoder._decode(tag, view);
        view.readByte();//className
        tag = view.readByte();
        String className = StrCoder._decode(tag, view);
        view.readByte();//methodName
        tag = view.readByte();
        String methodName = StrCoder._decode(tag, view);
        return new StackTraceElement(className, methodName, fileName, lineNumber);
    }

}
