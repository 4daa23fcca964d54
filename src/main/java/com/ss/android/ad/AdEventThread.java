/*
 * Reports one ad event by POSTing name-value parameters to AbsConstants.AD_EVENT_URL. The
 * constructor captures the ad id, the item ids, an optional promoter string and the event name.
 * run() then calls postAdEvent with two attempts and discards its boolean result. postAdEvent
 * rebuilds the parameter list on every attempt and stops at the first non-empty response. It
 * retries only after an empty response or after an exception whose checked code is 13 or 14.
 */
package com.ss.android.ad;

import android.content.Context;

import com.bytedance.article.common.utils.TTUtils;
import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.AbsApiThread;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.http.legacy.message.BasicNameValuePair;
import com.ss.android.model.ItemIdInfo;
import com.ss.android.newmedia.AbsConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告事件统计
 *
 */
public class AdEventThread extends AbsApiThread {


    /**
     * Consulted by PatchProxy at the start of run and postAdEvent; when it reports a redirect, the
     * method body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final long mAdId;
    private final ItemIdInfo mIdInfo;
    private final String mTaoBaoPromoter;
    private final String mEvent;
    private Context mContext;

    /**
     *
     * @param adId 广告id
     * @param taoBaoPromoter 可空
     */
    public AdEventThread(Context context, long adId, long itemId, String taoBaoPromoter, String event) {
        // Wraps the bare item id in an ItemIdInfo. Whether group_id, item_id and aggr_type are
        // sent then depends on the group id that ItemIdInfo holds.
        this(context, adId, new ItemIdInfo(itemId), taoBaoPromoter, event);
    }

    public AdEventThread(Context context, long adId, ItemIdInfo idInfo, String taoBaoPromoter, String event) {
        // Keeps the application context rather than the caller's context, so an Activity passed in
        // is not held for the thread's lifetime; a null context stays null.
        mContext = context != null ? context.getApplicationContext() : null;
        mAdId = adId;
        mIdInfo = idInfo;
        mTaoBaoPromoter = taoBaoPromoter;
        mEvent = event;
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32949, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32949, new Class[0], Void.TYPE);
        } else {
            postAdEvent(mContext, mAdId, mIdInfo, mTaoBaoPromoter, mEvent, 2);
        }
    }


    private static boolean postAdEvent(Context context, long adId, ItemIdInfo idInfo, String taobaoPromoter, String event, int maxRetryTimes) {
        if (PatchProxy.isSupport(new Object[]{context, new Long(adId), idInfo, taobaoPromoter, event, new Integer(maxRetryTimes)}, null, changeQuickRedirect, true, 32950, new Class[]{Context.class, Long.TYPE, ItemIdInfo.class, String.class, String.class, Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context, new Long(adId), idInfo, taobaoPromoter, event, new Integer(maxRetryTimes)}, null, changeQuickRedirect, true, 32950, new Class[]{Context.class, Long.TYPE, ItemIdInfo.class, String.class, String.class, Integer.TYPE}, Boolean.TYPE)).booleanValue();
        } else if (idInfo == null) {
            return false;
        } else {
            if (StringUtils.isEmpty(event)) {
                return false;
            }
            // Example with maxRetryTimes 2: attempt one throws and checks to 13, and attempt two
            // gets a non-empty body and returns true. If both bodies are empty, the loop ends and
            // returns false.
            for (int i = 0; i < maxRetryTimes; i++) {
                try {
                    List<BasicNameValuePair> aparams = new ArrayList<>();
                    aparams.add(new BasicNameValuePair("ad_id", String.valueOf(adId)));
                    // Item fields go out only as a set and only when the group id is positive, so
                    // a zero group id sends just ad_id and event.
                    if (idInfo.mGroupId > 0) {
                        aparams.add(new BasicNameValuePair("group_id", String.valueOf(idInfo.mGroupId)));
                        aparams.add(new BasicNameValuePair("item_id", String.valueOf(idInfo.mItemId)));
                        aparams.add(new BasicNameValuePair("aggr_type", String.valueOf(idInfo.mAggrType)));
                    }
                    if (!StringUtils.isEmpty(taobaoPromoter)) {
                        aparams.add(new BasicNameValuePair("taobao_promoter", taobaoPromoter));
                    }
                    aparams.add(new BasicNameValuePair("event", event));
                    // Success is judged only by a non-empty response body; the body's content is
                    // not parsed.
                    if (!StringUtils.isEmpty(NetworkUtils.executePost(20480, AbsConstants.AD_EVENT_URL, aparams))) {
                        return true;
                    }
                } catch (Throwable e) {
                    int exceptionCode = TTUtils.checkApiException(context, e);
                    // only exception codes 13 and 14 are retried
                    if (exceptionCode != 13 && exceptionCode != 14) {
                        return false;
                    }
                }
            }
            return false;
        }
    }
}
