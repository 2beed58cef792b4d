/*
 * Maps Java classes to coders for encoding, and maps a leading type byte to decoders for decoding.
 * Encoding picks a coder by the object's runtime class. It checks the shared primitive, wrapper
 * and String coders first, then object coders that getObjCoder builds on demand from enum, array,
 * registered builders or the collection, map or plain object defaults. Decoding indexes decoderMap
 * by the type byte. Object-like kinds go to a native decoder keyed by a numeric id or to an object
 * decoder keyed by a class hash. Content whose coder cannot be found is read through and dropped,
 * so the stream stays aligned. getCoder, getObjCoder and the hash lookup in ObjDecoder synchronize
 * on the manager.
 */
package v.binary4.core;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import v.binary4.core.coder.ArrayCoder;
import v.binary4.core.coder.Binary4ObjCoder;
import v.binary4.core.coder.CollectionCoder;
import v.binary4.core.coder.EnumCoder;
import v.binary4.core.coder.MapCoder;
import v.binary4.core.coder.ObjCoder;
import v.binary4.core.coder.base.BoolCoder;
import v.binary4.core.coder.base.BufCoder;
import v.binary4.core.coder.base.ByteCoder;
import v.binary4.core.coder.base.CharCoder;
import v.binary4.core.coder.base.DoubleCoder;
import v.binary4.core.coder.base.FloatCoder;
import v.binary4.core.coder.base.IntCoder;
import v.binary4.core.coder.base.LongCoder;
import v.binary4.core.coder.base.ShortCoder;
import v.binary4.core.coder.base.StrCoder;
import v.binary4.core.unit.Binary4ArrayMap;
import v.binary4.core.unit.Binary4Class;
import v.binary4.core.unit.Binary4Util;
import v.binary4.core.unit.io.Binary4InputView;
import v.binary4.core.unit.io.Binary4OutputView;
import v.common.helper.ReflectUtil;
import v.common.util.IntHashMap;
import v.common.util.VIdentityHashMap;

/**
 * 编码管理器.
 */
public class Binary4CoderMgr implements Binary4Coder{
    /**
     * Decoder for the NULL type byte: it reads nothing further and yields null, and its encode
     * writes nothing.
     */
    private static final Binary4Coder DECODER_NULL = new Binary4Coder() {
        @Override
        public void encode(Binary4OutputView out, Object obj) throws IOException {}
        @Override
        public Object decode(byte type, Binary4InputView in) throws IOException {
            return null;
        }
    };
    /**
     * Static and shared by all managers; each primitive and its wrapper map to the same coder
     * instance, so int and Integer values use one coder. It is filled once in the static block and
     * only read afterwards.
     */
    private static final VIdentityHashMap<Class<?>, Binary4Coder> baseCoderMap = new VIdentityHashMap<>();
    static {
        baseCoderMap.put(boolean.class, BoolCoder.INSTANCE);
        baseCoderMap.put(byte.class, ByteCoder.INSTANCE);
        baseCoderMap.put(short.class, ShortCoder.INSTANCE);
        baseCoderMap.put(char.class, CharCoder.INSTANCE);
        baseCoderMap.put(int.class, IntCoder.INSTANCE);
        baseCoderMap.put(long.class, LongCoder.INSTANCE);
        baseCoderMap.put(float.class, FloatCoder.INSTANCE);
        baseCoderMap.put(double.class, DoubleCoder.INSTANCE);
        
        baseCoderMap.put(Boolean.class, BoolCoder.INSTANCE);
        baseCoderMap.put(Byte.class, ByteCoder.INSTANCE);
        baseCoderMap.put(Short.class, ShortCoder.INSTANCE);
        baseCoderMap.put(Character.class, CharCoder.INSTANCE);
        baseCoderMap.put(Integer.class, IntCoder.INSTANCE);
        baseCoderMap.put(Long.class, LongCoder.INSTANCE);
        baseCoderMap.put(Float.class, FloatCoder.INSTANCE);
        baseCoderMap.put(Double.class, DoubleCoder.INSTANCE);
        
        baseCoderMap.put(String.class, StrCoder.INSTANCE);
    }
    
    /** 类管理器 */
    protected final Binary4ClassMgr classMgr;
    
