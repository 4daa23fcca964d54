/*
 * Asks the server, on a worker thread, to delete another user's comment or reply, and reports back
 * through Handler message 10020. The message's data bundle holds the group, comment and reply ids.
 * run() checks the ids for the action type and posts them. On any parseable reply it sends the
 * server's err_no and err_tips; when every attempt fails it sends code 15. Invalid ids end run()
 * without any message.
 */
package com.ss.android.article.base.feature.update.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.bytedance.article.common.utils.TTUtils;
import com.ss.android.article.base.feature.app.constant.Constants;
import com.ss.android.common.AbsApiThread;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.UrlBuilder;
import com.ss.android.http.legacy.message.BasicNameValuePair;
import com.ss.android.newmedia.util.AppUtil;

import java.util.List;

import org.json.JSONObject;

public class UpdateDeleteOthersThread extends AbsApiThread {

    /**
     * The what value for both the result and the failure message: arg1 carries the code, and obj
     * carries the tips (null on failure).
     */
    public static final int MSG_DELETE_OTHERS_COMMENT = 10020;
    private final Context mContext;
    private final Handler mHandler;
    private long mGroupId;
    private long mCommentId;
    private long mReplyId;
    private int mActionType;
    /**
     * When true, allows one extra attempt, and only after an exception that AppUtil classifies as
     * a network error.
     */
    private final boolean mRetryOnce;


    public UpdateDeleteOthersThread(Context context, Handler handler, long groupId, long commentId, long replyId,
                                    int actionType, boolean retryOnce) {
        super("DeleteOthersCommentThread");

        mContext = context == null ? null : context.getApplicationContext();
        mHandler = handler;
        mGroupId = groupId;
        mCommentId = commentId;
        mReplyId = replyId;
        mActionType = actionType;
        mRetryOnce = retryOnce;
    }

    @Override
    public void run() {
        UrlBuilder builder = new UrlBuilder();
        builder.setUrl(Constants.DELETE_OTHERS_COMMENT_URL);
        boolean isInvalidParam = true;
        // Type 1 needs positive group and comment ids, and type 2 needs positive comment and reply
        // ids; any other type or non-positive id is rejected.
        if (mActionType == 1 && mGroupId > 0 && mCommentId > 0) {
            builder.addParam("group_id", mGroupId);
            builder.addParam("comment_id", mCommentId);
            builder.addParam("action_type", mActionType);
            isInvalidParam = false;
        } else if (mActionType == 2 && mCommentId > 0 && mReplyId > 0) {
            builder.addParam("comment_id", mCommentId);
            builder.addParam("reply_id", mReplyId);
            builder.addParam("action_type", mActionType);
            isInvalidParam = false;
        }
        if (isInvalidParam) return; // params are invalid
        String url = builder.getUrl();
        List<BasicNameValuePair> pairs = builder.getParamList();
        // Example: with retryOnce, a first network error makes retryCount 1, which is below 2, so
        // it retries; a second makes it 2 and the loop stops. Without retryOnce, 1 < 1 fails after
        // the first attempt.
        int retryTime = mRetryOnce ? 2 : 1;
        int errorCode, retryCount = 0;
        do {
            errorCode = 18;
            try {
                String response = NetworkUtils.executePost(8192, url, pairs);
                // A null or empty reply breaks out with no retry and falls through to the failure
                // message.
                if (response == null || response.length() == 0)
                    break;
                JSONObject jsonObject = new JSONObject(response);
                // Any parseable reply counts as delivered: the server's code is passed on, or 18
                // when err_no is missing, and the handler decides what it means.
                errorCode = jsonObject.optInt("err_no", 18);
                String errorTips = jsonObject.optString("err_tips", null);
                if (mHandler != null) {
                    Message message = mHandler.obtainMessage(MSG_DELETE_OTHERS_COMMENT);
                    message.arg1 = errorCode;
                    message.obj = errorTips;
                    message.getData().putLong("group_id", mGroupId);
                    message.getData().putLong("comment_id", mCommentId);
                    message.getData().putLong("reply_id", mReplyId);
                    mHandler.sendMessage(message);
                }
                return; // execute success
            } catch (Throwable e) {
                // Parse errors land here too; only codes classified as network errors lead to
                // another attempt.
                errorCode = TTUtils.checkApiException(mContext, e);
            }
        } while (AppUtil.isNetworkError(errorCode) && ++retryCount < retryTime);
        // request failed
        if (mHandler != null) {
            Message message = mHandler.obtainMessage(MSG_DELETE_OTHERS_COMMENT);
            // The failure message always carries 15, not the last errorCode, and its obj stays
            // null.
            message.arg1 = 15;
            message.getData().putLong("group_id", mGroupId);
            message.getData().putLong("comment_id", mCommentId);
            message.getData().putLong("reply_id", mReplyId);
            mHandler.sendMessage(message);
        }
    }
}
