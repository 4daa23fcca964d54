/*
 * Sends one user action on an update (digg, comment, publish, forward, comment digg or cancel
 * digg) to the server on a background thread and reports the outcome. run() clears the bind-mobile
 * flag and calls postActionData. That method builds POST parameters from the UpdateActionData and
 * an optional Article held by ParamsTransHelper, retries on selected network errors, and writes
 * errors and parsed results back into the same data object. The outcome then goes as a Message to
 * the caller's Handler, and a Runnable on that Handler or on a main-looper Handler fires
 * CallbackCenter notifications.
 */
package com.ss.android.article.base.feature.update.action;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.bytedance.article.common.helper.ParamsTransHelper;
import com.bytedance.article.common.utils.TTUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.feature.app.constant.Constants;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.update.model.UpdateActionData;
import com.ss.android.article.base.feature.update.model.UpdateComment;
import com.ss.android.article.base.feature.update.model.UpdateItem;
import com.ss.android.common.AbsApiThread;
import com.ss.android.common.callback.CallbackCenter;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.UrlBuilder;

import org.json.JSONObject;

public class UpdateActionThread extends AbsApiThread {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context mContext;
    private Handler mHandler;
    /**
     * Created only when no caller Handler is given and a Context exists, so notifications run on
     * the main looper; if both are null, run() delivers nothing.
     */
    private Handler selfHandler;
    private UpdateActionData mData;
    /**
     * Maximum number of request attempts; only exceptions classified as 13 or 14 use more than
     * one.
     */
    private int mRetryTime = 3;

    public UpdateActionThread(Context context, Handler handler, UpdateActionData data) {
        // Keeps the application context, so the thread holds no reference to the passed-in context
        // itself while the request runs.
        mContext = context != null ? context.getApplicationContext() : null;
        mHandler = handler;
        if (handler == null && mContext != null) {
            selfHandler = new Handler(mContext.getMainLooper());
        }
        mData = data;
    }

    /**
     * No caller Handler here, so results reach listeners only through CallbackCenter via
     * selfHandler.
     */
    public UpdateActionThread(Context context, UpdateActionData data) {
        this(context, null, data);
    }

