/*
 * Sends a content report to the server on a background thread and posts the outcome to a Handler.
 * The shorter constructors chain into the full one, which keeps the application context, the
 * handler and the report fields. run builds a JSON body from the item ids, report type, ad id and
 * the optional text, HTML and video id, then posts it gzip-compressed. A successful API reply
 * sends the empty message 1034. Every other path, including a missing or non-positive group id,
 * sends message 1035 with an error code in arg1.
 */
package com.ss.android.article.base.feature.share;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.bytedance.article.common.utils.TTUtils;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.AbsApiThread;
import com.ss.android.model.ItemIdInfo;
import com.ss.android.newmedia.AbsConstants;

import org.json.JSONObject;

public class ReportThread extends AbsApiThread {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int mType;
    private String mContent;
    private final Context mContext;
    private final Handler mHandler;
    private ItemIdInfo id_info;
    private String mHtml;

    private long mAdId;

    private String mVideoId;


    /**
     * Wraps the bare group id in an ItemIdInfo, so run reads it as id_info.mGroupId.
     */
    public ReportThread(Context context, Handler handler, int type, String reason, long group_id, String html) {
        this(context, handler, type, reason, new ItemIdInfo(group_id), html);
    }

    public ReportThread(Context context, Handler handler, int type, String reason, ItemIdInfo item_info, String html) {
        // Defaults adId to 0 and videoId to null, so reports built through here go to the essay
        // URL and carry ad_id 0.
        this(context, handler, type, reason, item_info, html, 0, null);
    }

    public ReportThread(Context context, Handler handler, int type, String reason, ItemIdInfo item_info, String html, long adId, String videoId) {
        // A null context is accepted, and only the application context is kept rather than the
        // context passed in.
        mContext = context != null ? context.getApplicationContext() : null;
        mHandler = handler;
        mType = type;
        mContent = reason;
        id_info = item_info;
        mHtml = html;
        mAdId = adId;
        mVideoId = videoId;
    }

    @Override
    public void run() {
        // When PatchProxy reports a replacement for this method, the call is dispatched there and
        // the body below does not run.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39739, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39739, new Class[0], Void.TYPE);
            return;
        }
        // Starts at 18, which is the code the failure message carries when id_info is null or its
        // group id is not positive, because no request is made then.
        int err_code = 18;
        try {
            if (id_info != null && id_info.mGroupId > 0) {
                JSONObject jsonObject = new JSONObject();
                
                jsonObject.put("group_id", id_info.mGroupId);
                jsonObject.put("item_id", id_info.mItemId);
                jsonObject.put("aggr_type", id_info.mAggrType);
                jsonObject.put("report_type", mType);
                // ad_id is always sent, as 0 when no ad was given.
                jsonObject.put("ad_id", mAdId);
                if (!StringUtils.isEmpty(mContent)) {
                    jsonObject.put("report_content", mContent);
                }
                if (!StringUtils.isEmpty(mHtml)) {
                    jsonObject.put("html", mHtml);
                }

                String url = AbsConstants.REPORT_ESSAY_URL;

                // A non-empty video id both adds video_id and switches the endpoint from the essay
                // URL to the video report URL.
                if (!StringUtils.isEmpty(mVideoId)) {
                    jsonObject.put("video_id", mVideoId);
                    url = AbsConstants.REPORT_VIDEO_URL;
                }

                String result = com.ss.android.common.util.NetworkUtils.executePost(-1, url,
                                jsonObject.toString().getBytes(), NetworkUtils.CompressType.GZIP,
                                "application/json; charset=utf-8");

                // An empty body and a parsed reply that isApiSuccess rejects both end as code 17.
                if (StringUtils.isEmpty(result)) {
                    err_code = 17;
                } else {
                    JSONObject json = new JSONObject(result);
                    if (isApiSuccess(json)) {
                        if (mHandler != null) {
                            mHandler.sendEmptyMessage(1034);
                        }
                        // Returning here skips the failure message below, so when a handler exists
                        // each run sends exactly one message.
                        return;
                    }
                    Logger.w("ReportThread", "report error " + result);
                    err_code = 17;
                }
            }
        } catch (Throwable e) {
            // Any exception, including a parse error on the reply, is turned into a code by
            // checkApiException using the stored context.
            err_code = TTUtils.checkApiException(mContext, e);
        }

        if (mHandler != null) {
            Message msg = mHandler.obtainMessage(1035);
            msg.arg1 = err_code;
            mHandler.sendMessage(msg);
        }
    }
}
