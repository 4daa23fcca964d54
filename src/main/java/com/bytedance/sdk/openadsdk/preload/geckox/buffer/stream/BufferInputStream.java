/*
 * Adapts a StreamBuffer to the InputStream API: reads and skips go straight to the buffer,
 * available is worked out from the buffer's length and position, and mark/reset are built on the
 * buffer's position and seek. Each overridden method first asks PatchProxy whether a replacement
 * is registered on changeQuickRedirect. If so, it returns the dispatched result instead of running
 * its own body. No bytes are held in this class; apart from the mark, all state lives in the
 * StreamBuffer.
 */
package com.bytedance.sdk.openadsdk.preload.geckox.buffer.stream;

import com.bytedance.sdk.openadsdk.preload.geckox.buffer.StreamBuffer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.io.InputStream;

/**
 * 环形缓冲区实现的InputStream
 */
public class BufferInputStream extends InputStream {
    public static ChangeQuickRedirect changeQuickRedirect;

    private StreamBuffer buffer;

    /**
     * Buffer position saved by mark. It starts at 0, so calling reset with no earlier mark seeks
     * to position 0.
     */
    private long markPosition;

    public BufferInputStream(StreamBuffer buffer) {
        this.buffer = buffer;
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        if (PatchProxy.isSupport(new Object[]{buffer}, this, changeQuickRedirect, false, 30945, new Class[]{byte[].class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{buffer}, this, changeQuickRedirect, false, 30945, new Class[]{byte[].class}, Integer.TYPE)).intValue();
        } else {
            return this.buffer.read(buffer);
        }
    }

    @Override
    public int read(byte[] buffer, int offset, int byteCount) throws IOException {
        if (PatchProxy.isSupport(new Object[]{buffer, Integer.valueOf(offset), Integer.valueOf(byteCount)}, this, changeQuickRedirect, false, 30946, new Class[]{byte[].class, Integer.TYPE, Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{buffer, Integer.valueOf(offset), Integer.valueOf(byteCount)}, this, changeQuickRedirect, false, 30946, new Class[]{byte[].class, Integer.TYPE, Integer.TYPE}, Integer.TYPE)).intValue();
        } else {
            return this.buffer.read(buffer, offset, byteCount);
        }
    }

    @Override
    public long skip(long byteCount) throws IOException {
        if (PatchProxy.isSupport(new Object[]{Long.valueOf(byteCount)}, this, changeQuickRedirect, false, 30947, new Class[]{Long.TYPE}, Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{Long.valueOf(byteCount)}, this, changeQuickRedirect, false, 30947, new Class[]{Long.TYPE}, Long.TYPE)).longValue();
        } else {
            return buffer.skip(byteCount);
        }
    }

    @Override
    public int available() throws IOException {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 30948, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 30948, new Class[0], Integer.TYPE)).intValue();
        } else {
            // Bytes left are the total length minus the current position, e.g. length 10 and
            // position 4 give 6. The long result is clamped so it fits the int return type.
            long res = buffer.length() - buffer.position();
            if (res > Integer.MAX_VALUE) {
                return Integer.MAX_VALUE;
            }
            return (int) res;
        }
    }

    @Override
    public boolean markSupported() {
        return true;
    }

    @Override
    public synchronized void mark(int readlimit) {
        // InputStream.mark cannot throw IOException, so any failure reading the position is
        // rethrown unchecked as IllegalStateException. The readlimit argument is not consulted.
        try {
            markPosition = buffer.position();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public synchronized void reset() throws IOException {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 30949, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 30949, new Class[0], Void.TYPE);
        } else {
            // Seeks the buffer back to the saved mark. Repeated resets all return to the same
            // place, because markPosition changes only in mark.
            buffer.seek(markPosition);
        }
    }

    @Override
    public int read() throws IOException {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 30950, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 30950, new Class[0], Integer.TYPE)).intValue();
        } else {
            return buffer.read();
        }
    }

    /**
     * Does nothing; the StreamBuffer is not closed or released here.
     */
    @Override
    public void close() throws IOException {

    }
}
