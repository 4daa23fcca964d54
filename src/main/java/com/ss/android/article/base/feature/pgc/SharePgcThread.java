/*
 * Sends a media id and content to the PGC share URL on a background thread and reports the outcome
 * to the caller's handler. A reply whose message field is "success" sends what 10 with the media
 * id as obj. Every other outcome sends what 11, including invalid input, an empty or unparsable
 * response, and any exception.
 */
package com.ss.android.article.base.feature.pgc;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.feature.app.constant.Constants;
import com.ss.android.common.AbsApiThread;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.http.legacy.message.BasicNameValuePair;

import java.util.ArrayList;

import org.json.JSONObject;

public class SharePgcThread extends AbsApiThread {
    public static ChangeQuickRedirect changeQuickRedirect;
    final Context mContext;
    final Handler mHandler;
    final long mMediaId;
    final String mContent;

    public SharePgcThread(Context context, Handler handler, long mediaId, String content) {
        mHandler = handler;
        // Only the application context is kept, so the thread holds no reference to a
        // shorter-lived context passed in.
        mContext = context.getApplicationContext();
        mMediaId = mediaId;
        mContent = content;
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39477, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39477, new Class[0], Void.TYPE);
            return;
        }
        try {
            // The request is sent if either the id is positive or the content is non-empty. For
            // example, id 0 with empty content skips the request and goes straight to the failure
            // message.
            if (mMediaId > 0 || !StringUtils.isEmpty(mContent)) {
                String url = Constants.PGC_SHARE_URL;
                ArrayList<BasicNameValuePair> postParams = new ArrayList<>();
                postParams.add(new BasicNameValuePair("media_id", String.valueOf(mMediaId)));
                postParams.add(new BasicNameValuePair("data", mContent));

                String response = NetworkUtils.executePost(1024 * 10, url, postParams);
                if (!StringUtils.isEmpty(response)) {
                    JSONObject obj = new JSONObject(response);
                    // getString throws when the field is missing; the catch below turns that into
                    // the failure message.
                    String message = obj.getString("message");
                    // An "error" reply is not logged, while any other non-success reply is logged;
                    // both fall through to the failure message.
                    if (!"error".equals(message)) {
                        if ("success".equals(message)) {
                            Message msg = mHandler.obtainMessage(10, Long.valueOf(mMediaId));
                            mHandler.sendMessage(msg);
                            // Returning here is what keeps the failure message from also being
                            // sent after a success.
                            return;
                        }
                        Logger.e("snssdk", "share_media_account fail: " + response);
                    }
                }
            }
        } catch (Throwable t) {
            // any failure is reported through the failure message below
        }
        Message msg = mHandler.obtainMessage(11);
        mHandler.sendMessage(msg);
    }
}
