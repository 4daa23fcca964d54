/*
 * Routes a tap on an ad button to one of three actions, chosen by the button type string. The
 * actions are starting the app download flow, logging the click and dialing the ad's phone number,
 * or logging the click and opening the ad's web target. The ad data, download handler and context
 * are fixed at construction and read by each handler. onBtnAdRootClick is the only public entry
 * into the three private handlers. Each method first asks PatchProxy whether a replacement is
 * registered, and if so hands the call to it and returns.
 */
package com.ss.android.lite.huoshan.ui;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ad.model.AdsAppItem;
import com.ss.android.article.base.R;
import com.ss.android.article.base.feature.download.addownload.AppAdDownloadHandler;
import com.ss.android.article.base.feature.feed.model.aweme.UGCVideoEntity;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.common.ad.MobAdClickCombiner;
import com.ss.android.common.app.AbsApplication;
import com.ss.android.common.util.ToolUtils;
import com.ss.android.lite.huoshan.utils.AdHelper;
import com.ss.android.newmedia.util.AppUtil;

import org.json.JSONObject;

public class AdBtnHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    public UGCVideoEntity.UgcAdData mUgcAdData;
    public com.ss.android.article.base.feature.download.addownload.AppAdDownloadHandler mAdDownloadHandler;
    private Context mContext;

    public AdBtnHelper(UGCVideoEntity.UgcAdData ugcAdData,
                       com.ss.android.article.base.feature.download.addownload.AppAdDownloadHandler adDownloadHandler,
                       Context context) {
        this.mUgcAdData = ugcAdData;
        this.mAdDownloadHandler = adDownloadHandler;
        this.mContext = context;
    }

    /**
     * The branches compare AdHelper's constant strings against btnType, so a null or unknown type
     * matches none of them and the tap is ignored.
     */
    public void onBtnAdRootClick(String btnType) {
        if (PatchProxy.isSupport(new Object[]{btnType}, this, changeQuickRedirect, false, 48098, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{btnType}, this, changeQuickRedirect, false, 48098, new Class[]{String.class}, Void.TYPE);
            return;
        }
        if (AdHelper.BTN_TYPE_APP.equals(btnType)) {
            // 下载类广告
            onBtnAppClick(2);

        } else if (AdHelper.BTN_TYPE_ACTION.equals(btnType)) {
            // 电话类广告
            onBtnActionClick();

        } else if (AdHelper.BTN_TYPE_WEB.equals(btnType)) {
            // h5页面广告
            onBtnWebClick();
        }
    }

    /**
     * When the network is down, the no-connection toast is shown and the handler is never asked to
     * act. A null handler makes the tap a no-op. onBtnAdRootClick always passes link mode 2.
     */
    private void onBtnAppClick(int linkMode) {
        if (PatchProxy.isSupport(new Object[]{linkMode}, this, changeQuickRedirect, false, 48099, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{linkMode}, this, changeQuickRedirect, false, 48099, new Class[]{int.class}, Void.TYPE);
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(AbsApplication.getInst())) {
            UIUtils.displayToast(AbsApplication.getInst(), R.string.ss_error_no_connections);
            return;
        }
        if (mAdDownloadHandler != null) {
            mAdDownloadHandler.handleAdClick(linkMode);
        }
    }

    private void onBtnActionClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48100, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48100, new Class[0], Void.TYPE);
            return;
        }
        if (mUgcAdData == null) {
            return;
        }
        // log_extra becomes an empty string when missing, and then is_ad_event is added. A JSON
        // error is swallowed, and the events below are still sent with whatever was put.
        JSONObject object = new JSONObject();
        try {
            object.put("log_extra", TextUtils.isEmpty(mUgcAdData.log_extra) ? "" : mUgcAdData.log_extra);
            AdHelper.addCommentFlag(object);
        } catch (Exception e) {}
        // Click tracking and the embeded_ad click event are sent before the phone check, so the
        // tap is counted even when there is no number to call.
        AppUtil.sendAdsStats(mUgcAdData.click_track_url_list, mContext, true);
        MobAdClickCombiner.onAdEvent(mContext, "embeded_ad", "click", mUgcAdData.id, 0L, object, 10);
        if (StringUtils.isEmpty(mUgcAdData.phone_number)) {
            return;
        }
        // A second event records the call itself, and then the dialer screen is opened with the
        // ad's number.
        MobAdClickCombiner.onAdEvent(mContext, "feed_call", "click_call", mUgcAdData.id, 0L, object, 10);
        ToolUtils.startPhoneScreen(mContext, mUgcAdData.phone_number);
    }

    private void onBtnWebClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48101, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48101, new Class[0], Void.TYPE);
            return;
        }
        if (mUgcAdData == null) {
            return;
        }
        // A failure while building the extras or sending the stats is printed and skips the rest
        // of this block. The page below is still opened.
        try {
            JSONObject object = new JSONObject();
            object.put("log_extra", TextUtils.isEmpty(mUgcAdData.log_extra) ? "" : mUgcAdData.log_extra);
            AdHelper.addCommentFlag(object);
            AppUtil.sendAdsStats(mUgcAdData.click_track_url_list, mContext, true);
            MobClickCombiner.onEvent(mContext, "embeded_ad", "click", mUgcAdData.id, 0L, object);
            MobAdClickCombiner.onAdEvent(mContext, "embeded_ad", "ad_click", mUgcAdData.id, 0L, object, 10);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Hands open_url, web_url and web_title to handleWebItemAd, with an event configure tagged
        // detail_ad_list plus the ad's id and log_extra.
        final AdsAppItem.AppItemEventConfigure configure = new AdsAppItem.AppItemEventConfigure(mContext, "detail_ad_list", null,
                mUgcAdData.id, mUgcAdData.log_extra);
        AdsAppItem.handleWebItemAd(mContext, mUgcAdData.open_url, mUgcAdData.web_url, mUgcAdData.web_title,
                0, true, configure);
    }
}
