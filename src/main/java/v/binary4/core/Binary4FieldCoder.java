package v.binary4.core;

import java.io.IOException;
import java.lang.reflect.Field;

import v.binary4.core.unit.io.Binary4InputView;
import v.binary4.core.unit.io.Binary4OutputView;

/**
 * 域编码器.
 */
public interface Binary4FieldCoder {
    Binary4FieldCoder[] EMPTY_CODERS = new Binary4FieldCoder[0];
    
    /**
     * 获得{@link Field}
     * @return 域
     */
    Field getField();
    
    /**
     * 唯一hash码.
     * @return
     */
    int hash();
    
    /**
     * 将域的值写入.
     * @param out
     * @param obj
     */
    void getEncode(Binary4OutputView out, Object obj) throws IOException;
    /**
     * 将指定内容写入{@code obj}对应域中.<br>
     * {@link IOException}将不进行处理 而被传递
     * @param in
     * @param obj
     */
    void decodeSet(Binary4InputView in, Object obj) throws IOException;
}
