/*
 * Opens a private app file to store a network response body. It writes a one-byte header recording
 * the encoding, and wraps the stream in a Base64 encoder when asked.
 */
package com.bytedance.bdp;

import android.content.Context;
import android.util.Base64OutputStream;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.io.OutputStream;

public class ResponseBodyOpener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final Context context;

    public ResponseBodyOpener(Context context) {
        this.context = context;
    }

    public OutputStream openResponseBody(String name, boolean base64Encoded) throws IOException {
        if (PatchProxy.isSupport(new Object[]{name, new Byte(base64Encoded ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 6375, new Class[]{String.class, Boolean.TYPE}, OutputStream.class)) {
            return (OutputStream) PatchProxy.accessDispatch(new Object[]{name, new Byte(base64Encoded ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 6375, new Class[]{String.class, Boolean.TYPE}, OutputStream.class);
        }
        // Mode 0 is MODE_PRIVATE, which replaces any existing file. For example, name "abc" gives
        // the file "network-response-body-abc".
        OutputStream openFileOutput = this.context.openFileOutput("network-response-body-" + name, 0);
        // The first byte records whether the rest of the body is Base64-encoded
        openFileOutput.write(base64Encoded ? 1 : 0);
        if (!base64Encoded) {
            // The caller owns the returned stream and must close it.
            return openFileOutput;
        }
        // The header byte was written before wrapping, so it stays raw. Flag 0 is Base64.DEFAULT,
        // and the encoder writes its final bytes only when closed.
        return new Base64OutputStream(openFileOutput, 0);
    }
}
