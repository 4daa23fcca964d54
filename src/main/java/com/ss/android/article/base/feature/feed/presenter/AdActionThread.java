/*
 * Sends a user's like or dislike of an ad to the server on a low-priority background request
 * thread. The constructor stores the ad id, the action string and a context; run() hands them to
 * postAdEvent, which posts the ad id to one of two action URLs and makes at most two attempts.
 */
package com.ss.android.article.base.feature.feed.presenter;

import android.content.Context;

import com.bytedance.article.common.utils.TTUtils;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.frameworks.baselib.network.dispatcher.IRequest;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.feature.app.constant.Constants;
import com.ss.android.common.AbsApiThread;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.http.legacy.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 用于发送对广告喜欢/不喜欢的操作线程
 * </p>
 */
public class AdActionThread extends AbsApiThread {
    private Context mContext;
    private final long mAdId;
    private final String mAction;

    /**
     * These are the action strings callers pass in. Only ACTION_LIKE selects the like URL; any
     * other non-empty value, including ACTION_DISLIKE, goes to the dislike URL.
     */
    public static final String ACTION_LIKE = "undislike";
    public static final String ACTION_DISLIKE = "dislike";
    public static ChangeQuickRedirect changeQuickRedirect;

    public AdActionThread(final Context context, final long adId,
            final String action) {
        super(IRequest.Priority.LOW);
        // Stores the application context instead of the caller's context, so the request holds no
        // reference to the caller's component. A null context stays null.
        mContext = context != null ? context.getApplicationContext() : null;
        mAdId = adId;
        mAction = action;
    }

    @Override
    public void run() {
        // When PatchProxy reports a replacement through changeQuickRedirect, the call is
        // dispatched there and the body below is skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 38779, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 38779, new Class[0], Void.TYPE);
        } else {
            // Allows two attempts, and the boolean result is ignored here.
            postAdEvent(mContext, mAdId, mAction, 2);
        }
    }

    /**
     * Returns true as soon as one POST gives a non-empty body. Returns false for an empty action
     * or once the attempts run out. Example with maxRetry 2: an empty body and then a thrown error
     * mapped to 13 bring retry to 2, so the method returns false.
     */
    private static boolean postAdEvent(final Context context,
            final long adId, final String action, final int maxRetry) {
        if (PatchProxy.isSupport(new Object[]{context, new Long(adId), action, new Integer(maxRetry)}, null, changeQuickRedirect, true, 38780, new Class[]{Context.class, Long.TYPE, String.class, Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, new Long(adId), action, new Integer(maxRetry)}, null, changeQuickRedirect, true, 38780, new Class[]{Context.class, Long.TYPE, String.class, Integer.TYPE}, Boolean.TYPE)).booleanValue();
        } else if (StringUtils.isEmpty(action)) {
            return false;
        } else {
            int retry = 0;
            while (retry < maxRetry) {
                try {
                    List<BasicNameValuePair> params = new ArrayList();
                    params.add(new BasicNameValuePair("ad_id", String.valueOf(adId)));
                    String url = Constants.AD_ACTION_DISLIKE_URL;
                    if (ACTION_LIKE.equals(action)) {
                        url = Constants.AD_ACTION_LIKE_URL;
                    }
                    if (!StringUtils.isEmpty(NetworkUtils.executePost(20480, url, params))) {
                        return true;
                    }
                    retry++;
                } catch (final Throwable e) {
                    int error = TTUtils.checkApiException(context, e);
                    // Only codes 13 and 14 count as retryable. Any other failure gives up at once
                    // with false.
                    if (error == 13 || error == 14) {
                        retry++;
                    } else {
                        return false;
                    }
                }
            }
            return false;
        }
    }
}
