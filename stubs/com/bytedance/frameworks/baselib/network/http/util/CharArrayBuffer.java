/*
 * Stand-in for the maker's network SDK (not served by any registry; a repackaged copy of the old
 * Apache HTTP core helper), written from the app's callers: a growable text buffer.
 */
package com.bytedance.frameworks.baselib.network.http.util;

public final class CharArrayBuffer implements CharSequence {
    private final StringBuilder sb;

    public CharArrayBuffer(int capacity) {
        sb = new StringBuilder(Math.max(0, capacity));
    }

    public void append(String s) {
        sb.append(s == null ? "null" : s);
    }

    public void append(Object o) {
        sb.append(String.valueOf(o));
    }

    public void append(char c) {
        sb.append(c);
    }

    /** The text held, as a char array of length() chars. */
    public char[] buffer() {
        return sb.toString().toCharArray();
    }

    public void clear() {
        sb.setLength(0);
    }

    @Override
    public int length() {
        return sb.length();
    }

    @Override
    public char charAt(int index) {
        return sb.charAt(index);
    }

    @Override
    public CharSequence subSequence(int start, int end) {
        return sb.subSequence(start, end);
    }

    @Override
    public String toString() {
        return sb.toString();
    }
}