    @Override
    public void run() {
        // Same PatchProxy dispatch under id 40037; a dispatched call skips the request and every
        // notification.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40037, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40037, new Class[0], Void.TYPE);
            return;
        }
        // Reset before the request so a true value left by an earlier run on the same data does
        // not survive; postActionData sets it again only for an "error" reply with data.
        if (mData !=null){
            mData.mNeedBindMobileFlag = false;
        }
        // 1005: success, 1006: failure
        final int what = postActionData(mContext, mRetryTime, mData) ? 1005 : 1006;
        if (mHandler != null) {
            // The caller's Handler receives what as msg.what and the same UpdateActionData, now
            // holding mError, respTips, the flag and any results, as msg.obj.
            final Message msg = mHandler.obtainMessage(what, mData);
            mHandler.sendMessage(msg);
        }
        // A caller Handler gets both the Message above and this Runnable; without one, the
        // Runnable goes to selfHandler.
        Handler handler = mHandler != null ? mHandler : selfHandler;
        if (handler != null) {
            handler.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40039, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40039, new Class[0], Void.TYPE);
                        return;
                    }
                    if(mData != null){
                        // Digg notifies listeners whether or not the request succeeded; types 2, 4
                        // and 5 never reach CallbackCenter here.
                        if (mData.mActionType == 0){
                            CallbackCenter.notifyCallback(
                                    com.ss.android.newmedia.BaseAppData.TYPE_UPDATE_ACTION, mData);
                        }
                        // On success, forward and comment notify only if postActionData stored a
                        // parsed result for them.
                        if (what == 1005){
                            if (mData.mActionType == 3
                                    && mData.mResultUpdateItem != null){
                                CallbackCenter.notifyCallback(
                                        com.ss.android.newmedia.BaseAppData.TYPE_UPDATE_ACTION, mData);
                            }
                            if (mData.mActionType == 1
                                    && mData.mResultComment != null){
                                CallbackCenter.notifyCallback(
                                        com.ss.android.newmedia.BaseAppData.TYPE_UPDATE_ACTION, mData);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Returns true only when the server answers "success" with a data object, plus a comment
     * object for comment actions; every other path returns false, leaving details in d.
     */
    private static boolean postActionData(Context context, int retryTime, UpdateActionData d) {
        // Static method, so the dispatch passes null as the target and a replacement returns its
        // own boolean.
        if (PatchProxy.isSupport(new Object[]{context, retryTime, d}, null, changeQuickRedirect, true, 40038, new Class[]{Context.class,Integer.TYPE,UpdateActionData.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{context, retryTime, d}, null, changeQuickRedirect, true, 40038, new Class[]{Context.class,Integer.TYPE,UpdateActionData.class}, Boolean.TYPE);
        }
        if (d == null)
            return false;

        // Read once before the loop; it only adds group parameters to digg and cancel-digg
        // requests.
        Object pA = ParamsTransHelper.getInstance().getParams("article_detail_info");
        Article a = pA instanceof Article ? (Article) pA : null;

        // Example with retryTime 3: if every attempt throws an exception classified as 13, the
        // loop runs three times and returns false with mError still 18 from the last pass.
        for (int retry = 0; retry < retryTime; retry++) {
            // Preset on each attempt, so validation failures, null responses and non-success
            // replies all return with mError 18; only a non-retryable exception overwrites it.
            d.mError = 18;
            try {

                UrlBuilder builder = new UrlBuilder();
                String actionUrl = null;
                switch (d.mActionType) {
                    case 0: // digg
                        // Ids of zero or below fail at once, with no network call and no retry.
                        if (d.mId <= 0)
                            return false;
                        actionUrl = Constants.UPDATE_ACTION_DIGG_URL;
                        builder.addParam("id", d.mId);
                        if (null != a) {
                            // Group, item and aggregation fields are added only when the Article
                            // has a positive group id.
                            if (a.getGroupId() > 0) {
                                builder.addParam("group_id", a.getGroupId());
                                builder.addParam("action", "digg");
                                builder.addParam("item_id", a.getItemId());
                                builder.addParam("aggr_type", a.getAggrType());
                            }
                        }
                        break;
                    case 1: // comment
                        if (d.mId <= 0)
                            return false;
                        actionUrl = Constants.UPDATE_ACTION_COMMENT_URL;
                        builder.addParam("id", d.mId);
                        builder.addParam("content", d.mContent);
                        builder.addParam("reply_comment_id", d.mReplyCommentId);
                        builder.addParam("reply_user_id", d.mReplyUserId);
                        break;
                    case 2: // publish
                        actionUrl = Constants.UPDATE_PUBLISH_URL;
                        builder.addParam("content", d.mContent);
                        builder.addParam("source", d.mSource);
                        builder.addParam("forward", d.mForward);
                        builder.addParam("forum_id", d.mForumId);
                        builder.addParam("image_uris", d.mUris);
                        break;
                    case 3: // forward
                        actionUrl = Constants.UPDATE_FORWARD_URL;
                        builder.addParam("content", d.mContent);
                        builder.addParam("dongtai_id", d.mDongtaiId);
                        break;
                    case 4: // comment digg
                        if (d.mCommentId <= 0)
                            return false;
                        actionUrl = Constants.UPDATE_COMMENT_DIGG_URL;
                        builder.addParam("comment_id", d.mCommentId);
                        break;
                    case 5: // cancel digg
                        if (d.mId <= 0)
                            return false;
                        actionUrl = Constants.UPDATE_ACTION_CANCEL_DIGG_URL;
                        builder.addParam("id", d.mId);
                        if (null != a) {
                            if (a.getGroupId() > 0) {
                                builder.addParam("group_id", a.getGroupId());
                                builder.addParam("item_id", a.getItemId());
                                builder.addParam("aggr_type", a.getAggrType());
                            }
                        }
                        break;
                    // Unknown action types return false before any request.
                    default:
                        return false;
                }

                // Posts the parameter list built above to the URL chosen for this action type.
                String response = NetworkUtils.executePost(20480,
                        actionUrl, builder.getParamList());
                // A null response ends all attempts; it is not retried.
                if (response == null) {
                    return false;
                }
                JSONObject json = new JSONObject(response);
                // optString yields an empty string when "message" is missing, so such a reply
                // counts as failure instead of throwing.
                if (!json.optString("message").equals("success")) {
                    if (d.mActionType == 2) {
                        // Only publish failures keep the server's tip, in respTips.
                        d.respTips = json.optString("tip");
                    }
                    //判断是否需要绑定手机号
                    if("error".equals(json.optString("message"))){
                        JSONObject jsonData = json.optJSONObject("data");
                        if(jsonData == null){
                            // An "error" reply without a data object returns with the bind-mobile
                            // flag left false, as run() set it.
                            return false;
                        }
                        // bind_mobile equal to 1 sets the flag; any other value, or none, clears
                        // it.
                        if(jsonData.optInt("bind_mobile", 0) == 1){
                            d.mNeedBindMobileFlag = true;
                        } else {
                            d.mNeedBindMobileFlag = false;
                        }
                    }
                    return false;
                }

                JSONObject data = json.optJSONObject("data");
                if (data == null) {
                    return false;
                }
                // Digg, comment digg and cancel digg need a data object but read nothing from it.
                switch (d.mActionType) {
                    case 1:
                        // A comment reply without a comment object counts as failure even though
                        // the server said success; forward_item is optional.
                        JSONObject comment = data.optJSONObject("comment");
                        if (comment == null) {
                            return false;
                        }
                        d.mResultComment = UpdateComment.extract(comment);
                        JSONObject item = data.optJSONObject("forward_item");
                        if (item != null)
                            d.mResultUpdateItem = UpdateItem.extract(item);
                        break;
                    case 3:
                    case 2:
                        // Publish and forward replies carry the resulting item directly in data.
                        d.mResultUpdateItem = UpdateItem.extract(data);
                        break;
                }

                return true;
            } catch (Throwable e) {
                boolean needsRetry = false;
                int error = TTUtils.checkApiException(context, e);
                // 13 and 14 are network errors worth retrying
                if ((error == 13) || (error == 14)) {
                    needsRetry = true;
                }
                if (needsRetry) {
                    continue;
                } else {
                    // Any other error code is stored in mError and ends the loop at once.
                    d.mError = error;
                    return false;
                }
            }
        }

        // Reached only when every attempt threw an error classified as 13 or 14.
        return false;
    }
}
