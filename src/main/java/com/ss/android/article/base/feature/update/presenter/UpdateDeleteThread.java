/*
 * Deletes a dynamic item, a dynamic comment or a group comment by id on a worker thread, and
 * reports an UpdateDeleteObj to the Handler as message 10001. run() picks the endpoint from the
 * type and posts the id, with one optional retry after a network error. On success it fills the
 * object's id lists from the response; on failure it sets the object's error code. Unsupported
 * types end run() without a message.
 */
package com.ss.android.article.base.feature.update.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Pair;

import com.bytedance.article.common.utils.TTUtils;
import com.bytedance.common.utility.Logger;
import com.ss.android.article.base.feature.app.constant.Constants;
import com.ss.android.common.AbsApiThread;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.UrlBuilder;
import com.ss.android.http.legacy.message.BasicNameValuePair;
import com.ss.android.newmedia.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateDeleteThread extends AbsApiThread {

    public static final int MSG_UPDATE_DELETE_RESULT = 10001;

    /**
     * These type values choose the endpoint in run(); any other value is dropped.
     */
    public static final int TYPE_GROUP_COMMENT = 4;
    public static final int TYPE_UPDATE = 5;
    public static final int TYPE_UPDATE_COMMENT = 6;

    private final Context mContext;
    private final Handler mHandler;
    private long mId;
    private int mType;
    private final boolean mRetryOnce;
    
    public UpdateDeleteThread(Context context, Handler handler, long id, int type, boolean retryOnce) {
        super("DeleteCommentThread");
        mContext = context == null ? null : context.getApplicationContext();
        mHandler = handler;
        mId = id;
        mType = type;
        mRetryOnce = retryOnce;
    }
    
    @Override
    public void run() {
        UpdateDeleteObj obj = new UpdateDeleteObj();
        obj.id = mId;
        obj.type = mType;
        UrlBuilder builder = new UrlBuilder();
        // Types other than 4, 5 and 6 return before any request, so the handler gets no message.
        if (obj.type == TYPE_UPDATE) {
            builder.setUrl(Constants.DELELE_UPDATE_URL);
        } else if (obj.type == TYPE_UPDATE_COMMENT) {
            builder.setUrl(Constants.DELELE_UPDATE_COMMENT_URL);
        } else if (obj.type == TYPE_GROUP_COMMENT) {
            builder.setUrl(Constants.DELELE_GROUP_COMMENT_URL);
        } else {
            return;
        }
        builder.addParam("id", obj.id);
        String url = builder.getUrl();
        List<BasicNameValuePair> pairs = builder.getParamList();
        // Same rule as elsewhere: 2 attempts with retryOnce, otherwise 1, and a second attempt
        // happens only after a network-error exception.
        int retryTime = mRetryOnce ? 2 : 1;
        int errorCode, retryCount = 0;
        do {
            errorCode = 18;
            try {
                String response = NetworkUtils.executePost(8192, url, pairs);
                if (response == null || response.length() == 0)
                    break;
                JSONObject json = new JSONObject(response);
                // getString throws when "message" is absent. That exception is caught below and
                // classified by checkApiException like any other.
                String errorMessage = json.getString("message");
                if ("success".equals(errorMessage)) {
                    // On success obj.error stays at its default 0, because only the failure path
                    // assigns it.
                    extractResult(json.optJSONObject("data"), obj);
                } else {
                    // "error" gives code 18 plus the name from data, and any other message gives
                    // 17. Both break out without retry, so a server rejection is never retried.
                    if ("error".equals(errorMessage)) {
                        errorCode = 18;
                        JSONObject data = json.optJSONObject("data");
                        if (data != null) {
                            obj.error_name = data.optString("name");
                        }
                    } else {
                        errorCode = 17;
                    }
                    Logger.w("snssdk", "update_delete error: " + response);
                    break;
                }
                if (mHandler != null) {
                    Message message = mHandler.obtainMessage(MSG_UPDATE_DELETE_RESULT);
                    message.obj = obj;
                    mHandler.sendMessage(message);
                }
                return;
            } catch (Throwable e) {
                errorCode = TTUtils.checkApiException(mContext, e);
            }
        } while (AppUtil.isNetworkError(errorCode) && ++retryCount < retryTime);
        // Reached after a break or after retries are exhausted; the error is stored on the object,
        // since the message carries no arg1.
        if (mHandler != null) {
            Message message = mHandler.obtainMessage(MSG_UPDATE_DELETE_RESULT);
            obj.error = errorCode;
            message.obj = obj;
            mHandler.sendMessage(message);
        }
    }

    /**
     * Records an id only when positive, and a pair only when both ids are positive, with
     * reply_dongtai_id first and the comment id second. A runtime error while reading is
     * swallowed, keeping whatever was already added.
     */
    private void extractResult(JSONObject json, UpdateDeleteObj obj) throws JSONException {
        if (json == null)
            return;
        try {
            long id = json.optLong("dongtai_id", 0L);
            if (id > 0) {
                obj.updateIds.add(Long.valueOf(id));
            }
            long comment_id = json.optLong("dongtai_comment_id", 0L);
            long reply_dongtai_id = json.optLong("reply_dongtai_id", 0L);
            if (reply_dongtai_id > 0 && comment_id > 0) {
                obj.updateCommentIds.add(new Pair<Long, Long>(reply_dongtai_id, comment_id));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Result carrier built on the worker thread and sent as message.obj in both the success and
     * the failure case.
     */
    public static class UpdateDeleteObj {
        public long id;
        public int type;
        public int error;
        public String error_name;

        public List<Long> replySubId = new ArrayList<Long>();
        public List<Long> updateIds = new ArrayList<Long>();
        public List<Pair<Long, Long>> updateCommentIds = new ArrayList<Pair<Long, Long>>();

    }
}
