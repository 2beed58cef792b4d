/*
 * Wraps a Java class with the metadata the binary coder needs. The constructor derives a type
 * byte, the name buffer and its hash, a no-arg constructor for object, collection and map kinds,
 * and the class-info reader and writer matching the type. The kind predicates mask the type byte
 * before comparing. equals compares the wrapped class by identity, while hashCode returns the
 * name-buffer hash, so equal wrappers share a hash.
 */
package v.binary4.core.unit;

import java.io.IOException;
import java.lang.reflect.Constructor;

import v.binary4.core.Binary4Type;
import v.binary4.core.unit.io.Binary4InputView;
import v.binary4.core.unit.io.Binary4OutputView;
import v.common.helper.ReflectUtil;

public class Binary4Class {
    
    protected final int nativeId;
    
    protected final String className;
    
    protected final Class<?> clz;
    
    protected final byte binaryType;
    
    protected final int hash;
    
    protected final byte[] nameBuf;
    
    protected final Constructor<?> constructor;
    
    protected final Binary4ClassInfoIO infoIO;
    
    public Binary4Class(Class<?> clz) {
        // Any negative id marks the class as non-native, both here and in getBinaryType.
        this(-1, clz);
    }
    
    public Binary4Class(int cid, Class<?> clz) {
        this.nativeId = cid;
        this.clz = clz;
        this.className = clz.getName();
        // binaryType has to be set before constructor and infoIO, which both depend on it, and
        // nameBuf has to be set before hash.
        this.binaryType = Binary4Util.getBinaryType(clz, cid);
        this.nameBuf = Binary4NameUtil.getBuf(this.className);
        this.hash = Binary4NameUtil.getBufHash(nameBuf);
        this.constructor = Binary4Util.getZeroConstuctor(clz, binaryType);
        this.infoIO = Binary4Util.getIO(binaryType);
    }
    
    /**
     * 是否有无参构造器
     */
    public final boolean hasZeroConstrutor() {
        return this.constructor != null;
    }
    
    public final int getNativeId() {
        return nativeId;
    }
    
    public final String getClassName() {
        return className;
    }
    
    public final boolean isNative() {
        return nativeId > -1;
    }
    
    //高 6 位为类型类别，低 2 位区分内建与非内建
    public final boolean isEnum() {
        return (binaryType & Binary4Type.MASK_TYPE) == Binary4Type.ENUM;
    }
    
    public final boolean isArray() {
        return (binaryType & Binary4Type.MASK_TYPE) == Binary4Type.ARRAY;
    }
    
    public final boolean isCollection() {
        return (binaryType & Binary4Type.MASK_TYPE) == Binary4Type.COLL;
    }
    
    public final boolean isMap() {
        return (binaryType & Binary4Type.MASK_TYPE) == Binary4Type.MAP;
    }
    
    public final boolean isObj() {
        return (binaryType & Binary4Type.MASK_TYPE) == Binary4Type.OBJ;
    }
    
    public final boolean isBase() {
        // Base kinds are those whose type byte is below OBJ, the same cut getIO uses to choose
        // BASE_IO.
        return binaryType < Binary4Type.OBJ;
    }
    
    public boolean isInstance(Object o) {
        return clz.isInstance(o);
    }
    
    public boolean isAssignableFrom(Class<?> c) {
        return clz.isAssignableFrom(c);
    }
    
    public boolean isSubclass(Class<?> c) {
        // The reverse of isAssignableFrom: true when the wrapped class is c or extends or
        // implements it.
        return c.isAssignableFrom(this.clz);
    }
    
    public final Class<?> getRawClz() {
        return this.clz;
    }
    
    public final boolean isFinal() {
        return ReflectUtil.clazz.isFinal(clz);
    }
    
    public int hash() {
        return hash;
    }
    
    public final byte getBinaryType() {
        return binaryType;
    }
    
    public final Constructor<?> getZeroConstructor() {
        return this.constructor;
    }
    
    public final Object newObj() {
        try {
            // When no no-arg constructor was found, constructor is null. The resulting
            // NullPointerException, like any reflection failure, is rethrown wrapped in a
            // RuntimeException.
            return this.constructor.newInstance();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
    
    public final void writeClassInfo(Binary4OutputView outputView)
            throws IOException {
        infoIO.write(this, outputView);
    }
    
    public final int readClassInfo(Binary4InputView inputView)
            throws IOException {
        return this.infoIO.read(inputView);
    }
    
    @Override
    public final int hashCode() {
        return hash;
    }
    
    @Override
    public final boolean equals(Object obj) {
        if (obj == null)
            return false;
        // This is an exact-class test, so a subclass instance is never equal to a plain
        // Binary4Class.
        if (obj.getClass() != Binary4Class.class) {
            return false;
        }
        return this.clz == ((Binary4Class) obj).clz;
    }
}
