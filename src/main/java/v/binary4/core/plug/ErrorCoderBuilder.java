/*
 * Plugs Throwable types into the coder registry: isAccept matches Throwable and every subclass,
 * and build then returns a new ErrorCoder bound to that class.
 */
package v.binary4.core.plug;

import java.util.List;

import v.binary4.core.Binary4ClassMgr;
import v.binary4.core.Binary4CoderBuilder;
import v.binary4.core.coder.Binary4ObjCoder;
import v.binary4.core.plug.coder.ErrorCoder;
import v.binary4.core.unit.Binary4Class;

/**
 * error-coder构建器
 * 
 */
public class ErrorCoderBuilder implements Binary4CoderBuilder {

    @Override
    public boolean isAccept(Binary4Class bclz) {
        Class<?> clz = bclz.getRawClz();
        return Throwable.class.isAssignableFrom(clz);
    }

    @Override
    public Binary4ObjCoder build(Binary4Class bclz, Binary4ClassMgr classMgr, List<Binary4ObjCoder> allObjCoders) {
        // The class manager and the existing coders are not used here.
        return new ErrorCoder(bclz);
    }

}
