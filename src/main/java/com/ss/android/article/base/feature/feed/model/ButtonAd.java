/*
 * Extends the ActionAd model with button-ad fields parsed from JSON and with ad event logging
 * through MobAdClickCombiner. extractFields fills the button fields after the superclass has
 * parsed its own. The click, download-status and hide handlers then report events for this ad. Ad
 * id types 6 and 7 are mapped to the "detail_download_ad" and "feed_download_ad" event tags. Each
 * overridden method first checks PatchProxy and hands the whole call to an installed patch when
 * one applies.
 */
package com.ss.android.article.base.feature.feed.model;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.feature.model.ActionAd;
import com.ss.android.common.ad.MobAdClickCombiner;
import com.ss.android.common.download.DownloadShortInfo;

import org.json.JSONObject;

public class ButtonAd extends ActionAd {

    public static final String BTN_TYPE_APP = "app";
    public static final String BTN_TYPE_WEB = "web";
    public static final String BTN_TYPE_ACTION = "action";
    public static final String BTN_TYPE_FORM = "form";

    public static final int UI_TYPE_OLD_BTN = 0;
    public static final int UI_TYPE_NEW_FEED_VIDEO = 1;
    public static final int UI_TYPE_CREATIVITY = 1;

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Raw "type" value from the JSON; only BTN_TYPE_ACTION changes how extractFields parses.
     */
    public String mBtnType;

    public String mBtnAdText;

    /**
     * Set only when the button type is "action"; otherwise it keeps its earlier value.
     */
    public String mDisplayInfo;

    public String mSource;

    /**
     * Read from "ui_type" and compared with the UI_TYPE_ constants; it falls back to
     * UI_TYPE_OLD_BTN when the key is missing.
     */
    public int mUiType;

    public boolean isShowed = false;
    
    public ButtonAd(int eventPosition) {
        super(eventPosition);
    }

    @Override
    public void extractFields(JSONObject json) {
        if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, 38710, new Class[]{JSONObject.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, 38710, new Class[]{JSONObject.class}, void.class);
            return;
        }
        // The superclass parses first, even when json is null, so its fields are set before the
        // null check returns.
        super.extractFields(json);
        if (json == null) {
            return;
        }
        try {
            // optString gives an empty string for missing keys, so these fields are never null
            // after a non-null json.
            mBtnType = json.optString("type");
            mBtnAdText = json.optString("button_text");
            if (BTN_TYPE_ACTION.equals(mBtnType)) {
                mDisplayInfo = json.optString("display_info");
                // An "action" button marks the inherited action type as 1 alongside its display
                // info.
                mActionType = 1;
            }
            mSource = json.optString("source");
            mUiType = json.optInt("ui_type", UI_TYPE_OLD_BTN);
        } catch (Exception e) {
        }
    }
    
    @Override
    public void onSubModelClickEvent(Context context, String tag, String label, long adId, long groupId, JSONObject extraObject, int adIdType) {
        if (PatchProxy.isSupport(new Object[]{context, tag, label, new Long(adId), new Long(groupId), extraObject, new Integer(adIdType)}, this, changeQuickRedirect, false, 38711, new Class[]{Context.class, String.class, String.class, long.class, long.class, JSONObject.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, tag, label, new Long(adId), new Long(groupId), extraObject, new Integer(adIdType)}, this, changeQuickRedirect, false, 38711, new Class[]{Context.class, String.class, String.class, long.class, long.class, JSONObject.class, int.class}, void.class);
            return;
        }
        // For any id type other than 6 or 7, the tag stays null and the id type is sent as 0. For
        // example, 7 becomes tag "feed_download_ad" with type 2.
        String str = null;
        switch (adIdType) {
            case 6:
                str = "detail_download_ad";
                adIdType = 1;
                break;
            case 7:
                str = "feed_download_ad";
                adIdType = 2;
                break;
            default:
                adIdType = 0;
                break;
        }

        // The incoming tag and label are ignored; the event is always "click_start".
        MobAdClickCombiner.onAdEvent(context, str, "click_start", adId, groupId, extraObject, adIdType);
    }

    @Override
    public void onDownloadStatusEvent(DownloadShortInfo downloadShortInfo, Context context,
                                         String tag, String label, long adId, long groupId, JSONObject extraObject, int adIdType) {
        if (PatchProxy.isSupport(new Object[]{downloadShortInfo, context, tag, label, new Long(adId), new Long(groupId), extraObject, new Integer(adIdType)}, this, changeQuickRedirect, false, 38712, new Class[]{DownloadShortInfo.class, Context.class, String.class, String.class, long.class, long.class, JSONObject.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{downloadShortInfo, context, tag, label, new Long(adId), new Long(groupId), extraObject, new Integer(adIdType)}, this, changeQuickRedirect, false, 38712, new Class[]{DownloadShortInfo.class, Context.class, String.class, String.class, long.class, long.class, JSONObject.class, int.class}, void.class);
            return;
        }
        // A caller-supplied tag wins; only an empty one is replaced from the id type, and other
        // types keep it empty.
        if (TextUtils.isEmpty(tag)) {
            switch (adIdType) {
                case 6:
                    tag = "detail_download_ad";
                    break;
                case 7:
                    tag = "feed_download_ad";
                    break;
                default:
                    break;
            }
        }
        // downloadShortInfo must be non-null here. Status 1 or 2 logs "click_pause", status 4 logs
        // "click_continue", and any other status logs nothing. The last argument is mEventPosition
        // rather than adIdType.
        switch (downloadShortInfo.status) {
            case 1:
            case 2:
                MobAdClickCombiner.onAdEvent(context, tag, "click_pause", adId, groupId, extraObject, mEventPosition);
                break;
            case 4:
                MobAdClickCombiner.onAdEvent(context, tag, "click_continue", adId, groupId, extraObject, mEventPosition);
                break;
        }
    }

    @Override
    public void onClickEvent(Context context, String tag, String label, long adId, long groupId, JSONObject extraObject, int adIdType) {
        if (PatchProxy.isSupport(new Object[]{context, tag, label, new Long(adId), new Long(groupId), extraObject, new Integer(adIdType)}, this, changeQuickRedirect, false, 38713, new Class[]{Context.class, String.class, String.class, long.class, long.class, JSONObject.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, tag, label, new Long(adId), new Long(groupId), extraObject, new Integer(adIdType)}, this, changeQuickRedirect, false, 38713, new Class[]{Context.class, String.class, String.class, long.class, long.class, JSONObject.class, int.class}, void.class);
            return;
        }
        // Id type 6 suppresses the click event entirely; every other type goes to ActionAd's
        // handling unchanged.
        if (adIdType == 6) {
            return;
        }

        super.onClickEvent(context, tag, label, adId, groupId, extraObject, adIdType);
    }

    @Override
    public boolean checkHide(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 38714, new Class[]{Context.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 38714, new Class[]{Context.class}, boolean.class);
        }
        // The superclass decides whether to hide; this override only adds a "hide" event when it
        // says yes.
        boolean hide = super.checkHide(context);
        if (hide){
            try {
                JSONObject object = new JSONObject();
                if (!StringUtils.isEmpty(mLogExtra)) {
                    object.put("log_extra", mLogExtra);
                }
                // The event uses the feed tag, group id 0 and type 2, and carries log_extra only
                // when it is non-empty. Any failure is swallowed, so logging never changes the
                // returned result.
                MobAdClickCombiner.onAdEvent(context, "feed_download_ad", "hide", mId, 0L, object ,2);
            } catch (Exception e) {
            }
        }
        return hide;
    }
}
