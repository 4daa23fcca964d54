/*
 * Logs download-ad events for ads that are shown as H5 pages. The nested Builder collects the
 * context, ad id, log extra, package name, optional event tag and extra JSON, then calls the
 * private constructor. The constructor reads the source, referer and initial URL from the extra
 * data and, when no tag was given, picks a tag from the source. Each click callback then reports a
 * fixed label under that tag. The start callback also registers a download-status record, and the
 * download-URL callback writes a separate "wap_stat" log entry.
 */
package com.ss.android.article.base.feature.download.addownload;

import android.content.Context;
import android.text.TextUtils;

import com.ss.android.article.base.feature.download.model.IDownloadEventConfigure;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.common.ad.MobAdClickCombiner;
import com.ss.android.newmedia.download.addownload.AdDownloadEventStatusHandler;
import com.ss.android.newmedia.download.addownload.AdDownloadSpModel;

import org.json.JSONObject;

/**
 * 自定义h5应用广告化的事件配置
 */
public class H5AppAdClickEventConfigure implements IDownloadEventConfigure {
    private Context mContext;
    private long mAdId;
    private String mLogExtra;
    private String mPackageName;
    private String mH5AppAdEventTag;
    /**
     * Stays 0 when extraData is null or has no "app_ad_source" key, because optInt falls back to
     * 0.
     */
    private int mH5AppAdSource;
    private String mRefererUrl;
    private String mInitUrl;

    private H5AppAdClickEventConfigure(Context context, long adId, String logExtra, String packageName, String eventTag, JSONObject extraData) {
        mContext = context;
        mAdId = adId;
        mLogExtra = logExtra;
        mPackageName = packageName;
        mH5AppAdEventTag = eventTag;
        if (extraData != null) {
            mH5AppAdSource = extraData.optInt("app_ad_source");
            // optString gives "" for a missing key, so these stay null only when extraData itself
            // is null.
            mRefererUrl = extraData.optString("referer_url");
            mInitUrl = extraData.optString("init_url");
        }
        // Without an explicit tag, derive it from the ad source
        if (TextUtils.isEmpty(mH5AppAdEventTag)) {
            // Example: app_ad_source 2 or 5 gives "detail_download_ad". Source 0 or any value
            // outside 1–5 hits default, so the tag stays null or empty.
            switch (mH5AppAdSource) {
                case 1: {
                    mH5AppAdEventTag = "feed_download_ad";
                }
                break;
                case 2: {
                    mH5AppAdEventTag = "detail_download_ad";
                }
                break;
                case 3: {
                    mH5AppAdEventTag = "comment_download_ad";
                }
                break;
                case 4: {
                    mH5AppAdEventTag = "wap";
                }
                break;

                case 5: {
                    mH5AppAdEventTag = "detail_download_ad";
                }
                break;
                default:
                    break;
            }
        }
    }

    @Override
    public void sendClickItemEvent(long clickEventTag) {

    }

    @Override
    public void sendClickStartEvent() {
        sendEvent("click_start_detail");
        // Seeds the status handler with this ad's id, log extra and package name once the start
        // event is sent; no referer or init URL is passed.
        AdDownloadEventStatusHandler.getInstance().initAdDownloadEventStatus(
                new AdDownloadSpModel(mAdId, mLogExtra, mPackageName, null));
    }

    @Override
    public void sendClickContinueEvent() {
        sendEvent("click_continue_detail");
    }

    @Override
    public void sendClickPauseEvent() {
        sendEvent("click_pause_detail");
    }

    @Override
    public void sendClickInstallEvent() {
        sendEvent("click_install_detail");
    }

    @Override
    public void sendClickOpenEvent() {
        sendEvent("click_open_detail");
    }

    @Override
    public void sendOpenEvent() {

    }

    @Override
    public void sendDownloadFailedEvent() {
        sendEvent("download_failed");
    }

    @Override
    public void sendStorageDenyEvent() {
        sendEvent("storage_deny_detail");
    }

    private void sendEvent(String label) {
        // Every click label goes through here with the tag chosen at construction, so all of one
        // ad's click events share that tag.
        MobAdClickCombiner.onAdEvent(mContext, mH5AppAdEventTag, label, mAdId, mLogExtra, 5);
    }

    @Override
    public void sendDownloadUrlEvent(String logExtra) {
        try {
            // putOpt adds nothing for a null value, so referer_url is omitted only when extraData
            // was null; an empty string is still written.
            JSONObject jsonObject = new JSONObject()
                    .putOpt("url", logExtra)
                    .putOpt("ad_id", mAdId)
                    .putOpt("referer_url", mRefererUrl);
            // Unlike referer_url, init_url is left out when it is empty as well as when it is
            // null.
            if (!TextUtils.isEmpty(mInitUrl)) {
                jsonObject.putOpt("init_url", mInitUrl);
            }
            MobClickCombiner.onEvent(mContext, "wap_stat", "app_download", "browser", 0, 0, jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getClickEventTag() {
        return mH5AppAdEventTag;
    }

    @Override
    public int getAppAdScene() {
        return 1;
    }

    public static class Builder {
        Context mContext;
        long mAdId;
        String mLogExtra;
        String mPackageName;
        String mEventTag;
        JSONObject mExtraData;

        public Builder(Context context) {
            mContext = context;
        }

        /**
         * The boxed Long is unboxed on assignment, so passing null throws NullPointerException.
         */
        public Builder id(Long id) {
            mAdId = id;
            return this;
        }

        public Builder logExtra(String logExtra) {
            mLogExtra = logExtra;
            return this;
        }

        public Builder packageName(String packageName) {
            mPackageName = packageName;
            return this;
        }

        public Builder eventTag(String eventTag) {
            mEventTag = eventTag;
            return this;
        }

        public Builder extraData(JSONObject extraData) {
            mExtraData = extraData;
            return this;
        }

        public H5AppAdClickEventConfigure build() {
            // Any setter that was not called leaves its field null, or 0 for the ad id, and the
            // constructor takes those values as they are.
            return new H5AppAdClickEventConfigure(mContext, mAdId, mLogExtra, mPackageName, mEventTag, mExtraData);
        }
    }
}
