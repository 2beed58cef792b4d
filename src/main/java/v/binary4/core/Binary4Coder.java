package v.binary4.core;

import java.io.IOException;

import v.binary4.core.unit.io.Binary4InputView;
import v.binary4.core.unit.io.Binary4OutputView;

/**
 * 编码器.
 */
public interface Binary4Coder {
    /**
     * 编码.
     * @param out
     * @param obj
     */
    void encode(Binary4OutputView out, Object obj)throws IOException;
    /**
     * 由{@code type}和{@link Binary4InputView}解码.
     * @param type
     * @param in
     * @return
     */
    Object decode(byte type, Binary4InputView in) throws IOException;
}
