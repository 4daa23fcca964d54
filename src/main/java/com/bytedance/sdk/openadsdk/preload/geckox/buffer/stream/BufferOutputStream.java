/*
 * Adapts a StreamBuffer to the OutputStream API by forwarding each write overload to the matching
 * buffer write. Bytes reach the buffer at once, and nothing is held in this class. As on the input
 * side, every method first lets PatchProxy dispatch a registered replacement. Close only goes
 * through flush, which is empty.
 */
package com.bytedance.sdk.openadsdk.preload.geckox.buffer.stream;

import com.bytedance.sdk.openadsdk.preload.geckox.buffer.StreamBuffer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.io.OutputStream;

/**
 * 环形缓冲区实现的OutputStream
 */
public class BufferOutputStream extends OutputStream {

    public static ChangeQuickRedirect changeQuickRedirect;

    private StreamBuffer buffer;

    public BufferOutputStream(StreamBuffer buffer) {
        this.buffer = buffer;
    }

    @Override
    public void write(int oneByte) throws IOException {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(oneByte)}, this, changeQuickRedirect, false, 30951, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(oneByte)}, this, changeQuickRedirect, false, 30951, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            buffer.write(oneByte);
        }
    }

    @Override
    public void write(byte[] buffer) throws IOException {
        if (PatchProxy.isSupport(new Object[]{buffer}, this, changeQuickRedirect, false, 30952, new Class[]{byte[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{buffer}, this, changeQuickRedirect, false, 30952, new Class[]{byte[].class}, Void.TYPE);
        } else {
            this.buffer.write(buffer);
        }
    }

    @Override
    public void write(byte[] buffer, int offset, int count) throws IOException {
        if (PatchProxy.isSupport(new Object[]{buffer, Integer.valueOf(offset), Integer.valueOf(count)}, this, changeQuickRedirect, false, 30953, new Class[]{byte[].class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{buffer, Integer.valueOf(offset), Integer.valueOf(count)}, this, changeQuickRedirect, false, 30953, new Class[]{byte[].class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            // offset and count are passed on unchanged with no range check here, so the
            // StreamBuffer decides what happens with out-of-range values.
            this.buffer.write(buffer, offset, count);
        }
    }

    @Override
    public void close() throws IOException {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 30954, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 30954, new Class[0], Void.TYPE);
        } else {
            // Closing only calls flush, which does nothing, so the StreamBuffer itself is not
            // closed here.
            flush();
        }
    }

    /**
     * Empty because every write has already gone straight to the StreamBuffer; there is no local
     * buffer to drain.
     */
    @Override
    public void flush() throws IOException {
    }
}
