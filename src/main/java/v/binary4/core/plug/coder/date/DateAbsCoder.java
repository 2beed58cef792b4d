/*
 * Writes a Date as three fixed header bytes followed by its millisecond time through LongCoder,
 * and reads it back by skipping those bytes and decoding the long. Subclasses choose the concrete
 * Date type through newDate.
 */
package v.binary4.core.plug.coder.date;

import java.io.IOException;
import java.util.Date;

import v.binary4.core.coder.Binary4ObjCoder;
import v.binary4.core.coder.base.LongCoder;
import v.binary4.core.unit.Binary4Class;
import v.binary4.core.unit.io.Binary4InputView;
import v.binary4.core.unit.io.Binary4OutputView;

abstract class DateAbsCoder extends Binary4ObjCoder {
    
    public DateAbsCoder(Binary4Class bc) {
        super(bc);
    }
    
    @Override
    public void encodeContent(Binary4OutputView outputView, Object o)
            throws IOException {
        Date date = (Date) o;
        long time = date.getTime();
        // The three header bytes are constants on write and are discarded on read, so both methods
        // must keep the same count and order.
        outputView.writeByte(0x01);//number
        outputView.writeByte(0x00);//引用记录id
        outputView.writeByte(0x00);//索引记录id
        LongCoder._encode(outputView, time);
    }
    
    @Override
    public Object decodeContent(Binary4InputView inputView) throws IOException {
        inputView.readByte();//number
        inputView.readByte();//refId
        inputView.readByte();//indexId
        // The first byte is read here and handed to _decode, which reads the rest of the long from
        // the view.
        long time = LongCoder._decode(inputView.readByte(), inputView);
        return newDate(time);
    }
    
    protected abstract Date newDate(long time);
}
