/*
 * Wraps an output stream and keeps a running total of the bytes written through it, readable with
 * getCount.
 */
package com.bytedance.bdp;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ByteCountingOutputStream extends FilterOutputStream {

    private long count;

    public ByteCountingOutputStream(OutputStream out) {
        super(out);
    }

    public long getCount() {
        return count;
    }

    @Override
    public void write(int b) throws IOException {
        // Each write goes straight to the wrapped stream, and the count grows only after it
        // returns, so a write that throws leaves the count unchanged.
        out.write(b);
        count++;
    }

    @Override
    public void write(byte[] b) throws IOException {
        int len = b.length;
        out.write(b, 0, len);
        count += len;
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        out.write(b, off, len);
        count += len;
    }

}
