/*
 * Holds the result of a network request: status, content type, headers, an error, and a body that
 * may arrive as a stream, bytes or text. The body accessors read the stream lazily, so whichever
 * of getRawData or getBodyString runs first drains it, and the other then works from what was
 * cached. Setters return the same object so a response can be built by chaining.
 */
package com.bytedance.bdp;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapphost.AppBrandLogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import com.bytedance.bdp.bdpbase.util.FileUtils2;

public class BdpResponse {
    public static ChangeQuickRedirect changeQuickRedirect;

    private String contentType;

    private Throwable error;

    private Map<String, String> headers = new HashMap<String, String>();

    private byte[] rawData;

    /**
     * -1 marks a status that was never set; isSuccess treats it as failure.
     */
    private int statusCode = -1;

    private String stringBody;

    private InputStream inputStream;

    public byte[] getRawData() {
        // When a Robust patch is loaded for this method, PatchProxy runs it and returns its result
        // instead of the body below; the same guard opens other methods here.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3719, new Class[0], byte[].class))
            return (byte[])PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3719, new Class[0], byte[].class);
        if (this.rawData != null)
            return this.rawData;
        // Cached text is encoded with the platform default charset on each call and is not stored
        // as rawData.
        if (this.stringBody != null)
            return this.stringBody.getBytes();
        InputStream inputStream = this.inputStream;
        if (inputStream == null)
            return null;
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            while (true) {
                int i = inputStream.read(buffer);
                if (-1 != i) {
                    byteArrayOutputStream.write(buffer, 0, i);
                    continue;
                }
                break;
            }
            // On success the bytes are cached, so later calls return them without touching the
            // stream, which stays referenced but is already drained.
            this.rawData = byteArrayOutputStream.toByteArray();
        } catch (IOException e) {
            AppBrandLogger.e("bdp_BdpResponse", new Object[] { "getRawData fail", e });
            // An earlier error is kept rather than overwritten. The stream is dropped so no later
            // call reads a half-consumed one, and the caller receives the still-null rawData.
            if (this.error == null)
                this.error = e;
            this.inputStream = null;
        }
        return this.rawData;
    }

    public String getBodyString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3718, new Class[0], String.class))
            return (String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3718, new Class[0], String.class);
        // An empty stringBody counts as absent here, though getRawData would still use it.
        if (!TextUtils.isEmpty(this.stringBody))
            return this.stringBody;
        if (this.rawData != null) {
            String str;
            try {
                // The bytes are decoded afresh with the platform default charset on every call,
                // and the result is not kept in stringBody.
                str = new String(this.rawData);
            } catch (Throwable throwable) {
                AppBrandLogger.e("TmaResponse", throwable);
                str = "";
            }
            return str;
        }
        InputStream inputStream = this.inputStream;
        // Only this path caches text. Reading the stream here means a later getRawData encodes
        // stringBody instead of reading raw bytes.
        if (inputStream != null)
            return this.stringBody = FileUtils2.readString(inputStream);
        return null;
    }

    public BdpResponse setStatusCode(int statusCode) {
        this.statusCode = statusCode;
        return this;
    }

    public BdpResponse setInputStream(InputStream inputStream) {
        this.inputStream = inputStream;
        return this;
    }

    public BdpResponse setContentType(String contentType) {
        this.contentType = contentType;
        return this;
    }

    public BdpResponse setError(Throwable error) {
        this.error = error;
        return this;
    }

    public InputStream getInputStream() {
        if (this.inputStream != null)
            return this.inputStream;
        return null;
    }

    public int getStatusCode() {
        return this.statusCode;
    }

    public Map<String, String> getHeaders() {
        return this.headers;
    }

    public String getContentType() {
        return this.contentType;
    }

    public Throwable getError() {
        return this.error;
    }

    public boolean isSuccess() {
        // Example: 200 and 299 give true; 300 and the unset -1 give false.
        return (this.statusCode >= 200 && this.statusCode < 300);
    }
}
