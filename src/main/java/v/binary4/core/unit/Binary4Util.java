package v.binary4.core.unit;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Map;

import v.binary4.core.Binary4Coder;
import v.binary4.core.Binary4CoderMgr;
import v.binary4.core.Binary4FieldCoder;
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
            h = (h << 5) - h + a.charAt(i);
        }
        return h;
    }
    
    public final static int getFieldHash(Field field) {
        return getFieldHash(field.getDeclaringClass(), field.getName());
    }
    
    public final static int getFieldHash(Class<?> c, String name) {
        return getFieldHash(c.getName(), name);
    }
    
    public final static int getFieldHash(String classFullName, String fieldName) {
        int h = getNameHash(0, classFullName);
        h = (h << 5) - h + '.';//分隔符
        h = getNameHash(h, fieldName);
        return h;
    }
    
    public final static Constructor<?> getZeroConstuctor(Class<?> clz, byte type) {
        switch (type & 0xfc) {
        case 44://对象
        case 52://集合
        case 56://Map
            //反射构建器方法
            return ReflectUtil.clazz.getZeroConstructor(clz);
        default:
            return null;
        }
    }
    
    public final static Binary4ClassInfoIO getIO(byte binaryType) {
        if (binaryType < 44) {
            return Binary4ClassInfoIO.BASE_IO;
        } else {
            final int designationType = binaryType & 3;
            if (designationType == 0) {
                return Binary4ClassInfoIO.NATIVE_IO;
            } else {
                return Binary4ClassInfoIO.OBJ_IO;
            }
        }
    }
    
    //低 2 位：0 为内建类型，1 为非内建类型
    public final static byte getBinaryType(Class<?> clz, int cid) {
        
        boolean native_local = (cid < 0);
        
        if ((clz == boolean.class) || (clz == Boolean.class)) {
            return 4;
        } else if ((clz == byte.class) || (clz == Byte.class)) {
            return 8;
        } else if ((clz == short.class) || (clz == Short.class)) {
            return 12;
        } else if ((clz == char.class) || (clz == Character.class)) {
            return 16;
        } else if ((clz == int.class) || (clz == Integer.class)) {
            return 20;
        } else if ((clz == long.class) || (clz == Long.class)) {
            return 24;
        } else if ((clz == float.class) || (clz == Float.class)) {
            return 28;
        } else if ((clz == double.class) || (clz == Double.class)) {
            return 32;
        } else if (clz == String.class) {
            return 36;
        } else if (clz.isArray()) {//数组类型
            return native_local ? (byte) 49 : (byte) 48;
        } else if (Collection.class.isAssignableFrom(clz)) {
            return native_local ? (byte) 53 : (byte) 52;
        } else if (Map.class.isAssignableFrom(clz)) {
            return native_local ? (byte) 57 : (byte) 56;
        } else if (clz.isEnum()) {
            return native_local ? (byte) 61 : (byte) 60;
        } else {
            return native_local ? (byte) 45 : (byte) 44;
        }
    }
    
    public final static Class<?> getClass(String className) {
        try {
            return Class.forName(className);
        } catch (Throwable e) {
            return null;
        }
    }
    
    public final static Binary4FieldCoder getFieldCoder(Binary4CoderMgr mgr, Field field) {
        Class<?> type = field.getType();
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
