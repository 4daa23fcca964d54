/*
 * Posts a share of an item to the server on a background thread and reports the result to a
 * Handler. The constructors funnel into the last one, which keeps the item ids, target platforms,
 * text, ad id, share type and optional UTM values. run turns the values that are set into form
 * parameters, posts them to SpipeData.SHARE_URL and parses the JSON reply. A reply whose message
 * is success sends message 10. Any other outcome sends message 11, with an error code in arg1 and
 * the reply's expired_platform, if any, in obj.
 */
package com.ss.android.article.base.feature.share;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.bytedance.article.common.utils.TTUtils;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.SpipeData;
import com.ss.android.common.AbsApiThread;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.model.ItemIdInfo;

import java.util.ArrayList;

import org.json.JSONObject;

public class ShareMessageThread extends AbsApiThread {
    public static ChangeQuickRedirect changeQuickRedirect;

    final Context mContext;
    final Handler mHandler;
    final long mAdId;

    final ItemIdInfo id_info;
    /**
     * Sent as the platform parameter only when non-empty, with the value passed through unchanged.
     */
    final String mPlatforms;
    final String mText;
    final int mType;
    final String mUtmSource;
    final String mUtmMedium;
    final String mUtmCampaign;

    public ShareMessageThread(Context context, Handler handler,
            String platforms, String text, long id, long ad_id, int type) {
        // Wraps the bare id in an ItemIdInfo.
        this(context, handler, platforms, text, new ItemIdInfo(id), ad_id, type);
    }

    public ShareMessageThread(Context context, Handler handler,
            String platforms, String text, ItemIdInfo item_id_info, long ad_id, int type) {
        // Leaves all three UTM values null, so run adds no utm_ parameters for shares built
        // through here.
        this(context, handler, platforms, text, item_id_info, ad_id, type, null, null, null);
    }

    public ShareMessageThread(Context context, Handler handler,
                              String platforms, String text, long id, long ad_id, int type,
                              String utm_source, String utm_medium, String utm_campaign) {
        this(context, handler, platforms, text, new ItemIdInfo(id), ad_id, type,
                utm_source, utm_medium, utm_campaign);
    }

    public ShareMessageThread(Context context, Handler handler,
                              String platforms, String text, ItemIdInfo item_id_info, long ad_id, int type,
                              String utm_source, String utm_medium, String utm_campaign) {
        mHandler = handler;
        // context must be non-null, since getApplicationContext is called on it here, and only the
        // application context is kept.
        mContext = context.getApplicationContext();
        mPlatforms = platforms;
        mText = text;
        id_info = item_id_info;
        mAdId = ad_id;
        mType = type;

        mUtmSource = utm_source;
        mUtmMedium = utm_medium;
        mUtmCampaign = utm_campaign;
    }

    @Override
    public void run() {
        // When PatchProxy reports a replacement for this method, the call is dispatched there and
        // none of the request logic below runs.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39740, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39740, new Class[0], Void.TYPE);
            return;
        }
        String shareUrl = SpipeData.SHARE_URL;

        final ArrayList<com.ss.android.http.legacy.message.BasicNameValuePair> params =
                new ArrayList<com.ss.android.http.legacy.message.BasicNameValuePair>();
        if (!StringUtils.isEmpty(mPlatforms)) {
            params.add(new com.ss.android.http.legacy.message.BasicNameValuePair("platform", mPlatforms));
        }

        // group_id, item_id and aggr_type are always sent, so id_info must be non-null by the time
        // run is called.
        params.add(new com.ss.android.http.legacy.message.BasicNameValuePair("group_id", String.valueOf(id_info.mGroupId)));
        params.add(new com.ss.android.http.legacy.message.BasicNameValuePair("item_id", String.valueOf(id_info.mItemId)));
        params.add(new com.ss.android.http.legacy.message.BasicNameValuePair("aggr_type", String.valueOf(id_info.mAggrType)));
        
        // Zero or negative ad ids and share types are left out rather than sent. For example, ad
        // id 0 with type 3 yields share_type=3 and no ad_id.
        if (mAdId > 0) {
            params.add(new com.ss.android.http.legacy.message.BasicNameValuePair("ad_id", String.valueOf(mAdId)));
        }
        if (!StringUtils.isEmpty(mText)) {
            params.add(new com.ss.android.http.legacy.message.BasicNameValuePair("text", mText));
        }
        if (mType > 0) {
            params.add(new com.ss.android.http.legacy.message.BasicNameValuePair("share_type", String.valueOf(mType)));
        }
        // Each UTM value is sent only when non-empty, so a caller can supply any subset of the
        // three.
        if (!StringUtils.isEmpty(mUtmSource)) {
            params.add(new com.ss.android.http.legacy.message.BasicNameValuePair("utm_source", mUtmSource));
        }
        if (!StringUtils.isEmpty(mUtmMedium)) {
            params.add(new com.ss.android.http.legacy.message.BasicNameValuePair("utm_medium", mUtmMedium));
        }
        if (!StringUtils.isEmpty(mUtmCampaign)) {
            params.add(new com.ss.android.http.legacy.message.BasicNameValuePair("utm_campaign", mUtmCampaign));
        }
        
        // 18 is the code reported when the reply is empty, names an error other than
        // session_expired, or has a message that is neither error nor success.
        int errorCode = 18;
        String expiredPlatform = null;
        try {
            String result = NetworkUtils.executePost(10 * 1024, shareUrl, params);

            // A null or empty reply skips parsing entirely and keeps code 18.
            if (result != null && result.length() != 0) {
                JSONObject jsonObject = new JSONObject(result);

                // getString throws when message is absent, and getJSONObject below throws when
                // data is absent. Both cases land in the catch, which replaces the code.
                String message = jsonObject.getString("message");
                // Read before branching so that it reaches the failure message's obj on every
                // parsed path. It stays null when the key is missing.
                expiredPlatform = jsonObject.optString("expired_platform", null);

                if ("error".equals(message)) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    String name = data.optString("name");

                    // A session_expired error yields 108 when the reply names the expired platform
                    // and 105 when it does not. For example, a reply without expired_platform
                    // gives arg1 105 and obj null.
                    if ("session_expired".equals(name)) {
                        if (!StringUtils.isEmpty(expiredPlatform)) {
                            errorCode = 108;
                        } else {
                            errorCode = 105;
                        }
                    } else {
                        Logger.e("snssdk", "share_message error: " + result);
                    }
                } else if ("success".equals(message)) {
                    // Both result messages are obtained from mHandler without a null check, so a
                    // handler is required for run.
                    Message msg = mHandler.obtainMessage(10);
                    mHandler.sendMessage(msg);
                    // Returning here skips the failure message, so each run sends only one of
                    // messages 10 and 11.
                    return;
                } else {
                    Logger.e("snssdk", "post_message fail: " + result);
                }
            }
        } catch (Throwable ce) {
            errorCode = TTUtils.checkApiException(mContext, ce);
        }

        // obj carries the expired platform name from the reply, or null, alongside the code in
        // arg1.
        Message msg = mHandler.obtainMessage(11);
        msg.arg1 = errorCode;
        msg.obj = expiredPlatform;
        mHandler.sendMessage(msg);
    }
}
