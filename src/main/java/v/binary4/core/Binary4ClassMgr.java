/*
 * Holds one Binary4Class per Java class, keyed by identity. Native classes take sequential numbers
 * from num. Other classes are created without a number and reused on later lookups.
 */
package v.binary4.core;

import v.binary4.core.unit.Binary4Class;
import v.common.util.VIdentityHashMap;

/**
 * 类管理器.
 */
public class Binary4ClassMgr {
    protected int num = 0;
    protected final VIdentityHashMap<Class<?>, Binary4Class> bclzMap = new VIdentityHashMap<>();
    
    /**
     * 构造方法.
     */
    public Binary4ClassMgr() {
    }

    public int getNum() {
        return num;
    }
    /**
     * 设置编号.
     * @param num
     */
    public void setNum(int num) {
        this.num = num;
    }
    
    /**
     * 创建原生类.
     * @param c
     * @return
     */
    public final Binary4Class createNativeClass(Class<?> c) {
        // Post-increment: with num at 3, this class gets 3 and the next native class gets 4; an
        // existing entry for c is replaced.
        Binary4Class bc = new Binary4Class(num ++, c);
        bclzMap.put(c, bc);
        return bc;
    }
    /**
     * 获得或创建类.
     * @param c
     * @return
     */
    public final Binary4Class getCreateClass(Class<?> c) {
        Binary4Class bc = bclzMap.get(c);
        if(bc != null)
            return bc;
        // Only reached on a miss; the new entry is cached so later calls for c return this same
        // instance.
        bc = new Binary4Class(c);
        bclzMap.put(c, bc);
        return bc;
    }
}
