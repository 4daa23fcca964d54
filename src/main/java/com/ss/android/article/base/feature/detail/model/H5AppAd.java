/*
 * Collects app-download ad data from an Android Bundle and builds the extra JSON that goes with
 * it. extractFields must run first. It fills the fields the getters return and the download extra
 * that setExtra copies. It also builds a deep link, but only when the link mode allows one.
 */
package com.ss.android.article.base.feature.detail.model;

import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.feature.download.addownload.AppAdDownloadManager;
import com.ss.android.newmedia.download.addownload.AdDeepLink;

import org.json.JSONException;
import org.json.JSONObject;

public class H5AppAd {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int mLinkMode;
    private Long mId;
    private String mLogExtra;
    private String mAppPackageName;
    private String mAppName;
    private String mAppDownloadUrl;
    private String mAppAdEvent;
    private String mAppDownloadExtra;
    private JSONObject mExtra;
    private AdDeepLink mAdDeepLink;

    public void extractFields(Bundle b) {
        if (PatchProxy.isSupport(new Object[]{b}, this, changeQuickRedirect, false, 34950, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{b}, this, changeQuickRedirect, false, 34950, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        if (b == null) {
            return;
        }
        // A missing id becomes 0, boxed to a Long. Missing string keys come back null.
        mId = b.getLong("ad_id", 0);
        mLogExtra = b.getString("bundle_download_app_log_extra");
        mAppPackageName = b.getString("package_name");
        mAppAdEvent = b.getString("bundle_app_ad_event");
        mAppDownloadUrl = b.getString("bundle_download_url");
        mAppName = b.getString("bundle_download_app_name");
        mAppDownloadExtra = b.getString("bundle_download_app_extra");
        mLinkMode = b.getInt("bundle_link_mode", 0);
        // AppAdDownloadManager.isAllowDeepLink uses the link mode (0 when absent) to decide
        // whether to read the three deep-link keys. Otherwise mAdDeepLink keeps its prior value,
        // which is null on a fresh instance.
        if (AppAdDownloadManager.isAllowDeepLink(mLinkMode)) {
            mAdDeepLink = new AdDeepLink(b.getString("bundle_deeplink_open_url"), b.getString("bundle_deeplink_web_url"),
                    b.getString("bundle_deeplink_web_title"));
        }
    }

    public Long getId() {
        return mId;
    }

    public String getLogExtra() {
        return mLogExtra;
    }

    public String getAppPackageName() {
        return mAppPackageName;
    }

    public String getAppName() {
        return mAppName;
    }

    public String getAppDownloadUrl() {
        return mAppDownloadUrl;
    }

    /**
     * Null until setExtra has been called.
     */
    public JSONObject getExtra() {
        return mExtra;
    }

    public String getAppEvent() {
        return mAppAdEvent;
    }

    public String getAppDownloadExtra() {
        return mAppDownloadExtra;
    }

    public void setExtra(String url, String initUrl) {
        if (PatchProxy.isSupport(new Object[]{url, initUrl}, this, changeQuickRedirect, false, 34951, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url, initUrl}, this, changeQuickRedirect, false, 34951, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        // Each call replaces the previous object rather than adding to it.
        mExtra = new JSONObject();
        try {
            // JSONObject.put with a null value removes the key, so a missing download extra or a
            // null url leaves that key out.
            mExtra.put("download_app_extra", mAppDownloadExtra);
            mExtra.put("referer_url", url);
            // init_url is recorded only when url is non-empty and differs from initUrl. For
            // example, url "a" with initUrl "b" adds init_url "b", while equal values add nothing.
            if (!TextUtils.isEmpty(url) && !url.equals(initUrl)) {
                mExtra.put("init_url", initUrl);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public AdDeepLink getAdDeepLink(){
        // Null unless extractFields built a deep link.
        return null == mAdDeepLink ? null : mAdDeepLink;
    }

    public int getLinkMode() {
        return mLinkMode;
    }
}
