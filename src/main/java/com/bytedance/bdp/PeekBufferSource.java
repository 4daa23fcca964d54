/*
 * Wraps an Okio source so that every byte pulled through read, skip or readFully, skipped bytes
 * included, is also appended to copyBuffer, letting the caller replay or inspect what was
 * consumed. Each call pulls data into readBuffer, copies the new bytes into copyBuffer, and then
 * drains readBuffer into the caller's array or discards them.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Closeable;
import java.io.IOException;

import okio.Buffer;
import okio.BufferedSource;

public final class PeekBufferSource implements Closeable {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * This buffer grows with every byte consumed and is never cleared here. getCopyBuffer hands
     * out this live buffer, so reading from it removes bytes from the record.
     */
    private final Buffer copyBuffer = new Buffer();

    private final Buffer readBuffer = new Buffer();

    private final BufferedSource source;

    public PeekBufferSource(BufferedSource source) {
        this.source = source;
    }

    public int read(byte[] bytes, int offset, int byteCount) throws IOException {
        if (PatchProxy.isSupport(new Object[] { bytes, Integer.valueOf(offset), Integer.valueOf(byteCount) }, this, changeQuickRedirect, false, 3740, new Class[] { byte[].class, int.class, int.class }, int.class))
            return ((Integer)PatchProxy.accessDispatch(new Object[] { bytes, Integer.valueOf(offset), Integer.valueOf(byteCount) }, this, changeQuickRedirect, false, 3740, new Class[] { byte[].class, int.class, int.class }, int.class)).intValue();
        // Returns -1 at end of input and may return fewer than byteCount bytes. Copying from
        // offset 0 relies on readBuffer being empty at entry, which each method keeps on normal
        // completion by draining exactly what it pulled.
        int i = (int)this.source.read(this.readBuffer, byteCount);
        if (i > 0) {
            this.readBuffer.copyTo(this.copyBuffer, 0L, i);
            this.readBuffer.read(bytes, offset, i);
        }
        return i;
    }

    public Buffer getCopyBuffer() {
        return this.copyBuffer;
    }

    public void skip(long byteCount) throws IOException {
        if (PatchProxy.isSupport(new Object[] { Long.valueOf(byteCount) }, this, changeQuickRedirect, false, 3738, new Class[] { long.class }, void.class)) {
            PatchProxy.accessDispatch(new Object[] { Long.valueOf(byteCount) }, this, changeQuickRedirect, false, 3738, new Class[] { long.class }, void.class);
            return;
        }
        // Throws EOFException if fewer than byteCount bytes remain in the source.
        this.source.readFully(this.readBuffer, byteCount);
        this.readBuffer.copyTo(this.copyBuffer, 0L, byteCount);
        this.readBuffer.skip(byteCount);
    }

    public void readFully(byte[] bytes) throws IOException {
        if (PatchProxy.isSupport(new Object[] { bytes }, this, changeQuickRedirect, false, 3739, new Class[] { byte[].class }, void.class)) {
            PatchProxy.accessDispatch(new Object[] { bytes }, this, changeQuickRedirect, false, 3739, new Class[] { byte[].class }, void.class);
            return;
        }
        this.source.readFully(this.readBuffer, bytes.length);
        this.readBuffer.copyTo(this.copyBuffer, 0L, bytes.length);
        this.readBuffer.readFully(bytes);
    }

    @Override
    public void close() throws IOException {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3741, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3741, new Class[0], void.class);
            return;
        }
        // Closes only the wrapped source; copyBuffer is an in-memory buffer and stays readable
        // afterward.
        this.source.close();
    }
}