    /**
     * Consulted in insertion order by getObjCoder; the loop does not stop at the first match, so
     * the last accepting builder's coder is the one kept.
     */
    protected final List<Binary4CoderBuilder> builders;
    /** 类与coder对应 */
    protected final VIdentityHashMap<Class<?>, Binary4Coder> coderMap;
    /** 类与对象coder对应 */
    protected final VIdentityHashMap<Class<?>, Binary4ObjCoder> objCoderMap;
    /** 由类的{@link Binary4Class#getNativeId()}对应{@link Binary4ObjCoder} */
    protected final Binary4ArrayMap nativeCoderMap;
    /** 类hash与{@link Binary4ObjCoder}对应的 */
    protected final IntHashMap<Binary4ObjCoder> hashObjCoderMap;
    
    
    /**
     * Indexed directly by the type byte read from the stream; slots the constructor does not
     * assign stay null.
     */
    protected final Binary4Coder[] decoderMap;
    
    Binary4CoderMgr(final Binary4ClassMgr classMgr) {
        this.classMgr = classMgr;
        
        builders = new LinkedList<>();
        
        coderMap = new VIdentityHashMap<>(128);
        objCoderMap = new VIdentityHashMap<>(128);
        nativeCoderMap = new Binary4ArrayMap();
        hashObjCoderMap = new IntHashMap<>(128);
        
        decoderMap = new Binary4Coder[64];
        
        // One NativeDecoder and one ObjDecoder serve every native and every object-keyed type
        // byte; the type byte is passed through so they know which structure to skip when no coder
        // is found.
        final NativeDecoder nativeDecoder = new NativeDecoder();
        final ObjDecoder objDecoder = new ObjDecoder();
        
        
        
        // Base coders are copied into the per-instance map first, so getCoder resolves primitives,
        // wrappers and String without building an object coder.
        coderMap.putAll(baseCoderMap);
        
        decoderMap[Binary4Type.NULL] = DECODER_NULL;
        // Booleans have one type byte per value, each with its own decoder.
        decoderMap[Binary4Type.BOOL_TRUE] = BoolCoder.DECODER_TRUE;
        decoderMap[Binary4Type.BOOL_FALSE] = BoolCoder.DECODER_FALSE;
        
        decoderMap[Binary4Type.BYTE] = ByteCoder.INSTANCE;
        decoderMap[Binary4Type.SHORT] = ShortCoder.INSTANCE;
        decoderMap[Binary4Type.CHAR] = CharCoder.INSTANCE;
        decoderMap[Binary4Type.INT] = IntCoder.INSTANCE;
        decoderMap[Binary4Type.LONG] = LongCoder.INSTANCE;
        decoderMap[Binary4Type.FLOAT] = FloatCoder.INSTANCE;
        decoderMap[Binary4Type.DOUBLE] = DoubleCoder.INSTANCE;
        decoderMap[Binary4Type.STR] = StrCoder.INSTANCE;
        decoderMap[Binary4Type.BUF] = BufCoder.INSTANCE;
        
        decoderMap[Binary4Type.OBJ_NATIVE] = nativeDecoder;
        decoderMap[Binary4Type.OBJ_OBJ] = objDecoder;
        decoderMap[Binary4Type.ARRAY_NATIVE] = nativeDecoder;
        decoderMap[Binary4Type.ARRAY_OBJ] = objDecoder;
        decoderMap[Binary4Type.COLL_NATIVE] = nativeDecoder;
        decoderMap[Binary4Type.COLL_OBJ] = objDecoder;
        decoderMap[Binary4Type.MAP_NATIVE] = nativeDecoder;
        decoderMap[Binary4Type.MAP_OBJ] = objDecoder;
        decoderMap[Binary4Type.ENUM_NATIVE] = nativeDecoder;
        decoderMap[Binary4Type.ENUM_OBJ] = objDecoder;
    }
    
    /**
     * 添加构造器.
     * @param builder
     */
    final void addBuilder(final Binary4CoderBuilder builder) {
        builders.add(builder);
    }
    /**
     * 添加一个编码器.
     * @param coder
     */
    final void addCoder(final Binary4ObjCoder coder) {
        // Registers the coder under its raw class in both class maps, under its class hash for
        // ObjDecoder, and, for native classes only, under the native id used by NativeDecoder.
        final Binary4Class bclz = coder.getBclz();
        final Class<?> rawClz = bclz.getRawClz();
        
        coderMap.put(rawClz, coder);
        objCoderMap.put(rawClz, coder);
        
        hashObjCoderMap.put(bclz.hash(), coder);
        
        if(bclz.isNative())
            nativeCoderMap.set(bclz.getNativeId(), coder);
    }
    
