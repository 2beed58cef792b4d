/*
 * Defines the one-byte tag written before each value. The upper six bits (MASK_TYPE, 0xFC) hold a
 * type code shifted left by SHIFT. The lower two bits (MASK_DATA, 0x03) carry a small per-type
 * payload. For example, BOOL_TRUE is (1<<2)+1 = 0x05: masking with 0xFC gives 0x04 = BOOL, and
 * masking with 0x03 gives 1. For object, array, collection, map and enum, the plain constant
 * equals its _NATIVE form with data 0, while _OBJ sets the data bits to 1. Because these pairs
 * share one type code, a reader can first match on the masked type, then branch on the data bits.
 */
package v.binary4.core;

/**
 * 数据类型.
 */
public final class Binary4Type {
    /**
     * Two bits of shift leave room for data values 0 to 3; the largest type code 0x0F becomes
     * 0x3C, or 0x3D with data 1, so every tag stays a positive byte.
     */
    private static final int SHIFT = 2;
    
    /** 数据部分的掩码. [ 03 ] */
    public static final int MASK_DATA = 0x000000_03;
    /** 类型的掩码. [ FC ]*/
    public static final int MASK_TYPE = 0x000000_FC;
    
    /**
     * null. [ 00 ]
     */
    public static final byte NULL = 0x00 << SHIFT;
    /**
     * bool. [ 04 ]
     */
    public static final byte BOOL = 0x01 << SHIFT;
    /** false [ 04 ] */
    public static final byte BOOL_FALSE = 0x01 << SHIFT;
    /** true [ 05 ] */
    public static final byte BOOL_TRUE = (0x01 << SHIFT) + 0x01;
    
    /**
     * byte. [ 08 ]
     */
    public static final byte BYTE = 0x02 << SHIFT;
    /**
     * short. [ 0C ]
     */
    public static final byte SHORT = 0x03 << SHIFT;
    /**
     * char. [ 10 ]
     */
    public static final byte CHAR = 0x04 << SHIFT;
    /**
     * int. [ 14 ]
     */
    public static final byte INT = 0x05 << SHIFT;
    /**
     * long. [ 18 ]
     */
    public static final byte LONG = 0x06 << SHIFT;
    /**
     * float. [ 1C ]
     */
    public static final byte FLOAT = 0x07 << SHIFT;
    /**
     * double. [ 20 ]
     */
    public static final byte DOUBLE = 0x08 << SHIFT;
    /**
     * string. [ 24 ]
     */
    public static final byte STR = 0x09 << SHIFT;
    /**
     * byte[]. [ 28 ]
     */
    public static final byte BUF = 0x0A << SHIFT;
    
    /**
     * object. [ 2C ]
     */
    public static final byte OBJ = 0x0B << SHIFT;
    /**
     * object. [ 2C ]
     */
    public static final byte OBJ_NATIVE = 0x0B << SHIFT;
    /**
     * object. [ 2D ]
     */
    public static final byte OBJ_OBJ = (0x0B << SHIFT) + 0x01;
    
    /**
     * array. [ 30 ]
     */
    public static final byte ARRAY = 0x0C << SHIFT;
    /**
     * array. [ 30 ]
     */
    public static final byte ARRAY_NATIVE = 0x0C << SHIFT;
    /**
     * array. [ 31 ]
     */
    public static final byte ARRAY_OBJ = (0x0C << SHIFT) + 0x01;
    
    /**
     * collection. [ 34 ]
     */
    public static final byte COLL = 0x0D << SHIFT;
    /**
     * collection. [ 34 ]
     */
    public static final byte COLL_NATIVE = 0x0D << SHIFT;
    /**
     * collection. [ 35 ]
     */
    public static final byte COLL_OBJ = (0x0D << SHIFT) + 0x01;

    /**
     * map. [ 38 ]
     */
    public static final byte MAP = 0x0E << SHIFT;
    /**
     * map. [ 38 ]
     */
    public static final byte MAP_NATIVE = 0x0E << SHIFT;
    /**
     * map. [ 39 ]
     */
    public static final byte MAP_OBJ = (0x0E << SHIFT) + 0x01;
    
    /**
     * enum. [ 3C ]
     */
    public static final byte ENUM = 0x0F << SHIFT;
    /**
     * enum. [ 3C ]
     */
    public static final byte ENUM_NATIVE = 0x0F << SHIFT;
    /**
     * enum. [ 3D ]
     */
    public static final byte ENUM_OBJ = (0x0F << SHIFT) + 0x01;
}
