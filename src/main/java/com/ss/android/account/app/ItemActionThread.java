/*
 * Posts a user action on one or more items to the action endpoint on a background thread and
 * reports the outcome through an optional Handler. A single-item thread holds one ActionData and
 * sends message 1005 or 1006 with it. A batch thread holds a BatchActionData, posts each entry in
 * turn, stores 1005 or 1006 in that entry's mMsgValue, then sends one message 1033 carrying the
 * whole batch. postActionData builds the request from the item, parses the JSON reply into counts
 * and flags on the same ActionData, and retries only when the dependency manager classifies the
 * exception as 13 or 14.
 */
package com.ss.android.account.app;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.AccountDependManager;
import com.ss.android.account.SpipeData;
import com.ss.android.account.model.ActionData;
import com.ss.android.account.model.PlatformItem;
import com.ss.android.common.AbsApiThread;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.http.legacy.message.BasicNameValuePair;
import com.ss.android.model.SpipeItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ItemActionThread extends AbsApiThread {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final Context mContext;
    private final Handler mHandler;
    private ActionData mData;
    private BatchActionData mBatchData;
    /**
     * This flag selects whether run uses mData or mBatchData; only the list constructors set it.
     */
    private boolean mIsBatch = false;

    /**
     * This is the maximum number of post attempts. The batch constructors leave it at 1, so each
     * batch entry gets a single attempt.
     */
    private int mRetryTime = 1;

    /**
     * constructor api for item action
     *
     * @param context Context
     * @param handler Handler
     * @param action  String
     * @param item    SpipeItem
     */
    public ItemActionThread(
            Context context, Handler handler, String action, SpipeItem item) {
        // Delegates with an ad id of 0, which leaves the ad_id parameter out of the request.
        this(context, handler, action, item, 0L);
    }

    public ItemActionThread(
            Context context, Handler handler, String action, SpipeItem item, long adId) {
        // Delegates with group id 0, no platforms and a single attempt.
        this(context, handler, action, 0L, item, adId, null, 1);
    }

    public ItemActionThread(
            Context context, Handler handler, String action, SpipeItem item, long adId,
            List<PlatformItem> list) {
        this(context, handler, action, 0L, item, adId, list, 1);
    }

    public ItemActionThread(
            Context context, Handler handler, String action, long groupId, SpipeItem item,
            long adId, List<PlatformItem> list, int retryTime) {
        super("ActionThread2");
        // The application context is kept rather than the caller's, so the thread does not hold a
        // shorter-lived context while it posts.
        mContext = context.getApplicationContext();
        mHandler = handler;
        mData = new ActionData(action, groupId, item, list);
        // The ad id is set after construction; postActionData adds ad_id only when it is positive.
        mData.mAdId = adId;
        mRetryTime = retryTime;
    }

    public ItemActionThread(
            Context context, Handler handler, String action, long groupId, List<? extends SpipeItem> items) {
        this(context, handler, action, groupId, items, null);
    }

    public ItemActionThread(
            Context context, Handler handler, String action, long groupId,
            List<? extends SpipeItem> items, List<PlatformItem> list) {
        super("ActionThread2");
        mContext = context.getApplicationContext();
        mHandler = handler;
        mBatchData = new BatchActionData(action, groupId, items, list);
        mIsBatch = true;
    }

    /**
     * Joins the platform names with commas, so names a and b give "a,b". A null or empty list
     * gives an empty string, which postActionData treats as no platform.
     */
    private static String packPlats(List<PlatformItem> plats) {
        if (PatchProxy.isSupport(new Object[]{plats}, null, changeQuickRedirect, true, 32356, new Class[]{List.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{plats}, null, changeQuickRedirect, true, 32356, new Class[]{List.class}, String.class);
        }
        StringBuilder builder = new StringBuilder();
        boolean isFirst = true;
        if (plats != null) {
            for (PlatformItem platformItem : plats) {
                if (isFirst) {
                    isFirst = false;
                } else {
                    builder.append(",");
                }
                builder.append(platformItem.mName);
            }
        }
        return builder.toString();
    }

    @Override
    public void run() {
        int msgValue;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32357, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32357, new Class[0], Void.TYPE);
            return;
        }
        if (mIsBatch) {
            // Entries are posted one after another on this thread; a failed entry does not stop
            // the rest.
            int size = mBatchData.mData.size();
            for (int index = 0; index < size; index++) {
                ActionData actionData = mBatchData.mData.get(index);
                if (postActionData(actionData, mContext, mRetryTime)) {
                    msgValue = 1005;
                } else {
                    msgValue = 1006;
                }
                actionData.mMsgValue = msgValue;
            }
            if (mHandler != null) {
                // One message covers the whole batch, so receivers read each entry's mMsgValue for
                // its own outcome.
                mHandler.sendMessage(mHandler.obtainMessage(1033, mBatchData));
            }
        } else {
            if (postActionData(mData, mContext, mRetryTime)) {
                msgValue = 1005;
            } else {
                msgValue = 1006;
            }
            if (mHandler != null) {
                // The ActionData goes out as obj, carrying the counts, flags and error codes set
                // by postActionData.
                mHandler.sendMessage(mHandler.obtainMessage(msgValue, mData));
            }
        }
    }

    /**
     * Returns false for an empty action, a null or empty reply, a non-retry exception, or
     * exhausted retries. Without platforms it returns true only when the API reports success. With
     * platforms it returns true for any parsed reply, and the repost outcome goes into
     * mRepostSuccess and mPostError instead.
     */
    private static boolean postActionData(ActionData data, Context context, int retryTime) {
        if (PatchProxy.isSupport(new Object[]{data, context, Integer.valueOf(retryTime)}, null, changeQuickRedirect, true, 32358, new Class[]{ActionData.class, Context.class, Integer.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{data, context, Integer.valueOf(retryTime)}, null, changeQuickRedirect, true, 32358, new Class[]{ActionData.class, Context.class, Integer.TYPE}, Boolean.TYPE)).booleanValue();
        }
        int retryCount = 0;
        while (retryCount < retryTime) {
            // mError is reset to 18 at the start of every attempt. It keeps that value on every
            // return except the non-retry exception path, which overwrites it.
            data.mError = 18;
            try {
                // A missing action ends before any request is built.
                if (StringUtils.isEmpty(data.mAction)) {
                    return false;
                }
                ArrayList<BasicNameValuePair> params = new ArrayList<>();
                params.add(new BasicNameValuePair("action", data.mAction));
                // The group id, item id and aggr_type come from data.mItem, so the item must be
                // present.
                params.add(new BasicNameValuePair("group_id", String.valueOf(data.mItem.mGroupId)));
                params.add(new BasicNameValuePair("item_id", String.valueOf(data.mItem.mItemId)));
                params.add(new BasicNameValuePair("aggr_type", String.valueOf(data.mItem.mAggrType)));
                String tag = data.mItem.getTag();
                if (!StringUtils.isEmpty(tag)) {
                    params.add(new BasicNameValuePair("tag", tag));
                }
                if (data.mAdId > 0) {
                    params.add(new BasicNameValuePair("ad_id", String.valueOf(data.mAdId)));
                }
                String packedPlats = packPlats(data.mPlats);
                boolean hasPlatform = !StringUtils.isEmpty(packedPlats);
                if (hasPlatform) {
                    params.add(new BasicNameValuePair("platform", packedPlats));
                }
                // This is a blocking POST; a null or empty response falls through to return false
                // below.
                String response = NetworkUtils.executePost(20480, SpipeData.ACTION_URL2, params);
                if (response != null) {
                    if (response.length() != 0) {
                        JSONObject jsonObject = new JSONObject(response);
                        boolean isApiSuccess = isApiSuccess(jsonObject);
                        // mSuccess starts true and is cleared when the reply carries a non-empty
                        // action_exist value.
                        data.mSuccess = true;
                        data.mExistAction = jsonObject.optString("action_exist");
                        if (!StringUtils.isEmpty(data.mExistAction)) {
                            data.mSuccess = false;
                        }
                        // Each count defaults to -1 when its field is absent, which keeps a
                        // missing count apart from a real zero.
                        data.mDiggCount = jsonObject.optInt("digg_count", -1);
                        data.mBuryCount = jsonObject.optInt("bury_count", -1);
                        data.mRepinCount = jsonObject.optInt("repin_count", -1);
                        data.mCommentCount = jsonObject.optInt("comment_count", -1);
                        data.mLikeCount = jsonObject.optInt("like_count", -1);
                        // Without platforms, a failed API result ends the attempt with mSuccess
                        // false. With platforms, the API result is stored as mRepostSuccess
                        // instead.
                        if (!(hasPlatform || isApiSuccess)) {
                            data.mSuccess = false;
                            return false;
                        } else if (hasPlatform) {
                            data.mRepostSuccess = isApiSuccess;
                            data.mExpiredPlatform = jsonObject.optString("expired_platform", null);
                            if (!data.mRepostSuccess) {
                                data.mPostError = 18;
                                JSONObject dataObject = jsonObject.optJSONObject("data");
                                if (dataObject != null) {
                                    // A session_expired error gives 105 when no expired_platform
                                    // was named, or 108 when one was. Any other error name is
                                    // logged and keeps 18, as does a reply with no data object.
                                    if ("session_expired".equals(dataObject.optString("name"))) {
                                        if (StringUtils.isEmpty(data.mExpiredPlatform)) {
                                            data.mPostError = 105;
                                        } else {
                                            data.mPostError = 108;
                                        }
                                    } else {
                                        Logger.e("snssdk", "item action error: " + response);
                                    }
                                }
                            }
                        }
                        return true;
                    }
                }
                return false;
            } catch (Throwable e) {
                // Types 13 and 14 each use up one attempt and loop again. With retryTime 3, three
                // such exceptions end the loop and return false. Any other type is stored in
                // mError and ends the call.
                int exceptionType = AccountDependManager.inst().checkApiException(context, e);
                if (exceptionType == 13 || exceptionType == 14) {
                    retryCount++;
                } else {
                    data.mError = AccountDependManager.inst().checkApiException(context, e);
                    return false;
                }
            }
        }
        return false;
    }
}
