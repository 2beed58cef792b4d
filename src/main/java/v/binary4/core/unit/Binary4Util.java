/*
 * Static helpers for the binary coder. They provide shared empty primitive arrays, a string hash
 * that identifies a field by its declaring class and name, the mapping of a Java class to a type
 * byte, and the choice of no-arg constructor, class-info IO and per-field coder that follows from
 * that mapping. Binary4Class calls getBinaryType first and passes the result to getZeroConstuctor
 * and getIO.
 */
package v.binary4.core.unit;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Map;

import v.binary4.core.Binary4Coder;
import v.binary4.core.Binary4CoderMgr;
import v.binary4.core.Binary4FieldCoder;
import v.binary4.core.Binary4Type;
import v.binary4.core.coder.field.FieldBoolCoder;
import v.binary4.core.coder.field.FieldByteCoder;
import v.binary4.core.coder.field.FieldCharCoder;
import v.binary4.core.coder.field.FieldDoubleCoder;
import v.binary4.core.coder.field.FieldFloatCoder;
import v.binary4.core.coder.field.FieldIntCoder;
import v.binary4.core.coder.field.FieldLongCoder;
import v.binary4.core.coder.field.FieldObjCoder;
import v.binary4.core.coder.field.FieldShortCoder;
import v.common.helper.ReflectUtil;

public class Binary4Util {
    
    public final static boolean[] EMPTY_BOOL = new boolean[0];
    
    public final static byte[] EMPTY_BYTE = new byte[0];
    
    public final static short[] EMPTY_SHORT = new short[0];
    
    public final static char[] EMPTY_CHAR = new char[0];
    
    public final static int[] EMPTY_INT = new int[0];
    
    public final static long[] EMPTY_LONG = new long[0];
    
    public final static float[] EMPTY_FLOAT = new float[0];
    
    public final static double[] EMPTY_DOUBLE = new double[0];
    //-----------------------------------------------------------------------------
    
    private final static int getNameHash(int h, String a) {
        final int length = a.length();
        for (int i = 0; i < length; i++) {
            // (h << 5) - h equals h * 31, so this continues a 31-based hash from h, and int
            // overflow simply wraps. Example: from 0, "ab" gives 0*31+97 = 97, then 97*31+98 =
            // 3105.
            h = (h << 5) - h + a.charAt(i);
        }
        return h;
    }
    
    public final static int getFieldHash(Field field) {
        // Uses the declaring class, so an inherited field hashes under its superclass name rather
        // than the subclass name.
        return getFieldHash(field.getDeclaringClass(), field.getName());
    }
    
    public final static int getFieldHash(Class<?> c, String name) {
        return getFieldHash(c.getName(), name);
    }
    
    public final static int getFieldHash(String classFullName, String fieldName) {
        int h = getNameHash(0, classFullName);
        // Folding in '.' makes the result equal to hashing "class.field" in one pass. For class
        // "a" and field "b" this is the hash of "a.b", which is also "a.b".hashCode().
        h = (h << 5) - h + '.';//分隔符
        h = getNameHash(h, fieldName);
        return h;
    }
    
    public final static Constructor<?> getZeroConstuctor(Class<?> clz, byte type) {
        // Only object, collection and map kinds look up a no-arg constructor. Any other masked
        // kind gets null, so hasZeroConstrutor is false for it.
        switch (type & Binary4Type.MASK_TYPE) {
        case Binary4Type.OBJ://对象
        case Binary4Type.COLL://集合
        case Binary4Type.MAP://Map
            //反射构建器方法
            return ReflectUtil.clazz.getZeroConstructor(clz);
        default:
            return null;
        }
    }
    
