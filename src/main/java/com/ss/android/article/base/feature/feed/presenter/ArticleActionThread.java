/*
 * Posts one user action on an article to the server on a background thread and reports the outcome
 * to a handler. The constructor snapshots the action, the item's version and subject group, and
 * the ad id into an ArticleActionData. run() passes that object to postActionData, which builds
 * form parameters and retries only on two error codes. run() then sends message 1005 or 1006
 * carrying the same object, so the receiver can read mError from it.
 */
package com.ss.android.article.base.feature.feed.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.bytedance.article.common.utils.TTUtils;
import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.SpipeData;
import com.ss.android.article.base.feature.app.constant.Constants;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.common.AbsApiThread;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.UrlBuilder;

public class ArticleActionThread extends AbsApiThread {
    
    /**
     * Snapshot of one action request; it also travels back as the message payload, with mError set
     * by postActionData.
     */
    public static class ArticleActionData {
        public long mTimeMillis;
        public String mAction;
        public Article mItem;
        public long mSubjectGroupId;
        public long mItemVersion;
        public int mActionId;
        public int mError;
        public long mAdId;
        
        /**
         * item must be non-null because its version and subject group id are read here. mAction is
         * resolved from actionId once, and an empty result later makes postActionData give up
         * without sending any request.
         */
        public ArticleActionData(int actionId, long time, Article item, long adId) {
            mActionId = actionId;
            mAction = SpipeData.getActionById(actionId);
            mTimeMillis = time;
            mItemVersion = item.mItemVersion;
            mSubjectGroupId = item.mSubjectGroupId;
            mAdId = adId;
            mItem = item;
        }
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    private final ArticleActionData mData;
    private final Context mContext;

    private final Handler mHandler;

    /**
     * Maximum number of attempts; the default 1 is always replaced by the constructor argument. A
     * value of 0 or less means no request is sent and the post counts as failed.
     */
    private int mRetryTime = 1;

    public ArticleActionThread(Context context, Handler handler, int actionId, long timeMillis,
            Article item, long adId, int retryTime) {
        super("ArticleActionThread");
        // Keeping the application context rather than the caller's lets this thread outlive an
        // Activity without holding on to it.
        mContext = context.getApplicationContext();
        mHandler = handler;
        mData = new ArticleActionData(actionId, timeMillis, item, adId);
        mRetryTime = retryTime;
    }
    
    @Override
    public void run() {
        // When PatchProxy reports a redirect for this method, the replacement handles the call and
        // the body below is skipped; the same guard opens postActionData.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38788, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38788, new Class[0], Void.TYPE);
            return;
        }
        boolean success = postActionData(mData, mContext, mRetryTime);
        // 1005: post succeeded, 1006: post failed
        final int what = success ? 1005 : 1006;
        // With no handler the outcome is only left in mData.mError and nothing is delivered.
        if (mHandler != null) {
            Message msg = mHandler.obtainMessage(what, mData);
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Returns true only when the POST completes without throwing and the response is non-empty.
     * Example with retryTime 2: the first attempt throws and maps to 13, so tryTimes becomes 1;
     * the second maps to 14, so tryTimes becomes 2 and the loop returns false. Any other mapped
     * error is stored in mError and ends the loop at once.
     */
    private static boolean postActionData(ArticleActionData data, Context context, int retryTime) {

        if (PatchProxy.isSupport(new Object[]{data, context, Integer.valueOf(retryTime)}, null, changeQuickRedirect, true, 38789, new Class[]{ArticleActionData.class, Context.class, Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{data, context, Integer.valueOf(retryTime)}, null, changeQuickRedirect, true, 38789, new Class[]{ArticleActionData.class, Context.class, Integer.TYPE}, Boolean.TYPE)).booleanValue();
        }

        final String path = Constants.ARTICLE_ACTION_URL;
        int tryTimes = 0;
        String response;
        while (true) {
            if (tryTimes >= retryTime) {
                return false;
            } else {
                // Reset before each attempt and overwritten only when an exception maps to a
                // non-retried error, so an empty action or a completed request leaves 18 here.
                data.mError = 18;
                try {
                    if (!StringUtils.isEmpty(data.mAction)) {
                        UrlBuilder builder = new UrlBuilder();
                        builder.addParam("action", data.mAction);
                        // The group, item and aggregation ids are sent only when an item is
                        // attached; the version and subject group id are always sent, taken from
                        // the snapshot made at construction.
                        if (data.mItem != null) {
                            builder.addParam("group_id", data.mItem.mGroupId);
                            builder.addParam("item_id", data.mItem.mItemId);
                            builder.addParam("aggr_type", data.mItem.mAggrType);
                        }
                        if (data.mAdId > 0) {
                            builder.addParam("ad_id", data.mAdId);
                        }
                        builder.addParam("item_version", data.mItemVersion);
                        builder.addParam("subject_group_id", data.mSubjectGroupId);
                        // The first call that returns without throwing ends the loop, whatever the
                        // response body contains.
                        response = NetworkUtils.executePost(20480, path, builder.getParamList());
                        break;
                    }
                    return false;
                } catch (Throwable e) {
                    int error = TTUtils.checkApiException(context, e);
                    // only errors 13 and 14 are retried
                    boolean needRetry = error == 13 || error == 14;
                    if (needRetry) {
                        tryTimes++;
                    } else {
                        data.mError = error;
                        return false;
                    }
                }
            }
        }
        // A null or empty body counts as failure even though no exception was thrown.
        return response != null && response.length() != 0;
    }
}
