/*
 * Reads a local file read-only for a DataInputReader, keeping its own offset. Each read seeks to
 * that offset first, then advances it by the bytes consumed, and skip only moves the offset. If
 * the file cannot be opened, reads throw FileNotFoundException and contentLength reports 0.
 */
package com.bytedance.bdp;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class RandomAccessFileSource extends DataInputReader {
    RandomAccessFile file;
    /**
     * Position of the next read; read, readFully and skip are the only methods that change it.
     */
    protected int offset = 0;

    public RandomAccessFileSource(Context context, File file) {
        super(context);
        try {
            // On failure the error is printed and file stays null, so the object is still built.
            this.file = new RandomAccessFile(file, "r");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void close() {
        try {
            if (file != null) {
                file.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        if (file == null) {
            throw new FileNotFoundException();
        }
        // Seeking first makes the offset, not the file pointer, decide where reading starts, which
        // is what lets skip work without touching the file.
        file.seek(offset);
        int read = file.read(b, off, len);
        // At end of file read returns -1 and the offset stays put.
        if (read != -1) {
            offset += read;
        }
        return read;
    }

    @Override
    public void readFully(byte[] b) throws IOException {
        if (file == null) {
            throw new FileNotFoundException();
        }
        file.seek(offset);
        file.readFully(b);
        // Reached only when readFully filled the whole array; a short file throws EOFException
        // first, leaving the offset unchanged.
        offset += b.length;
    }

    @Override
    public void setListener(IoUtils.ProgressListener listener) {

    }

    @Override
    public void reset() {

    }

    @Override
    public long contentLength() {
        try {
            if (file == null) {
                return 0;
            }
            return file.length();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public void skip(long len) {
        // The next read or readFully seeks to the moved offset.
        offset += len;
    }
}
