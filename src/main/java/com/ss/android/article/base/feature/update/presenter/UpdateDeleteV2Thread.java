/*
 * Sends a delete request for an update or an update comment on a worker thread and reports the
 * outcome to a Handler. run picks the endpoint from the type, adds id and an optional reply_id,
 * posts them, and turns the JSON "message" field into an error code. Only network errors cause
 * another attempt, up to two attempts when retryOnce is set. On success extractResult copies
 * returned ids into the result object, which is sent as MSG_UPDATE_DELETE_RESULT. Each method
 * first defers to PatchProxy when it reports support for that method.
 */
package com.ss.android.article.base.feature.update.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Pair;

import com.bytedance.article.common.utils.TTUtils;
import com.bytedance.common.utility.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.feature.app.constant.Constants;
import com.ss.android.common.AbsApiThread;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.UrlBuilder;
import com.ss.android.http.legacy.message.BasicNameValuePair;
import com.ss.android.newmedia.util.AppUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateDeleteV2Thread extends AbsApiThread {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final int MSG_UPDATE_DELETE_RESULT = 10001;

    private final Context mContext;
    private final Handler mHandler;
    private long mId;
    private int mType;
    private long mReplyId;
    private final boolean mRetryOnce;

    public UpdateDeleteV2Thread(Context context, Handler handler, long id, long replyId, int type,
            boolean retryOnce) {
        super("DeleteCommentThread");
        // The application context is kept instead of the given one, and a null context stays null.
        this.mContext = context == null ? null : context.getApplicationContext();
        this.mHandler = handler;
        this.mId = id;
        this.mReplyId = replyId;
        this.mType = type;
        this.mRetryOnce = retryOnce;
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40271,
                new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40271,
                    new Class[0], Void.TYPE);
            return;
        }
        UpdateDeleteThread.UpdateDeleteObj obj = new UpdateDeleteThread.UpdateDeleteObj();
        obj.id = mId;
        obj.type = mType;
        UrlBuilder urlBuilder = new UrlBuilder();
        // Types 4 and 5 share the update URL and 6 uses the comment URL; any other type returns at
        // once, with no request and no message to the handler.
        switch (mType) {
            case 4:
            case 5:
                urlBuilder.setUrl(Constants.DELELE_UPDATE_URL_2);
                break;
            case 6:
                urlBuilder.setUrl(Constants.DELELE_UPDATE_COMMENT_URL_2);
                break;
            default:
                return;
        }

        urlBuilder.addParam("id", mId);
        if (mReplyId > 0L) {
            urlBuilder.addParam("reply_id", mReplyId);
        }
        String url = urlBuilder.getUrl();
        List<BasicNameValuePair> params = urlBuilder.getParamList();
        String result;
        // The loop always runs at least once, so this starting value is always replaced or
        // confirmed; if every attempt fails with a network error, the last mapped code is
        // reported.
        int err_code = 18;
        int retry_count = 0;
        // With retryOnce the loop allows two attempts, otherwise one; only the network-error
        // branch increments retry_count, and every other outcome breaks out.
        int retry_max = (this.mRetryOnce) ? 2 : 1;
        while (retry_count < retry_max) {
        try {
            result = NetworkUtils
                .executePost(8192, url, params);

            // An empty or missing response body ends the loop with code 18 and is not retried.
            if (result == null || result.length() == 0) {
                err_code = 18;
                break;
            }

            JSONObject json = null;
            json = new JSONObject(result);

            // If "message" is absent, getString throws and the catch below maps the exception to a
            // code.
            String message = json.getString("message");
            if ("success".equals(message)) {
                err_code = -1;
                extractResult(json.optJSONObject("data"), obj);
                break;
            } else if ("error".equals(message)) {
                err_code = 18;
                json = json.optJSONObject("data");
                if (json != null) {
                    obj.error_name = json.optString("name");
                }
                Logger.w("snssdk", "update_delete error: " + result);
                break;
            } else {
                // Any other message value is reported as code 17.
                err_code = 17;
                Logger.w("snssdk", "update_delete error: " + result);
                break;
            }
        } catch (Throwable t) {
            // For example, with retryOnce, a first network failure sets retry_count to 1 and posts
            // again, while a second sets it to 2 and ends the loop with that error code.
            err_code = TTUtils.checkApiException(mContext, t);
            if (AppUtil.isNetworkError(err_code)) {
                ++retry_count;
                continue;
            }
            break;
        }
        }

        // Without a handler the result is dropped.
        if ((mHandler != null)) {
            Message msg = null;
            msg = mHandler.obtainMessage(MSG_UPDATE_DELETE_RESULT);
            // Success (-1) records mReplyId, which is 0 when no reply id was given; any other code
            // is stored as obj.error.
            switch (err_code) {
                case -1:
                    obj.replySubId.add(mReplyId);
                    break;
                default:
                    obj.error = err_code;
                    break;
            }
            msg.obj = obj;
            mHandler.sendMessage(msg);
        }
    }

    private void extractResult(JSONObject json, UpdateDeleteThread.UpdateDeleteObj obj)
            throws JSONException {
        if (PatchProxy.isSupport(new Object[] {json, obj}, this, changeQuickRedirect, false, 40272,
                new Class[] {JSONObject.class, UpdateDeleteThread.UpdateDeleteObj.class},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] {json, obj}, this, changeQuickRedirect, false,
                    40272, new Class[] {JSONObject.class, UpdateDeleteThread.UpdateDeleteObj.class},
                    Void.TYPE);
            return;
        }
        // A success response without a data object still reports success, just with no extracted
        // ids.
        if(json == null) {
            return;
        }
        try {
            // The update id is recorded only when positive; the comment pair is added only when
            // both ids are positive, as (reply_dongtai_id, dongtai_comment_id).
            long updateId = json.optLong("dongtai_id", 0);
            if (updateId > 0)
                obj.updateIds.add(updateId);
            long dongtai_comment_id = json.optLong("dongtai_comment_id", 0);
            long reply_dongtai_id = json.optLong("reply_dongtai_id", 0);
            if (reply_dongtai_id > 0 && dongtai_comment_id > 0)
                obj.updateCommentIds.add(new Pair(reply_dongtai_id, dongtai_comment_id));
        } catch (Exception e) {
            //do nothing
        }
    }
}
