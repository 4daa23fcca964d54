/*
 * An OkHttp interceptor, shared through one static instance, that encrypts outgoing POST bodies
 * and decrypts incoming bodies whenever a Salt header is present, and records the offset between
 * the server clock and the local clock. intercept keeps a fixed order: encryptRequest rewrites the
 * request, the chain sends it, updateTimeOffset reads the timestamp header, and decryptResponse
 * swaps in the plain body. In both directions the key comes from HashUtils.buildShortKey applied
 * to the Salt value, and the cipher output travels as Base64 text with the default flag 0. A
 * request or response without Salt passes through unchanged.
 */
package com.bytedance.sdk.dp.proguard.call;

import android.text.TextUtils;
import android.util.Base64;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import com.bytedance.sdk.dp.proguard.config.TimeDiffManager;
import com.bytedance.sdk.dp.proguard.util.AesCipher;
import com.bytedance.sdk.dp.proguard.util.HashUtils;
import com.bytedance.sdk.dp.proguard.util.PartnerUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;

public class SignInterceptor implements Interceptor {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static volatile SignInterceptor instance = new SignInterceptor();

    public static SignInterceptor getInstance() {
        return instance;
    }

    private SignInterceptor() {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        if (PatchProxy.isSupport(new Object[]{chain}, this, changeQuickRedirect, false, 23901, new Class[]{Chain.class}, Response.class)) {
            return (Response) PatchProxy.accessDispatch(new Object[]{chain}, this, changeQuickRedirect, false, 23901, new Class[]{Chain.class}, Response.class);
        }
        Request encryptRequest = encryptRequest(chain.request());
        Response proceed = chain.proceed(encryptRequest);
        // The offset is read before decryption because it needs only headers, which leaves the
        // body stream unread for decryptResponse.
        updateTimeOffset(proceed);
        return decryptResponse(proceed);
    }

    // The server sends its time in seconds; the offset to the local clock is kept in milliseconds.
    private void updateTimeOffset(Response response2) {
        if (PatchProxy.isSupport(new Object[]{response2}, this, changeQuickRedirect, false, 23902, new Class[]{Response.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{response2}, this, changeQuickRedirect, false, 23902, new Class[]{Response.class}, Void.TYPE);
            return;
        }
        try {
            // A missing header defaults to "0", which skips the update. A non-numeric value throws
            // inside the try and is swallowed, so the previous offset stays. Example: header 100
            // with a local clock of 102500 ms stores 100000 - 102500 = -2500.
            long longValue = Long.valueOf(response2.header("timestamp", "0")).longValue();
            if (longValue > 0) {
                TimeDiffManager.getInstance().setTimeDiff((longValue * 1000) - System.currentTimeMillis());
            }
        } catch (Throwable th) {
        }
    }

    // A response carrying a Salt header has a Base64-encoded body encrypted with a key derived from that salt.
    private Response decryptResponse(Response response2) throws IOException {
        if (PatchProxy.isSupport(new Object[]{response2}, this, changeQuickRedirect, false, 23903, new Class[]{Response.class}, Response.class)) {
            return (Response) PatchProxy.accessDispatch(new Object[]{response2}, this, changeQuickRedirect, false, 23903, new Class[]{Response.class}, Response.class);
        }
        String header = response2.header("Salt");
        if (!TextUtils.isEmpty(header)) {
            ResponseBody body = response2.body();
            // bytes() consumes the whole original body. Those bytes are Base64-decoded, then
            // decrypted, and the result is wrapped in a new body with the original content type.
            ResponseBody create = ResponseBody.create(body.contentType(), AesCipher.decrypt(Base64.decode(body.bytes(), 0), HashUtils.buildShortKey(header)));
            return response2.newBuilder().body(create).build();
        }
        return response2;
    }

    // POST requests with a Salt header get their body encrypted and Base64-encoded, and a partner value added if missing.
    private Request encryptRequest(Request request2) throws IOException {
        if (PatchProxy.isSupport(new Object[]{request2}, this, changeQuickRedirect, false, 23904, new Class[]{Request.class}, Request.class)) {
            return (Request) PatchProxy.accessDispatch(new Object[]{request2}, this, changeQuickRedirect, false, 23904, new Class[]{Request.class}, Request.class);
        }
        // Non-POST requests return untouched, even when they carry a Salt header.
        if (!"POST".equalsIgnoreCase(request2.method())) {
            return request2;
        }
        String header = request2.header("Salt");
        if (!TextUtils.isEmpty(header)) {
            RequestBody body = request2.body();
            Buffer byteBuf = new Buffer();
            // writeTo serializes the body (for example a form as "a=1&b=2") into a buffer so the
            // plain text can be read as UTF-8 and encrypted.
            body.writeTo(byteBuf);
            String buildShortKey = HashUtils.buildShortKey(header);
            String encodeToString = Base64.encodeToString(AesCipher.encrypt(byteBuf.readUtf8(), buildShortKey), 0);
            Headers headers = request2.headers();
            // A partner header is added only when it is absent or empty. Its value comes from the
            // request's own form fields where possible.
            if (TextUtils.isEmpty(headers.get("partner"))) {
                headers = headers.newBuilder().add("partner", findPartner(body)).build();
            }
            // The posted body is the Base64 cipher text, labelled with the original body's content
            // type.
            return request2.newBuilder().headers(headers).post(RequestBody.create(body.contentType(), encodeToString)).build();
        }
        return request2;
    }

    /**
     * Returns the first non-empty form field whose name matches "partner" ignoring case. A
     * non-form body, a form without such a field, or any exception falls back to
     * PartnerUtils.getPartner(null), which is fetched before the loop so every exit path has it.
     */
    private String findPartner(RequestBody requestBody) {
        if (PatchProxy.isSupport(new Object[]{requestBody}, this, changeQuickRedirect, false, 23905, new Class[]{RequestBody.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{requestBody}, this, changeQuickRedirect, false, 23905, new Class[]{RequestBody.class}, String.class);
        }
        String partner = PartnerUtils.getPartner(null);
        try {
            if (requestBody instanceof FormBody) {
                FormBody formBody = (FormBody) requestBody;
                int size = formBody.size();
                for (int i = 0; i < size; i++) {
                    if ("partner".equalsIgnoreCase(formBody.name(i))) {
                        String value = formBody.value(i);
                        if (!TextUtils.isEmpty(value)) {
                            return value;
                        }
                    }
                }
                return partner;
            }
            return partner;
        } catch (Throwable th) {
            return partner;
        }
    }
}
