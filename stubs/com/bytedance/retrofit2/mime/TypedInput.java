/*
 * Stand-in for the maker's retrofit fork (not served by any registry), written from the app's
 * callers: binary data with a mime type, read from a stream.
 */
package com.bytedance.retrofit2.mime;

import java.io.IOException;
import java.io.InputStream;

public interface TypedInput {
    String mimeType();

    long length();

    InputStream in() throws IOException;
}
