/*
 * Streams an HTTP download body through the DataInputReader interface. open must run first: it
 * executes the request and wraps a successful body in a PeekBufferSource. read, readFully and skip
 * then pull from that source and add each amount to a running total that is passed to the progress
 * listener. A failed open closes the reader and throws an ErrorCodeException.
 */
package com.bytedance.bdp;

import android.content.Context;

import com.bytedance.bdp.appbase.base.log.BdpLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;

public class StreamLoadSource extends DataInputReader {

    public static ChangeQuickRedirect changeQuickRedirect;

    private PeekBufferSource bodySource;
    /**
     * Cumulative byte count across read, readFully and skip; it is an int, so it is never reset by
     * this class.
     */
    private int totalRead = 0;
    private String url;
    private okhttp3.ResponseBody responseBody;

    private IoUtils.ProgressListener listener;
    public StreamLoadSource(Context context, String url) {
        super(context);
        this.url = url;
    }

    private void reportProgress(int len) {
        // When a Robust patch is installed for this method, the patched version runs and the code
        // below is skipped.
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(len)}, this, changeQuickRedirect, false, 2399, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(len)}, this, changeQuickRedirect, false, 2399, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // The listener receives the running total, not the chunk size: reads of 100 then 50 bytes
        // report 100 and then 150.
        totalRead += len;
        if (listener != null) {
            listener.onProgress(totalRead);
        }
    }

    @Override
    public int read(byte[] buffer, int off, int len) throws IOException {
        if (PatchProxy.isSupport(new Object[]{buffer, Integer.valueOf(off), Integer.valueOf(len)}, this, changeQuickRedirect, false, 2403, new Class[]{byte[].class, Integer.TYPE, Integer.TYPE}, Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{buffer, Integer.valueOf(off), Integer.valueOf(len)}, this, changeQuickRedirect, false, 2403, new Class[]{byte[].class, Integer.TYPE, Integer.TYPE}, Integer.TYPE);
        }
        // Either open has not run or it failed, so no body exists to read from.
        if (bodySource == null) {
            throw new IOException("response body is null");
        }
        final int readSize = bodySource.read(buffer, off, len);
        // End of stream returns -1 and a zero-length read returns 0; neither changes the progress
        // total.
        if (readSize > 0) {
            reportProgress(readSize);
        }
        return readSize;
    }

    @Override
    public void open() throws ErrorCodeException{
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2400, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2400, new Class[0], Void.TYPE);
            return;
        }
        try {
            okhttp3.Response response = HttpDownloader.execute(url, null);
            // Only a 2xx response with a body is accepted; every other case falls through to build
            // an error.
            if (response != null && response.isSuccessful()) {
                responseBody = response.body();
                if (responseBody != null) {
                    bodySource = new PeekBufferSource(responseBody.source());
                    return;
                }
            }
            // A null response is reported with code -1 and an empty message.
            int code = response != null ? response.code() : -1;
            String errorCause = response != null ? response.message() : "";
            // The body of a rejected response is closed before throwing, so its connection is
            // released.
            if (response != null && response.body() != null) {
                response.body().close();
            }
            String netErrorMessage = NetErrorMessages.format(context, code, errorCause);
            throw new ErrorCodeException(NetworkErrors.createNetworkError(RequestConfig.Download, netErrorMessage),"statusCode: "+ code + "url: " + url);
        } catch (ErrorCodeException e0){
            close();
            throw e0;
        } catch (Exception e) {
            close();
            throw new ErrorCodeException(ErrorCode.UNKNOWN,e);
        }
    }

    @Override
    public void setListener(IoUtils.ProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public long contentLength() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2405, new Class[0], Long.TYPE)) {
            return (Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2405, new Class[0], Long.TYPE);
        }
        // Returns 0 before a successful open; OkHttp reports -1 when the server gives no length.
        return responseBody != null ? responseBody.contentLength() : 0;
    }

    @Override
    public void skip(long size) throws IOException {
        if (PatchProxy.isSupport(new Object[]{Long.valueOf(size)}, this, changeQuickRedirect, false, 2404, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Long.valueOf(size)}, this, changeQuickRedirect, false, 2404, new Class[]{Long.TYPE}, Void.TYPE);
            return;
        }
        if (bodySource == null) {
            throw new IOException("response body is null");
        }
        bodySource.skip(size);
        // Skipped bytes count toward progress the same way as read bytes.
        reportProgress((int) size);
    }

    public okio.Buffer getSource() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2406, new Class[0], okio.Buffer.class)) {
            return (okio.Buffer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2406, new Class[0], okio.Buffer.class);
        }
        // Returns null until open succeeds.
        return bodySource != null ? bodySource.getCopyBuffer() : null;
    }

    @Override
    public void close() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2401, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2401, new Class[0], Void.TYPE);
            return;
        }
        // Only bodySource is closed here; close errors are logged and not rethrown, so open's
        // error path can call this safely.
        try{
            if (bodySource != null) {
                bodySource.close();
            }
        } catch (Exception e) {
            BdpLogger.e("StreamLoadSource", e);
        }
    }

    @Override
    public void readFully(byte[] buffer) throws IOException {
        if (PatchProxy.isSupport(new Object[]{buffer}, this, changeQuickRedirect, false, 2402, new Class[]{byte[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{buffer}, this, changeQuickRedirect, false, 2402, new Class[]{byte[].class}, Void.TYPE);
            return;
        }
        if (bodySource == null) {
            throw new IOException("response body is null");
        }
        bodySource.readFully(buffer);
        // The whole buffer length is counted as read once readFully returns without throwing.
        reportProgress(buffer.length);
    }
}
