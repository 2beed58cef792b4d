package v.binary4.core;

import java.util.List;

import v.binary4.core.coder.Binary4ObjCoder;

/**
 * 编码工厂.
 */
public interface Binary4CoderFactory {
    /**
     * 建造内置的编码器.
     * @param classMgr
     * @return
     */
    List<Binary4ObjCoder> buildNativeCoder(Binary4ClassMgr classMgr);
    /**
     * 获得所有构造器.
     * @return
     */
    List<Binary4CoderBuilder> getBuilders();
}
