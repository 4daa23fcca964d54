/*
 * Holds shared ad helpers. These are the three button type strings that AdBtnHelper switches on, a
 * marker that flags an event's JSON extras as an ad event, and two factories. The factories turn a
 * UgcAdData into the download model and the click event configuration. generateAdDownloadModel
 * copies the fields it needs into locals at call time, so later reassignment of the ad data's
 * fields is not seen by the model. Each method first checks PatchProxy and returns the registered
 * replacement's result when there is one.
 */
package com.ss.android.lite.huoshan.utils;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.feature.download.addownload.AppAdClickEventConfigure;
import com.ss.android.article.base.feature.download.model.AdDownloadModel;
import com.ss.android.article.base.feature.download.model.IDownloadEventConfigure;
import com.ss.android.article.base.feature.feed.model.aweme.UGCVideoEntity;
import com.ss.android.newmedia.download.addownload.AdDeepLink;

import java.util.List;

import org.json.JSONObject;

public class AdHelper {
    /**
     * These are the values matched in AdBtnHelper.onBtnAdRootClick; any other type is ignored
     * there.
     */
    public final static String BTN_TYPE_APP = "app";
    public final static String BTN_TYPE_WEB = "web";
    public final static String BTN_TYPE_ACTION = "action";
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void addCommentFlag(JSONObject obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, null, changeQuickRedirect, true, 48104, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{obj}, null, changeQuickRedirect, true, 48104, new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }
        // A null object is ignored. An existing is_ad_event key is left unchanged, so repeated
        // calls never overwrite a value the caller set. JSON errors are swallowed.
        if (obj == null) {
            return;
        }
        try {
            if (obj.has("is_ad_event")) {
                return;
            }
            obj.put("is_ad_event", 1);
        } catch (Exception e) {
        }
    }

    public static AdDownloadModel generateAdDownloadModel(final UGCVideoEntity.UgcAdData ugcAdData) {
        if (PatchProxy.isSupport(new Object[]{ugcAdData}, null, changeQuickRedirect, true, 48105, new Class[]{UGCVideoEntity.UgcAdData.class}, AdDownloadModel.class)) {
            return (AdDownloadModel) PatchProxy.accessDispatch(new Object[]{ugcAdData}, null, changeQuickRedirect, true, 48105, new Class[]{UGCVideoEntity.UgcAdData.class}, AdDownloadModel.class);
        }
        if (ugcAdData == null) {
            return null;
        }
        final long adId = ugcAdData.id;
        final String packageName = ugcAdData.package_name;
        final String appName = ugcAdData.app_name;
        // Link mode is fixed at 1 in this model, while AdBtnHelper's app button passes 2 to the
        // download handler.
        final int linkMode = 1;
        final String downloadUrl = ugcAdData.download_url;
        final String logExtra = ugcAdData.log_extra;
        final List<String> clickTrackUrlList = ugcAdData.click_track_url_list;
        // The deep link is built once from open_url, web_url and web_title, and every getDeepLink
        // call returns that same instance.
        final AdDeepLink adDeepLink = new AdDeepLink(ugcAdData.open_url, ugcAdData.web_url, ugcAdData.web_title);
        // The model reads only the captured locals. Extra and app icon are always null, download
        // mode is always 0 and isAd is always true.
        AdDownloadModel downloadModel = new AdDownloadModel() {
            //<editor-fold desc = "AdDownloadModel的实现区">
            public long getId() {
                return adId;
            }

            public JSONObject getExtra() {
                return null;
            }

            public int getDownloadMode() {
                return 0;
            }

            public int getLinkMode() {
                return linkMode;
            }

            public String getDownloadUrl() {
                return downloadUrl;
            }

            public String getPackageName() {
                return packageName;
            }

            public String getAppName() {
                return appName;
            }

            public String getLogExtra() {
                return logExtra;
            }

            public boolean isAd() {
                return true;
            }

            public String getAppIcon() {
                return null;
            }

            public AdDeepLink getDeepLink() {
                return adDeepLink;
            }

            public List<String> getClickTrackUrl() {
                return clickTrackUrlList;
            }
            //</editor-fold>
        };
        return downloadModel;
    }

    public static IDownloadEventConfigure generateDownloadEventConfigure(Context mContext,
                                                                         UGCVideoEntity.UgcAdData mAdData,
                                                                         String clickItemTag,
                                                                         String clickButtonTag,
                                                                         JSONObject extra) {
        if (PatchProxy.isSupport(new Object[]{mContext, mAdData, clickItemTag, clickButtonTag, extra}, null, changeQuickRedirect, true, 48106, new Class[]{Context.class, UGCVideoEntity.UgcAdData.class, String.class, String.class, JSONObject.class}, IDownloadEventConfigure.class)) {
            return (IDownloadEventConfigure) PatchProxy.accessDispatch(new Object[]{mContext, mAdData, clickItemTag, clickButtonTag, extra}, null, changeQuickRedirect, true, 48106, new Class[]{Context.class, UGCVideoEntity.UgcAdData.class, String.class, String.class, JSONObject.class}, IDownloadEventConfigure.class);
        }
        // Returns null without building when the context or the ad data is missing, so callers
        // must handle a null configure.
        if (mContext == null || mAdData == null) {
            return null;
        }
        long id = mAdData.id;
        String logExtra = mAdData.log_extra;
        String packageName = mAdData.package_name;
        List<String> clickTrackUrl = mAdData.click_track_url_list;
        // Click events are enabled. The caller's item tag, button tag and extra pass through
        // unchanged, while id, log_extra, package name and tracking URLs come from the ad data.
        return new AppAdClickEventConfigure.Builder(mContext)
                .id(id)
                .logExtra(logExtra)
                .packageName(packageName)
                .clickTrackUrl(clickTrackUrl)
                .clickItemTag(clickItemTag)
                .clickButtonTag(clickButtonTag)
                .extra(extra)
                .enableClickEvent(true)
                .build();
    }
}
