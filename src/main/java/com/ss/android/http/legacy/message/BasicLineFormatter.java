package com.ss.android.http.legacy.message;

import com.bytedance.frameworks.baselib.network.http.util.CharArrayBuffer;
import com.ss.android.http.legacy.Header;

/**
 * Formats a header as the "Name: value" line it is sent as.
 */
public class BasicLineFormatter {
    public static final BasicLineFormatter DEFAULT = new BasicLineFormatter();

    /** Appends the header line to the buffer (a new one when null is given) and returns it. */
    public CharArrayBuffer formatHeader(CharArrayBuffer buffer, Header header) {
        if (header == null) {
            throw new IllegalArgumentException("Header may not be null");
        }
        CharArrayBuffer out = buffer;
        if (out == null) {
            out = new CharArrayBuffer(64);
        } else {
            out.clear();
        }
        out.append(header.getName());
        out.append(": ");
        if (header.getValue() != null) {
            out.append(header.getValue());
        }
        return out;
    }
}
