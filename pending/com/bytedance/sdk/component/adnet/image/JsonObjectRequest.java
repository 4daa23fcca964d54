/*
 * Sends an optional JSON body and parses the reply into a JSONObject, decoding the text with the
 * charset from the response headers and passing UTF-8 as the default to HeaderParser.parseCharset.
 * An unsupported charset and malformed JSON both come back as error Responses with a ParseError
 * instead of exceptions.
 */
package com.bytedance.sdk.component.adnet.image;

import com.bytedance.sdk.component.adnet.core.NetworkResponse;
import com.bytedance.sdk.component.adnet.core.Response;
import com.bytedance.sdk.component.adnet.err.ParseError;
import com.bytedance.sdk.component.adnet.util.HeaderParser;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonObjectRequest extends BaseBodyRequest<JSONObject> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public JsonObjectRequest(int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener) {
        // A null JSONObject becomes a null body string, which BaseBodyRequest.getBody turns into a
        // null body.
        this(method, url, jsonRequest == null ? null : jsonRequest.toString(), listener);
    }

    public JsonObjectRequest(int method, String url, String requestBody, Response.Listener<JSONObject> listener) {
        super(method, url, requestBody, listener);
    }

    @Override // com.bytedance.sdk.component.adnet.core.Request
    public Response<JSONObject> parseNetworkResponse(NetworkResponse networkResponse) {
        if (PatchProxy.isSupport(new Object[]{networkResponse}, this, changeQuickRedirect, false, 19376, new Class[]{NetworkResponse.class}, Response.class)) {
            return (Response) PatchProxy.accessDispatch(new Object[]{networkResponse}, this, changeQuickRedirect, false, 19376, new Class[]{NetworkResponse.class}, Response.class);
        }
        try {
            // A charset name the platform does not support makes the String constructor throw
            // UnsupportedEncodingException, which is caught below.
            String jsonResponse = new String(networkResponse.data, HeaderParser.parseCharset(networkResponse.headers, "utf-8"));
            try {
                // Cache headers parsed from the response are attached to the success result.
                return Response.success(new JSONObject(jsonResponse), HeaderParser.parseCacheHeaders(networkResponse));
            } catch (JSONException e) {
                // Text that is not a JSON object ends here, such as "[1,2]" or an empty body.
                return Response.error(new ParseError(e, 605));
            }
        } catch (UnsupportedEncodingException e2) {
            return Response.error(new ParseError(e2, 604));
        }
    }
}
