/*
 * Sends one action on a dynamic feed item (a digg, a comment, a reply digg or a publish) to the
 * server on a worker thread, then reports the outcome. run() clears the bind-mobile flag and
 * passes the shared UpdateActionData to postActionData. postActionData builds the request for the
 * action type and posts it. It retries only after some exceptions, and it writes parsed results
 * and error details back into that same object. run() then sends message 1005 or 1006 to the
 * caller's Handler and posts a Runnable that may broadcast the data through CallbackCenter. The
 * data object is written on the worker thread before either handler reads it.
 */
package com.ss.android.article.base.feature.update.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.bytedance.article.common.helper.ParamsTransHelper;
import com.bytedance.article.common.monitor.MonitorToutiao;
import com.bytedance.article.common.utils.TTUtils;
import com.bytedance.common.utility.StringUtils;
import com.ss.android.article.base.feature.app.constant.Constants;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.update.model.UpdateActionData;
import com.ss.android.article.base.feature.update.model.UpdateComment;
import com.ss.android.article.base.feature.update.model.UpdateItem;
import com.ss.android.common.AbsApiThread;
import com.ss.android.common.callback.CallbackCenter;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.UrlBuilder;
import com.ss.android.newmedia.BaseAppData;

import org.json.JSONObject;

/**
 * 专门负责publish、digg、comment的thread
 */
public class UpdateActionV2Thread extends AbsApiThread {

    /**
     * Key reported to the monitor, with status 0, when a dynamic comment (action type 1) is
     * rejected by the server.
     */
    public static final String COMMENT_REPLY_ERROR = "comment_reply_error";
    private Context mContext;
    /**
     * Bound to the main looper and created only when no caller handler was given and a context
     * exists; it is used only to post the CallbackCenter notification.
     */
    private Handler selfHandler;
    private Handler mHandler;
    private UpdateActionData mData;
    /**
     * Maximum number of attempts in total, not extra retries: with 3, postActionData tries at most
     * three times, and repeats only after an exception classified as 13 or 14.
     */
    private int mRetryTime = 3;

    /**
     * With no handler, no result message is sent; only the CallbackCenter notification on the main
     * looper happens.
     */
    public UpdateActionV2Thread(Context context, UpdateActionData data) {
        this(context, null, data);
    }

    public UpdateActionV2Thread(Context context, Handler handler, UpdateActionData data) {
        if (context != null) {
            // Keeps the application context, so a slow request does not hold on to an Activity.
            mContext = context.getApplicationContext();
        }
        mHandler = handler;
        // If both context and handler are null, neither handler exists and run() delivers nothing
        // after the request.
        if (mHandler == null && mContext != null) {
            selfHandler = new Handler(mContext.getMainLooper());
        }
        mData = data;
    }

    /**
     * Only type 1 failures are counted; failures of other action types are not reported to the
     * monitor.
     */
    private static void monitorFail(int type) {
        // 动态评论失败
        if (type == 1) {
            MonitorToutiao.monitorStatusRate(COMMENT_REPLY_ERROR, 0, null);
        }
    }

