/*
 * Posts one article action to the server on a background thread and reports the outcome to a
 * Handler. The constructor copies the action, time, item version, subject group and ad id into
 * ArticleActionData. run() calls postActionData, which builds the form parameters and retries only
 * on certain API errors, then sends that same data object back as the message obj.
 */
package com.ss.android.article.common.article;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.bytedance.article.common.utils.TTUtils;
import com.bytedance.common.utility.StringUtils;
import com.ss.android.account.SpipeData;
import com.ss.android.article.base.feature.app.constant.Constants;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.common.AbsApiThread;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.UrlBuilder;

public class ArticleActionThread extends AbsApiThread {
    private final Handler mHandler;
    private final Context mContext;
    /**
     * Upper bound on attempts; 0 or less makes postActionData return false without posting.
     */
    private int mRetryTime = 1;
    private final ArticleActionData mData;

    public ArticleActionThread(Context ctx, Handler handler, int actoinId,
                               long timeMillis, Article item, long adId, int retry) {
        super("ArticleActionThread");
        // Holds the application context, not the caller's, so the thread does not keep the
        // passed-in context alive.
        mContext = ctx.getApplicationContext();
        mHandler = handler;
        mData = new ArticleActionData(actoinId, timeMillis, item, adId);
        mRetryTime = retry;
    }

    @Override
    public void run() {
        // 1005 表示提交成功，1006 表示提交失败
        final int what = postActionData(mData, mContext, mRetryTime) ?
                1005 :
                1006;

        // With a null handler the result is discarded.
        if (null != mHandler) {
            Message msg = mHandler.obtainMessage(what, mData);
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Sent back as msg.obj, so the receiver sees the exact item, action and time that were posted.
     */
    public static class ArticleActionData {
        public int mError;
        public int mActionId;
        public String mAction;
        public long mTimeMillis;
        public Article mItem;
        public long mItemVersion;
        public long mSubjectGroupId;
        public long mAdId;

        /**
         * item must not be null, since its version and subject group are read here.
         */
        public ArticleActionData(final int actionId, final long timeMillis, final Article item, final long adId) {
            super();
            mActionId = actionId;
            mAction = SpipeData.getActionById(actionId);
            mTimeMillis = timeMillis;
            mItemVersion = item.mItemVersion;
            mSubjectGroupId = item.mSubjectGroupId;
            mAdId = adId;
            mItem = item;
        }
    }

    private static boolean postActionData(final ArticleActionData data, final Context ctx, final int maxCount) {
        for (int i = 0; i < maxCount; ++i) {
             // Reset at the start of each attempt, so a success, or a run ending after retryable
             // errors, leaves it at 18.
             data.mError = 18;
            try {
                // An action id with no name gives false at once, without posting.
                if (StringUtils.isEmpty(data.mAction)) {
                    return false;
                }
                UrlBuilder builder = new UrlBuilder();
                builder.addParam("action", data.mAction);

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

                String response = NetworkUtils.executePost(20480, Constants.ARTICLE_ACTION_URL,
                        builder.getParamList());
                // A null or empty body counts as failure, and the method returns without retrying.
                return (response != null && response.length() != 0);
            } catch (Throwable e) {
                int apiError = TTUtils.checkApiException(ctx, e);
                // 只有错误码 13、14 才重试
                final boolean needRetry = (apiError == 13 || apiError == 14);
                // With maxCount 2, a first attempt throwing with 13 goes on to a second, and if
                // that throws with 14 the loop ends and false is returned. Any other code returns
                // at once and is stored in mError.
                if (!needRetry) {
                    data.mError = apiError;
                    return false;
                }
            }
        }

        return false;
    }
}
