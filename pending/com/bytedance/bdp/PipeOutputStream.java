/*
 * Writes bytes into a CacheStream that acts as the receiving end of a pipe. The constructor
 * connects at once. connect claims the stream by marking it connected, so a CacheStream can be fed
 * by one PipeOutputStream at a time. Writes hand bytes to receiveBytes, flush wakes threads
 * waiting on the stream's monitor, and close signals the end of data through receivedLast. Every
 * public method first lets a PatchProxy redirect take over if one is installed.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.io.OutputStream;

public class PipeOutputStream extends OutputStream {
    public static ChangeQuickRedirect changeQuickRedirect;
    private CacheStream pipe;

    public PipeOutputStream(CacheStream cacheStream) throws IOException {
        connect(cacheStream);
    }

    /**
     * Throws IOException if this writer already has a pipe or the stream is already claimed.
     * Otherwise it links the two sides, sets the stream's out and in fields to 0 and -1, and marks
     * the stream connected.
     */
    public synchronized void connect(CacheStream cacheStream) throws IOException {
        if (PatchProxy.isSupport(new Object[]{cacheStream}, this, changeQuickRedirect, false, 4745, new Class[]{CacheStream.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cacheStream}, this, changeQuickRedirect, false, 4745, new Class[]{CacheStream.class}, Void.TYPE);
        } else if (cacheStream == null) {
            throw new IllegalArgumentException();
        } else if (this.pipe != null || cacheStream.connected) {
            throw new IOException("Already connected");
        } else {
            this.pipe = cacheStream;
            cacheStream.out = 0;
            cacheStream.in = -1;
            cacheStream.connected = true;
        }
    }

    @Override
    public void close() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4749, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4749, new Class[0], Void.TYPE);
            return;
        }
        CacheStream cacheStream = this.pipe;
        if (cacheStream != null) {
            // This method is not synchronized and keeps the pipe reference; closing an unconnected
            // writer does nothing.
            cacheStream.receivedLast();
        }
    }

    @Override
    public synchronized void flush() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4748, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4748, new Class[0], Void.TYPE);
            return;
        }
        CacheStream cacheStream = this.pipe;
        if (cacheStream != null) {
            // notifyAll requires holding the stream's own monitor, hence the nested lock on the
            // stream rather than on this writer.
            synchronized (cacheStream) {
                this.pipe.notifyAll();
            }
        }
    }

    @Override
    public void write(int value) throws IOException {
        if (PatchProxy.isSupport(new Object[]{new Integer(value)}, this, changeQuickRedirect, false, 4746, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(value)}, this, changeQuickRedirect, false, 4746, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        CacheStream cacheStream = this.pipe;
        if (cacheStream != null) {
            // Only the low eight bits of value are kept, e.g. 0x1FF becomes the byte 0xFF (-1).
            cacheStream.receiveBytes(new byte[]{(byte) value}, 0, 1);
            return;
        }
        throw new IOException("not connect pipe");
    }

    @Override
    public void write(byte[] buffer, int offset, int length) throws IOException {
        if (PatchProxy.isSupport(new Object[]{buffer, new Integer(offset), new Integer(length)}, this, changeQuickRedirect, false, 4747, new Class[]{byte[].class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{buffer, new Integer(offset), new Integer(length)}, this, changeQuickRedirect, false, 4747, new Class[]{byte[].class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else if (buffer == null) {
            throw new IllegalArgumentException();
        } else if (this.pipe == null) {
            throw new IOException("not connect pipe");
        } else if (length >= 0 && offset >= 0 && offset <= buffer.length) {
            int end = offset + length;
            // The end >= 0 test catches int overflow, e.g. offset 10 with length Integer.MAX_VALUE
            // wraps end to a negative number.
            if (end <= buffer.length && end >= 0) {
                // A zero-length write returns without touching the stream.
                if (length != 0) {
                    this.pipe.receiveBytes(buffer, offset, length);
                    return;
                }
                return;
            }
            throw new IndexOutOfBoundsException();
        } else {
            throw new IndexOutOfBoundsException();
        }
    }
}
