/*
 * Growable byte buffer that appends byte ranges, single ints or chars narrowed to bytes, and
 * tracks a fill length separately from the backing array's capacity. Each append checks bounds,
 * calls expand when the new length would exceed capacity, copies the data in and then advances
 * len. The filled bytes can be copied out with toByteArray or read in place through buffer() and
 * byteAt; clear and setLength move len without touching the array. As in BiMap, most methods first
 * offer the call to PatchProxy and return early if a redirect takes it.
 */
package com.bytedance.common.plugin.framework.util;

import com.bytedance.frameworks.baselib.network.http.util.CharArrayBuffer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ByteArrayBuffer {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Backing storage; only the first len bytes have been written by appends.
     */
    private byte[] buffer;
    /**
     * Count of valid bytes, kept between 0 and buffer.length.
     */
    private int len;

    /**
     * A capacity of zero is accepted; the first append then grows the array to exactly the
     * appended length, because 0 << 1 is still 0.
     */
    public ByteArrayBuffer(int capacity) {
        if (capacity < 0) {
            throw new IllegalArgumentException("Buffer capacity may not be negative");
        }
        this.buffer = new byte[capacity];
    }

    private void expand(int newlen) {
        if (PatchProxy.isSupport(new Object[]{new Integer(newlen)}, this, changeQuickRedirect, false, 9059, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(newlen)}, this, changeQuickRedirect, false, 9059, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Doubles the capacity, or jumps straight to newlen when doubling is not enough. For
        // example, capacity 8 with newlen 20 gives 20, while newlen 10 gives 16. Only the first
        // len bytes are copied across.
        byte[] newbuffer = new byte[Math.max(this.buffer.length << 1, newlen)];
        System.arraycopy(this.buffer, 0, newbuffer, 0, this.len);
        this.buffer = newbuffer;
    }

    public void append(byte[] b, int off, int len) {
        if (PatchProxy.isSupport(new Object[]{b, new Integer(off), new Integer(len)}, this, changeQuickRedirect, false, 9060, new Class[]{byte[].class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{b, new Integer(off), new Integer(len)}, this, changeQuickRedirect, false, 9060, new Class[]{byte[].class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        } else if (b == null) {
            return;
        } else {
            // The off + len < 0 test catches int overflow when off and len are both large positive
            // values.
            if (off < 0 || off > b.length || len < 0 || off + len < 0 || off + len > b.length) {
                throw new IndexOutOfBoundsException();
            } else if (len != 0) {
                int newlen = this.len + len;
                if (newlen > this.buffer.length) {
                    expand(newlen);
                }
                System.arraycopy(b, off, this.buffer, this.len, len);
                this.len = newlen;
            }
        }
    }

    public void append(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 9061, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 9061, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        int newlen = this.len + 1;
        if (newlen > this.buffer.length) {
            expand(newlen);
        }
        // The cast keeps only the low 8 bits of i, so 0x1FF is stored as 0xFF.
        this.buffer[this.len] = (byte) i;
        this.len = newlen;
    }

    public void append(char[] b, int off, int len) {
        if (PatchProxy.isSupport(new Object[]{b, new Integer(off), new Integer(len)}, this, changeQuickRedirect, false, 9062, new Class[]{char[].class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{b, new Integer(off), new Integer(len)}, this, changeQuickRedirect, false, 9062, new Class[]{char[].class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        } else if (b == null) {
            return;
        } else {
            if (off < 0 || off > b.length || len < 0 || off + len < 0 || off + len > b.length) {
                throw new IndexOutOfBoundsException();
            } else if (len != 0) {
                int oldlen = this.len;
                int newlen = this.len + len;
                if (newlen > this.buffer.length) {
                    expand(newlen);
                }
                int i = 0;
                // Each char is narrowed to its low byte. For example, 'A' (0x41) stores 0x41, and
                // 0x0141 also stores 0x41 because its high byte is dropped.
                while (oldlen < newlen) {
                    this.buffer[oldlen] = (byte) b[off + i];
                    oldlen++;
                    i++;
                }
                this.len = newlen;
            }
        }
    }

    public void append(CharArrayBuffer b, int off, int len) {
        if (PatchProxy.isSupport(new Object[]{b, new Integer(off), new Integer(len)}, this, changeQuickRedirect, false, 9063, new Class[]{CharArrayBuffer.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{b, new Integer(off), new Integer(len)}, this, changeQuickRedirect, false, 9063, new Class[]{CharArrayBuffer.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else if (b == null) {
        } else {
            // Delegates to the char[] overload, with off and len checked against the full length
            // of the array that b.buffer() returns.
            append(b.buffer(), off, len);
        }
    }

    public void clear() {
        // Only the count is reset; old bytes stay in the array and the capacity is kept for reuse.
        this.len = 0;
    }

    public byte[] toByteArray() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9064, new Class[0], byte[].class)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9064, new Class[0], byte[].class);
        }
        // Returns a new array of exactly len bytes, so later appends do not change it; an empty
        // buffer yields a zero-length array.
        byte[] b = new byte[this.len];
        if (this.len > 0) {
            System.arraycopy(this.buffer, 0, b, 0, this.len);
        }
        return b;
    }

    public int byteAt(int i) {
        // Reads the array directly without comparing i to len, so only an index at or beyond
        // capacity throws. The byte is sign-extended to int, so 0xFF reads as -1.
        return this.buffer[i];
    }

    public int capacity() {
        return this.buffer.length;
    }

    public int length() {
        return this.len;
    }

    public byte[] buffer() {
        // Returns the backing array itself, which may be longer than length() and is replaced by
        // the next expand.
        return this.buffer;
    }

    public void setLength(int len) {
        if (PatchProxy.isSupport(new Object[]{new Integer(len)}, this, changeQuickRedirect, false, 9065, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(len)}, this, changeQuickRedirect, false, 9065, new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (len < 0 || len > this.buffer.length) {
            throw new IndexOutOfBoundsException();
        } else {
            this.len = len;
        }
    }

    public boolean isEmpty() {
        return this.len == 0;
    }

    public boolean isFull() {
        // Full means there is no spare capacity, so the next non-empty append will call expand.
        return this.len == this.buffer.length;
    }
}
