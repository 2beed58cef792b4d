/*
 * Turns a list of coder factories into a Binary4Mapper. Factories are added in order, and build()
 * first puts the default factory at the front. It then keeps only the first factory of each class
 * and collects that factory's native coders and builders into the one coderMgr. That coderMgr is
 * tied to the same classMgr the returned mapper gets, so both share one class registry.
 */
package v.binary4.core;

import java.util.LinkedList;
import java.util.List;

import v.binary4.core.coder.Binary4ObjCoder;
import v.binary4.core.coder.MapEntryCoder;
import v.binary4.core.plug.DefBinary4CoderFactory;
import v.common.util.VIdentityHashMap;

/**
 * 建造器.
 */
public class Binary4Builder {
    /** 类管理器 */
    protected final Binary4ClassMgr classMgr;
    /** 编码管理器 */
    protected final Binary4CoderMgr coderMgr;
    
    /** 建造工厂表 */
    protected final LinkedList<Binary4CoderFactory> factorys;
    
    /**
     * 构造方法.
     */
    public Binary4Builder() {
        classMgr = new Binary4ClassMgr();
        // The coder manager gets this same class manager, so classes it registers land in the map
        // the mapper later uses.
        coderMgr = new Binary4CoderMgr(classMgr);
        factorys = new LinkedList<>();
    }
    
    /**
     * 添加工厂.
     * @param factory
     * @return 当前对象(this)
     */
    public Binary4Builder addCoderFactory(final Binary4CoderFactory factory) {
        // Order of addition is priority order: when two factories share a class, only the earlier
        // one is used by build().
        factorys.add(factory);
        
        return this;
    }
    
    /**
     * 建造编码器管理器.<br>
     * 已存在同一class的工厂的不再生效<br>
     * 默认添加了{@link DefBinary4CoderFactory}(优先级最高)
     * @return
     */
    public Binary4Mapper build() {
        // Placed first so it is always the instance kept for its class, ahead of any user-added
        // factory of the same class.
        factorys.addFirst(new DefBinary4CoderFactory());
        
        final VIdentityHashMap<Class<?>, Object> map = new VIdentityHashMap<>();
        final List<Binary4ObjCoder> coders = new LinkedList<>();
        final LinkedList<Binary4CoderBuilder> builders = new LinkedList<>();
        
        for(Binary4CoderFactory factory : factorys) {
            // The map serves only as an identity set of factory classes; the null values are never
            // read.
            if(map.containsKey(factory.getClass()))
                continue;
            else
                map.put(factory.getClass(), null);
            
            coders.addAll(factory.buildNativeCoder(classMgr));
            builders.addAll(factory.getBuilders());
        }
        
        for(Binary4ObjCoder coder : coders)
            coderMgr.addCoder(coder);
        for(Binary4CoderBuilder builder : builders)
            coderMgr.addBuilder(builder);
        
        // The map-entry builder is registered after every factory builder.
        coderMgr.addBuilder(MapEntryCoder.BUILDER);
        
        // Coders are initialised only after all coders and builders are registered, so each init
        // sees the complete coderMgr.
        for(Binary4ObjCoder coder : coders)
            coder.init(coderMgr);
        
        return new Binary4Mapper(classMgr, coderMgr);
    }
}