    @Override
    public void run() {
        if (mData != null) {
            // postActionData writes this flag only when the server answers "error" with a data
            // object, so without this reset a value left on a reused data object would survive
            // other failures.
            mData.mNeedBindMobileFlag = false;
        }
        boolean success = postActionData(mContext, mRetryTime, mData);
        // For example, a successful post gives 1005, while any failure, including null data, gives
        // 1006; the message's obj is mData and may be null.
        int what;
        if (success) {
            what = 1005;
        } else {
            what = 1006;
        }

        if (mHandler != null) {
            Message msg = mHandler.obtainMessage(what, mData);
            mHandler.sendMessage(msg);
        }
        // The notification runs on the caller's handler when one is given, otherwise on the
        // main-looper selfHandler. In the first case it is queued on the same handler after the
        // 1005/1006 message.
        Handler handler = mHandler == null ? selfHandler : mHandler;
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (mData != null) {
                        // A digg (type 0) notifies whether or not the request succeeded. Types 1
                        // and 3 notify only on success with a parsed result, and types 2 and 4
                        // never reach CallbackCenter here.
                        if (mData.mActionType == 0) {
                            CallbackCenter.notifyCallback(BaseAppData.TYPE_UPDATE_ACTION, mData);
                        }

                        if (what == 1005) {
                            if (mData.mActionType == 3
                                    && mData.mResultUpdateItem != null) {
                                CallbackCenter.notifyCallback(BaseAppData.TYPE_UPDATE_ACTION, mData);
                            }

                            if (mData.mActionType == 1
                                    && mData.mResultComment != null) {
                                CallbackCenter.notifyCallback(BaseAppData.TYPE_UPDATE_ACTION, mData);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * 和服务器进行数据交互,publish,digg,comment
     */
    private static boolean postActionData(Context context, int retryTime, UpdateActionData data) {
        // Returns true only when the server says "success" and, for type 1, the data holds a
        // comment. Every other outcome returns false, with details left in mError, mErrorTips,
        // respTips or mNeedBindMobileFlag.
        if (data == null) {
            return false;
        }

        // 获取动态触发的文章详情的group_id等信息
        Article article = null;
        // This article is used only by the digg branch, to fill group_id, item_id and aggr_type
        // when the data has no group id of its own.
        Object obj = ParamsTransHelper.getInstance().getParams("article_detail_info");
        if (obj instanceof Article) {
            article = (Article)obj;
        }

        boolean canRetry = false;
        int errorCode;
        int retryCount = 0;
        // Each pass rebuilds the request from scratch. The loop repeats only after an exception
        // classified as 13 or 14, and only while fewer than retryTime passes have run.
        do {
            errorCode = -1;
            canRetry = false;
            // Reset on each pass and overwritten only when a non-retryable exception ends the
            // loop. So a success, a server rejection and exhausted retries all leave 18.
            data.mError = 18;
            try {
                UrlBuilder builder = new UrlBuilder();
                String url;

                // Any action type without a case here returns false before a request is made.
                switch (data.mActionType) {
                    // 动态 digg 动作
                    case 0: {
                        // A missing comment id returns false at once, with no request and no
                        // retry.
                        if (data.mCommentId <= 0) {
                            return false;
                        }
                        url = Constants.UPDATE_ACTION_DIGG_URL_2;
                        builder.addParam("comment_id", data.mCommentId);
                        String action = data.getAction();
                        if (TextUtils.isEmpty(action)) {
                            action = "digg";
                        }
                        builder.addParam("action", action);
                        // The data's own group id takes precedence; the article is the fallback
                        // only when that id is empty and the article's group id is positive.
                        if (!StringUtils.isEmpty(data.getGroupId())) {
                            if (!StringUtils.isEmpty(data.getGroupId())) {
                                builder.addParam("group_id", data.getGroupId());
                            }
                            if (!StringUtils.isEmpty(data.getItemId())) {
                                builder.addParam("item_id", data.getItemId());
                            }
                        } else if (article != null && article.mGroupId > 0) {
                            //获取group_id
                            builder.addParam("group_id", article.mGroupId);
                            builder.addParam("item_id", article.mItemId);
                            builder.addParam("aggr_type", article.mAggrType);
                        }

                        break;
                    }
                    // 动态评论
                    case 1: {
                        if (data.mCommentId <= 0) {
                            return false;
                        }
                        url = Constants.UPDATE_ACTION_COMMENT_URL_2;
                        builder.addParam("id", data.mCommentId);
                        builder.addParam("content", data.mContent);
                        builder.addParam("reply_comment_id", data.mReplyCommentId);
                        builder.addParam("reply_user_id", data.mReplyUserId);
                        if (data.mCommentRichSpanRelated != null) {
                            if (!StringUtils.isEmpty(data.mCommentRichSpanRelated.text_rich_span)) {
                                builder.addParam("content_rich_span", data.mCommentRichSpanRelated.text_rich_span);
                            }
                            if (!StringUtils.isEmpty(data.mCommentRichSpanRelated.mention_user)) {
                                builder.addParam("mention_user", data.mCommentRichSpanRelated.mention_user);
                            }
                            if (!StringUtils.isEmpty(data.mCommentRichSpanRelated.mention_concern)) {
                                builder.addParam("mention_concern", data.mCommentRichSpanRelated.mention_concern);
                            }
                        }
                        break;
                    }
                    // 动态评论回复 digg
                    case 4: {
                        // A reply digg needs both ids positive; unlike type 0, "action" is sent
                        // only when set and has no default.
                        if (data.mCommentId <= 0 || data.mReplyCommentId <= 0) {
                            return false;
                        }
                        url = Constants.UPDATE_COMMENT_DIGG_URL_2;
                        builder.addParam("id", data.mCommentId);
                        builder.addParam("reply_id", data.mReplyCommentId);
                        if (!TextUtils.isEmpty(data.getAction())) {
                            builder.addParam("action", data.getAction());
                        }

                        break;
                    }
                    // 动态发表
                    case 2: {
                        // Publishing checks no ids; every field is sent as given.
                        url = Constants.UPDATE_PUBLISH_URL;
                        builder.addParam("content", data.mContent);
                        builder.addParam("source", data.mSource);
                        builder.addParam("forward", data.mForward);
                        builder.addParam("forum_id", data.mForumId);
                        builder.addParam("image_uris", data.mUris);

                        break;
                    }
                    default:
                        return false;
                }

                // A null response returns false at once, without retry, because the retry decision
                // is made only in the catch block.
                String response = NetworkUtils.executePost(20480, url,
                        builder.getParamList());
                if (response == null) {
                    return false;
                }
                JSONObject json = new JSONObject(response);
                String error = json.optString("message");
                // Any message other than "success" is a failure, but tips and flags are recorded
                // before returning false.
                if (!"success".equals(error)) {
                    monitorFail(data.mActionType);
                    if (data.mActionType == 2) {
                        data.respTips = json.optString("tip");
                    }
                    // Error number 5 with a description in data fills mErrorTips for the caller to
                    // show.
                    if (json.optInt("errno") == 5) {
                        JSONObject errorData = json.optJSONObject("data");
                        if (errorData != null && errorData.has("description")) {
                            data.mErrorTips = errorData.optString("description");
                        }
                    }

                    // bind_mobile equal to 1 sets the flag, and any other value clears it. If data
                    // is missing, the method returns before touching the flag, so run()'s false
                    // stays.
                    if ("error".equals(json.optString("message"))) {
                        JSONObject errorData = json.optJSONObject("data");
                        if (errorData == null) {
                            return false;
                        } else {
                            if (errorData.optInt("bind_mobile", 0) == 1) {
                                data.mNeedBindMobileFlag = true;
                            } else {
                                data.mNeedBindMobileFlag = false;
                            }
                        }
                    }
                    return false;
                }

                // A "success" reply without a data object still counts as a failure.
                JSONObject json_data = json.optJSONObject("data");
                if (json_data == null)
                    return false;

                switch (data.mActionType) {
                    // A comment result is required for success, while the forwarded item is
                    // optional.
                    case 1: {
                        JSONObject json_comment = json_data.optJSONObject("comment");
                        if (json_comment == null) {
                            return false;
                        }
                        data.mResultComment = UpdateComment.extract(json_comment);

                        JSONObject json_forward_item = json_data.optJSONObject("forward_item");
                        if (json_forward_item != null) {
                            data.mResultUpdateItem = UpdateItem.extract(json_forward_item);
                        }

                        break;
                    }
                    case 4:
                        break;
                    case 2:
                    // Publish and type 3 parse the whole data object as the resulting item.
                    case 3: {
                        data.mResultUpdateItem = UpdateItem.extract(json_data);
                        break;
                    }
                    default:
                        break;
                }

                return true;
            } catch (Throwable t) {
                // JSON parse errors also land here. Example: code 13 on the first pass makes
                // retryCount 1 and a second pass runs. Three such exceptions make retryCount 3,
                // ending the loop with false and mError 18. Any other code is stored in mError and
                // breaks out at once.
                errorCode = TTUtils.checkApiException(context, t);
                canRetry = errorCode == 13 || errorCode == 14;
                if (!canRetry) {
                    data.mError = errorCode;
                    break;
                }
            }
            retryCount++;
        } while (canRetry && retryCount < retryTime);

        // Reached only when retries ran out or a non-retryable exception broke the loop.
        return false;
    }
}
