/*
 * Decodes a map payload into an immutable one-entry map. It reads an entry count, then decodes
 * each key and, unless the type byte is NULL, the value, keeping only the last pair read.
 */
package v.binary4.core.plug.coder.map;

import java.io.IOException;
import java.util.Collections;

import v.binary4.core.Binary4Type;
import v.binary4.core.coder.MapCoder;
import v.binary4.core.unit.Binary4Class;
import v.binary4.core.unit.io.Binary4InputView;

public class SingletonMapCoder extends MapCoder {
    
    public SingletonMapCoder(Binary4Class bc) {
        super(bc);
    }
    
    @Override
    public Object decodeContent(Binary4InputView inputView) throws IOException {
        Object key = null;
        Object value = null;
        int size = inputView.readNumberInt();
        byte entryType;
        for (int i = 0; i < size; i++) {
            //key
            key = coderMgr.decode(inputView.readByte(), inputView);
            //value，类型为 0 时表示 null
            entryType = inputView.readByte();
            // A NULL type byte carries no payload, so nothing more is read for that value.
            if (entryType != Binary4Type.NULL) {
                value = coderMgr.decode(entryType, inputView);
            }
        }
        // With a count of 0 the loop never runs and the result maps null to null.
        return Collections.singletonMap(key, value);
    }
}
