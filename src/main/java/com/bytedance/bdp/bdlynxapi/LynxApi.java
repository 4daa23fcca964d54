package com.bytedance.bdp.bdlynxapi;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.bytedance.bdp.ApiCallback;
import com.bytedance.bdp.ListenerAdapter;

import org.json.JSONObject;

/**
 * What a Lynx card's API context asks of the host: open a page or a URI, send an event, call a
 * host method.
 */
public interface LynxApi {
    void openPage(Activity activity, String uriStr, JSONObject config, ApiCallback callback);

    void openUri(Context context, Uri uri, LynxRequest lynxRequest);

    void sendEvent(String name, JSONObject detail);

    /** A host method called from a card; a host that has none takes no call. */
    default void callMethod(Activity activity, String method, JSONObject params, ListenerAdapter listener) {
    }
}