    public final static Binary4ClassInfoIO getIO(byte binaryType) {
        if (binaryType < Binary4Type.OBJ) {
            return Binary4ClassInfoIO.BASE_IO;
        } else {
            // Above the base range, the MASK_DATA bits alone decide: zero selects NATIVE_IO and
            // anything else selects OBJ_IO.
            final int designationType = binaryType & Binary4Type.MASK_DATA;
            if (designationType == 0) {
                return Binary4ClassInfoIO.NATIVE_IO;
            } else {
                return Binary4ClassInfoIO.OBJ_IO;
            }
        }
    }
    
    //低 2 位：0 为内建类型，1 为非内建类型
    public final static byte getBinaryType(Class<?> clz, int cid) {
        
        // A negative cid, such as the -1 from Binary4Class's one-argument constructor, selects the
        // *_OBJ variant for arrays, collections, maps, enums and objects. A cid of 0 or more
        // selects *_NATIVE.
        boolean nonNative = (cid < 0);
        
        // Primitive and boxed forms share one base type, and cid plays no part for them. The tests
        // run in order, so an enum implementing Collection or Map is classed as a collection or
        // map, not as an enum.
        if ((clz == boolean.class) || (clz == Boolean.class)) {
            return Binary4Type.BOOL;
        } else if ((clz == byte.class) || (clz == Byte.class)) {
            return Binary4Type.BYTE;
        } else if ((clz == short.class) || (clz == Short.class)) {
            return Binary4Type.SHORT;
        } else if ((clz == char.class) || (clz == Character.class)) {
            return Binary4Type.CHAR;
        } else if ((clz == int.class) || (clz == Integer.class)) {
            return Binary4Type.INT;
        } else if ((clz == long.class) || (clz == Long.class)) {
            return Binary4Type.LONG;
        } else if ((clz == float.class) || (clz == Float.class)) {
            return Binary4Type.FLOAT;
        } else if ((clz == double.class) || (clz == Double.class)) {
            return Binary4Type.DOUBLE;
        } else if (clz == String.class) {
            return Binary4Type.STR;
        } else if (clz.isArray()) {//数组类型
            return nonNative ? Binary4Type.ARRAY_OBJ : Binary4Type.ARRAY_NATIVE;
        } else if (Collection.class.isAssignableFrom(clz)) {
            return nonNative ? Binary4Type.COLL_OBJ : Binary4Type.COLL_NATIVE;
        } else if (Map.class.isAssignableFrom(clz)) {
            return nonNative ? Binary4Type.MAP_OBJ : Binary4Type.MAP_NATIVE;
        } else if (clz.isEnum()) {
            return nonNative ? Binary4Type.ENUM_OBJ : Binary4Type.ENUM_NATIVE;
        } else {
            return nonNative ? Binary4Type.OBJ_OBJ : Binary4Type.OBJ_NATIVE;
        }
    }
    
    public final static Class<?> getClass(String className) {
        try {
            // Every failure, including errors caught as Throwable, returns null instead of
            // throwing, so callers must check for null.
            return Class.forName(className);
        } catch (Throwable e) {
            return null;
        }
    }
    
    public final static Binary4FieldCoder getFieldCoder(Binary4CoderMgr mgr, Field field) {
        Class<?> type = field.getType();
        // Only the eight primitive field types get dedicated coders, so boxed types such as
        // Integer go to the common coder below.
        if (type == boolean.class) {
            return new FieldBoolCoder(field);
        }
        if (type == byte.class) {
            return new FieldByteCoder(field);
        }
        if (type == short.class) {
            return new FieldShortCoder(field);
        }
        if (type == char.class) {
            return new FieldCharCoder(field);
        }
        if (type == int.class) {
            return new FieldIntCoder(field);
        }
        if (type == long.class) {
            return new FieldLongCoder(field);
        }
        if (type == float.class) {
            return new FieldFloatCoder(field);
        }
        if (type == double.class) {
            return new FieldDoubleCoder(field);
        }
        //非基本类型字段使用通用编码器
        Binary4Coder commonCoder = mgr.getCommonCoder(type);
        return new FieldObjCoder(field, commonCoder);
    }
}
