/*
 * Holds one output view and one input view and rebinds them to the given stream on each get call
 * rather than creating new views, so every get of a kind returns the same instance and redirects
 * any view handed out before.
 */
package v.binary4.core.unit.io;

import java.io.InputStream;
import java.io.OutputStream;

import v.common.buf.VBuf;

/**
 * 线程持有的视图.<br>
 * 重复使用同一对输入/输出视图
 */
public class Binary4IOView {
    protected final Binary4OutputView outView = new Binary4OutputView(null);
    protected final Binary4InputView inView = new Binary4InputView(null);
    
    public Binary4OutputView getOutView(final OutputStream out) {
        outView.reset(out);
        return outView;
    }
    
    public Binary4OutputView getOutView(final VBuf buf) {
        return getOutView((OutputStream) buf);
    }
    
    public Binary4InputView getInView(final InputStream in) {
        inView.reset(in);
        return inView;
    }
    
    public Binary4InputView getInView(final VBuf buf) {
        return getInView(buf.getInputStream());
    }
    
    /**
     * 释放视图所持有的流.
     */
    public void resetOut() {
        // Both views are detached, not only the output one, so neither keeps the last stream
        // reachable.
        outView.reset(null);
        inView.reset(null);
    }
}
