/*
 * Stand-in for DiscardOutputStream of the maker's v.common library, which can't be had:
 * an output stream that drops what is written to it.
 */
package v.common.io;

import java.io.OutputStream;

public final class DiscardOutputStream extends OutputStream {
    public static final DiscardOutputStream INSTANCE = new DiscardOutputStream();

    private DiscardOutputStream() {
    }

    @Override
    public void write(int b) {
    }

    @Override
    public void write(byte[] b, int off, int len) {
    }
}
