package v.binary4.core;

import java.util.List;

import v.binary4.core.coder.Binary4ObjCoder;
import v.binary4.core.unit.Binary4Class;

/**
 * 编码器建造器.
 */
public interface Binary4CoderBuilder {
    /**
     * 是否接受转换的类.
     * @param bclz
     * @return 
     */
    boolean isAccept(Binary4Class bclz);
    
    /**
     * 建造编码器.<br>
     * 当前coder直接返回<br>
     * 所依赖的coder, 需要获得其对象, 将其添加到{@code coders}中就可.
     * @param bclz
     * @param classMgr
     * @param coders
     * @return
     */
    Binary4ObjCoder build(Binary4Class bclz, Binary4ClassMgr classMgr, List<Binary4ObjCoder> coders);
}
