/*
 * Writes one value, led by a type byte, to an OutputStream, VBuf or Binary4OutputView, and reads
 * one back. The stream and buffer overloads borrow a per-thread Binary4IOView, wrap the target
 * with it and call the view-based overloads. They reset the view afterwards. The view-based
 * overloads handle null themselves and pass every other value to Binary4CoderMgr, which picks
 * coders by runtime class when encoding and by type byte when decoding.
 */
package v.binary4.core;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import v.binary4.core.unit.io.Binary4IOView;
import v.binary4.core.unit.io.Binary4InputView;
import v.binary4.core.unit.io.Binary4OutputView;
import v.common.buf.VBuf;

/**
 * 映射器.
 */
public class Binary4Mapper {
    protected final Binary4ClassMgr classMgr;
    protected final Binary4CoderMgr coderMgr;
    
    /**
     * One view per thread, created on first use, so calls on different threads never share a view,
     * while nested calls on one thread get the same instance.
     */
    protected static final ThreadLocal<Binary4IOView> tl = new ThreadLocal<Binary4IOView>() {
        @Override
        protected Binary4IOView initialValue() {
            return new Binary4IOView();
        }
    };
    /**
     * 构造方法.
     * @param classMgr
     * @param coderMgr
     */
    public Binary4Mapper(final Binary4ClassMgr classMgr, final Binary4CoderMgr coderMgr) {
        this.classMgr = classMgr;
        this.coderMgr = coderMgr;
    }
    
    //v输出
    /**
     * 编码.
     * @param out
     * @param obj 可以为null
     */
    public void encode(final OutputStream out, final Object obj) throws IOException {
        final Binary4IOView view = tl.get();
        
        try {
            // The finally block resets the view even when encoding throws, so the next call on
            // this thread starts from a reset view.
            this.encode(view.getOutView(out), obj);
        }finally {
            view.resetOut();
        }
    }
    /**
     * 编码.
     * @param buf
     * @param obj 可以为null
     */
    public void encode(final VBuf buf, final Object obj) throws IOException {
        final Binary4IOView view = tl.get();
        
        try {
            this.encode(view.getOutView(buf), obj);
        }finally {
            view.resetOut();
        }
    }
    
    /**
     * 由{@link InputStream}解码.<br>
     * 如果在解码过程中出现了{@link IOException}, 则不进行处理 由调用者处理
     * @param in
     * @return
     */
    public Object decode(final InputStream in) throws IOException {
        final Binary4IOView view = tl.get();
        
        try {
            // Exceptions from decoding reach the caller unchanged; the view is still reset in
            // finally.
            return this.decode(view.getInView(in));
        }finally {
            view.resetOut();
        }
    }
    /**
     * 由{@link VBuf}解码.<br>
     * 如果在解码过程中出现了{@link IOException}, 则不进行处理 由调用者处理
     * @param buf
     * @return
     */
    public Object decode(final VBuf buf) throws IOException {
        final Binary4IOView view = tl.get();
        
        try {
            return this.decode(view.getInView(buf));
        }finally {
            view.resetOut();
        }
    }
    
    //v流式api
    /**
     * 编码.
     * @param out
     * @param obj 可以为null
     */
    public void encode(final Binary4OutputView out, final Object obj) throws IOException {
        // Null is written as the bare NULL type byte, which decode turns back into null without
        // consulting the coder manager.
        if(obj == null)
            out.writeByte(Binary4Type.NULL);
        else
            coderMgr.encode(out, obj);
    }
    /**
     * 由{@link Binary4InputView}解码.<br>
     * 如果在解码过程中出现了{@link IOException}, 则不进行处理 由调用者处理
     * @param in
     * @return
     */
    public Object decode(final Binary4InputView in) throws IOException {
        final byte type = in.readByte();
        
        // Every value begins with one type byte. Any byte other than NULL is handed with the input
        // to coderMgr, which reads the rest of the value.
        return type == Binary4Type.NULL ? null : coderMgr.decode(type, in);
    }
}