    /**
     * 通过类获得{@link Binary4Coder}<br>
     * 优先从{@link #coderMap}中获得, 没有则调用{@link #getObjCoder(Class)}<br>
     * 不公开.
     * @param c
     * @return
     */
    private final synchronized Binary4Coder getCoder(final Class<?> c) {
        // Hits include the base coders and every object coder registered through addCoder; only a
        // miss falls through to building.
        Binary4Coder coder = coderMap.get(c);
        if(coder != null)
            return coder;
        
        // getObjCoder takes the same monitor again, which Java's reentrant locking allows.
        return getObjCoder(c);
    }
    /**
     * 获得类的编码器.<br>
     * 如果为基础类型, 则使用对应的基础编码器<br>
     * 如果为枚举/数组/final类, 则使用{@link Binary4ObjCoder}<br>
     * 否则使用当前管理器(this)
     * @param c
     * @return
     */
    public Binary4Coder getCommonCoder(final Class<?> c) {
        // Example: int.class or String.class returns its base coder at once, without touching the
        // object coder maps.
        Binary4Coder coder = baseCoderMap.get(c);
        if(coder != null)
            return coder;
        
        if(c.isEnum())
            return getObjCoder(c);
        if(c.isArray())
            return getObjCoder(c);
        
        if(ReflectUtil.clazz.isFinal(c))
            return getObjCoder(c);
        
        // Enums, arrays and final classes get an object coder for c itself, built if needed; any
        // other class gets this manager, which chooses a coder from each value's runtime class
        // when encoding.
        return this;
    }
    /**
     * 获得对象编码器.<br>
     * 优先从{@link #objCoderMap}中获得, 没有则通过{@link Binary4CoderBuilder}构造, 都不可则使用默认构造<br>
     * @param c
     * @return
     */
    public final Binary4ObjCoder getObjCoder(final Class<?> c) {
        Binary4ObjCoder coder;
        // The check, build and registration all run under one lock, so two threads asking for the
        // same class get a single coder built once.
        synchronized (this) {
            if((coder = objCoderMap.get(c)) != null)
                return coder;
            
            // Builders append the coders the built coder depends on; these are registered and
            // initialized together with it below.
            final List<Binary4ObjCoder> childCoders = new LinkedList<>();
            final Binary4Class bclz = classMgr.getCreateClass(c);
            
            //先枚举 然后数组 然后builder 然后默认
            if(bclz.isEnum())
                coder = new EnumCoder(bclz);
            else if(bclz.isArray())
                coder = new ArrayCoder(bclz);
            else {
                // Only reached for classes that are neither enums nor arrays.
                for(Binary4CoderBuilder builder : builders) {
                    if(builder.isAccept(bclz))
                        coder = builder.build(bclz, classMgr, childCoders);
                }
            }
            
            // Fallback when no builder accepted: collections and maps get their generic coders,
            // and anything else gets ObjCoder.
            if(coder == null) {
                if(bclz.isCollection())
                    coder = new CollectionCoder(bclz);
                else if(bclz.isMap())
                    coder = MapCoder.BUILDER.build(bclz, classMgr, childCoders);
                else
                    coder = new ObjCoder(bclz);
            }
            
            
            // Every coder is registered before any init runs, so if an init asks this manager for
            // a coder, including the one being built, getObjCoder returns the registered instance
            // instead of starting a new build.
            this.addCoder(coder);
            for(Binary4ObjCoder childCoder : childCoders)
                this.addCoder(childCoder);
            
            coder.init(this);
            for(Binary4ObjCoder childCoder : childCoders)
                childCoder.init(this);
            
            return coder;
        }
    }
    
