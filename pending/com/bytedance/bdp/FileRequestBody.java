/*
 * Streams a file as an OkHttp request body and reports cumulative upload progress to an optional
 * listener. contentLength gives the file size and contentType gives the media type passed in.
 * writeTo copies the file into the sink in chunks of up to 2048 bytes through an okio Buffer. A
 * failure while copying is logged and reported through TaskAborter.notifyUploadFailed with the
 * request id instead of being thrown.
 */
package com.bytedance.bdp;

import com.tt.miniapphost.AppBrandLogger;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public final class FileRequestBody extends RequestBody {

    final MediaType mediaType;

    final File file;

    final TaskAborter.UploadProgressListener listener;

    final int requestId;

    FileRequestBody(MediaType mediaType, File file, TaskAborter.UploadProgressListener listener, int requestId) {
        this.mediaType = mediaType;
        this.file = file;
        this.listener = listener;
        this.requestId = requestId;
    }

    @Override
    public long contentLength() {
        return file.length();
    }

    @Override
    public MediaType contentType() {
        return mediaType;
    }

    @Override
    public void writeTo(BufferedSink sink) {
        Source source = null;
        try {
            source = Okio.source(file);
            Buffer buf = new Buffer();
            // The total is read once before the loop, so every progress call uses it; e.g. a
            // 5000-byte file reports (5000, 2048), (5000, 4096), then (5000, 5000).
            long fileLength = file.length();
            long read = 0;
            long readCount;
            // read returns -1 at end of file; each pass moves what was just read from buf into the
            // sink.
            while ((readCount = source.read(buf, 2048)) != -1) {
                sink.write(buf, readCount);
                read += readCount;
                if (listener != null) {
                    listener.onProgress(fileLength, read);
                }
            }
        } catch (Exception e) {
            AppBrandLogger.e("tma_UploadManager", e);
            TaskAborter.notifyUploadFailed(listener, null, requestId, e);
        } finally {
            // Only a source that was actually opened is closed, and any error from closing is
            // swallowed.
            if (source != null) {
                try {
                    source.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

}
