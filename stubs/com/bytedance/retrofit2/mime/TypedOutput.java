/*
 * Stand-in for the maker's retrofit fork (not served by any registry), written from the app's
 * callers: binary data with a mime type, written to a stream.
 */
package com.bytedance.retrofit2.mime;

import java.io.IOException;
import java.io.OutputStream;

public interface TypedOutput {
    String fileName();

    String mimeType();

    long length();

    void writeTo(OutputStream out) throws IOException;
}