    /**
     * 编码{@link Object}, 仅仅通过对象的Class获得对应的编码器.
     */
    @Override
    public void encode(Binary4OutputView out, Object obj) throws IOException {
        // obj must not be null, since getClass would throw; Binary4Mapper writes the NULL byte
        // itself before reaching this. Example: a declared List holding an ArrayList is encoded
        // with the ArrayList coder.
        getCoder(obj.getClass()).encode(out, obj);
    }
    /**
     * 使用内置指定的type进行解码.
     */
    @Override
    public Object decode(final byte type, final Binary4InputView in) throws IOException {
        // The caller has already read the type byte. A negative byte, a value of 64 or more, or a
        // type with no assigned decoder ends in an unchecked exception rather than an IOException.
        return decoderMap[type].decode(type, in);
    }
    /**
     * 丢弃{@code type}对应的内容.<br>
     * @param type OBJ/ARRAY/COLL/MAP/ENUM 则解码对应对象(即使其为非原生对象, 即当前无法解码的), 仅用将流向前重置
     * @param in
     * @return
     * @throws IOException
     */
    private Object discardContent(final byte type, final Binary4InputView in) throws IOException {
        // Only the masked kind is switched on, so the native and object variants of one kind take
        // the same branch. A kind with no case reads nothing more.
        switch(type & Binary4Type.MASK_TYPE) {
            case Binary4Type.BUF:
                BufCoder._decodeDiscard(type, in);return null;
                
            case Binary4Type.OBJ:
                readObj(in);return null;
            case Binary4Type.ARRAY:
                readArray(in);return null;
            case Binary4Type.COLL:
                readColl(in);return null;
            case Binary4Type.MAP:
                readMap(in);return null;
            case Binary4Type.ENUM:
                // Enum content is a single int, read and dropped.
                in.readInt();return null;
        }
        return null;
    }
    /**
     * 丢弃{@link Binary4Type#OBJ}的信息.<br>
     * 即丢弃[nameCount, indexCount, [nameid, obj], [index, obj]
     */
    private void readObj(final Binary4InputView in) throws IOException {
        // Both counts are unsigned bytes, so each section holds 0 to 255 entries.
        final int nameCount = in.readUByte();
        final int indexCount = in.readUByte();
        
        for(int i = 0; i < nameCount; i ++) {
            // Each name-keyed entry has a one-byte name id before the value's own type byte.
            in.readByte();
            // Nested values go through the full decode, so they may be built and then dropped; a
            // nested value of unknown type is itself skipped recursively.
            this.decode(in.readByte(), in);
        }
        for(int i = 0; i < indexCount; i ++) {
            // Index-keyed entries carry a four-byte int instead of a name id.
            in.readInt();
            this.decode(in.readByte(), in);
        }
    }
    /**
     * 丢弃{@link Binary4Type#ARRAY}
     */
    private void readArray(final Binary4InputView in) throws IOException {
        // The length uses the stream's number encoding; a length of 0 reads nothing more.
        final int length = in.readNumberInt();
        for(int i = 0; i < length; i ++)
            this.decode(in.readByte(), in);
    }
    /**
     * 丢弃{@link Binary4Type#COLL}
     */
    private void readColl(final Binary4InputView in) throws IOException {
        final int size = in.readNumberInt();
        for(int i = 0; i < size; i ++)
            this.decode(in.readByte(), in);
    }
    /**
     * 丢弃{@link Binary4Type#MAP}
     */
    private void readMap(final Binary4InputView in) throws IOException {
        final int size = in.readNumberInt();
        for(int i = 0; i < size; i ++) {
            // Each entry is a key followed by its value, each with its own type byte.
            this.decode(in.readByte(), in);//k
            this.decode(in.readByte(), in);//v
        }
    }
    
    
    /**
     * native 解码器.
     */
    private class NativeDecoder implements Binary4Coder {
        @Override
        public final void encode(Binary4OutputView out, Object obj) throws IOException {}//ignore
        @Override
        public Object decode(byte type, Binary4InputView in) throws IOException {
            // decode has already consumed the type byte, and the native id follows as an unsigned
            // short. With no coder for that id, the content is skipped so the next value can still
            // be read.
            final Binary4ObjCoder coder = nativeCoderMap.get(in.readUShort());
            return coder == null ? discardContent(type, in) : coder.decodeContent(in);
        }
    }
    /**
     * object 解码器.
     */
    private class ObjDecoder implements Binary4Coder {
        @Override
        public final void encode(Binary4OutputView out, Object obj) throws IOException {}//ignore
        @Override
        public Object decode(byte type, Binary4InputView in) throws IOException {
            // The class hash comes from the stream; the manager's lock covers only the map lookup,
            // not the decoding.
            final int hash = in.readBufHash();
            final Binary4ObjCoder coder;
            synchronized (Binary4CoderMgr.this) {
                coder = hashObjCoderMap.get(hash);
            }
            if(coder == null) {
                // On a hash miss, the class is resolved from the input's current buffered string.
                // If that resolves, getObjCoder builds and registers a coder for it; if not, the
                // content is skipped.
                final Class<?> c = Binary4Util.getClass(in.curBufString());//需要添加类名判断
                return c == null ? discardContent(type, in) : getObjCoder(c).decodeContent(in);
            }
            return coder.decodeContent(in);
        }
    }
}
