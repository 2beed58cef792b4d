/*
 * Decodes a map whose content is always treated as empty: it reads one int from the input and
 * returns the shared immutable empty map.
 */
package v.binary4.core.plug.coder.map;

import java.io.IOException;
import java.util.Collections;

import v.binary4.core.coder.MapCoder;
import v.binary4.core.unit.Binary4Class;
import v.binary4.core.unit.io.Binary4InputView;

public class EmptyMapCoder extends MapCoder {
    
    public EmptyMapCoder(Binary4Class bc) {
        super(bc);
    }
    
    @Override
    public Object decodeContent(Binary4InputView inputView) throws IOException {
        // The number read is discarded, but reading it moves the input past that field.
        inputView.readNumberInt();
        return Collections.EMPTY_MAP;
    }
}
