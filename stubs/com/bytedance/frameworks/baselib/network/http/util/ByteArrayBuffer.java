/*
 * Stand-in for the maker's network SDK (not served by any registry), written from the app's
 * callers: a growable byte buffer that a response body is read into.
 */
package com.bytedance.frameworks.baselib.network.http.util;

import java.util.Arrays;

public final class ByteArrayBuffer {
    private byte[] mBuffer;
    private int mLength;

    public ByteArrayBuffer(int capacity) {
        mBuffer = new byte[Math.max(capacity, 0)];
    }

    public void append(byte[] b, int off, int len) {
        if (b == null || len <= 0) {
            return;
        }
        if (off < 0 || off + len > b.length) {
            throw new IndexOutOfBoundsException();
        }
        if (mLength + len > mBuffer.length) {
            mBuffer = Arrays.copyOf(mBuffer, Math.max(mBuffer.length << 1, mLength + len));
        }
        System.arraycopy(b, off, mBuffer, mLength, len);
        mLength += len;
    }

    public byte[] toByteArray() {
        return Arrays.copyOf(mBuffer, mLength);
    }

    public int length() {
        return mLength;
    }
}
