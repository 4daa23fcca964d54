package com.bytedance.bdp;

import java.io.IOException;

/**
 * Where a package's bytes are read from, in order (a download or a local file), for PkgReader.
 * Little-endian ints and UTF-8 strings come from DataInputReader.
 */
public interface DataInputSource {
    /** Opens the source before the first read (a download sends its request here). */
    default void open() throws ErrorCodeException {
    }

    int read(byte[] b, int off, int len) throws IOException;

    void readFully(byte[] b) throws IOException;

    int readInt() throws IOException;

    String readString(long length) throws IOException;

    void skip(long len) throws IOException;

    /** The package's size in bytes; 0 or less while unknown. */
    long contentLength();

    void setListener(IoUtils.ProgressListener listener);

    default void reset() {
    }

    void close();
}
