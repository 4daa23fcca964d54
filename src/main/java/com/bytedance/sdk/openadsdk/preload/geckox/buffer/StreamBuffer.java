package com.bytedance.sdk.openadsdk.preload.geckox.buffer;

import java.io.IOException;

/**
 * A seekable byte buffer that the package streams read from and write to.
 */
public interface StreamBuffer {
    long length() throws IOException;

    long position() throws IOException;

    void seek(long position) throws IOException;

    long skip(long count) throws IOException;

    int read() throws IOException;

    int read(byte[] buffer) throws IOException;

    int read(byte[] buffer, int offset, int count) throws IOException;

    void write(int b) throws IOException;

    void write(byte[] buffer) throws IOException;

    void write(byte[] buffer, int offset, int count) throws IOException;
}
