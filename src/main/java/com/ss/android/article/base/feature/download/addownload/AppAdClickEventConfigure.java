/*
 * Builds, through its nested Builder, a reporter that sends one app ad's download-button actions
 * as tracked events. Button events share one private helper that dispatches a no-charge click
 * event on a single event model made in the constructor from the ad id, log extra and
 * click-tracking URLs. Item clicks use a separate v3 click dispatch, sent only when enabled at
 * build time. The download-URL event skips the model and is logged straight to the stats combiner.
 */
package com.ss.android.article.base.feature.download.addownload;

import android.content.Context;

import com.ss.android.ad.event.AdEventDispatcher;
import com.ss.android.ad.event.BaseAdEventModel;
import com.ss.android.article.base.feature.download.model.IDownloadEventConfigure;
import com.ss.android.calendar.applog.MobClickCombiner;
import com.ss.android.newmedia.download.addownload.AdDownloadEventStatusHandler;
import com.ss.android.newmedia.download.addownload.AdDownloadSpModel;

import java.util.List;

import org.json.JSONObject;

public class AppAdClickEventConfigure implements IDownloadEventConfigure {

    private final long mId;
    private final String mLogExtra;
    private final String mPackageName;
    private final String mClickItemTag;
    private final String mClickButtonTag;
    private final JSONObject mExtra;
    private final boolean mEnableClickEvent;

    /**
     * Built once in the constructor and reused by every dispatch, so all events carry the same id,
     * log extra and tracking URLs.
     */
    private BaseAdEventModel mAdClickEventModel;
    private final Context mContext;

    private AppAdClickEventConfigure(Context context, long id, String logExtra, List<String> clickTrackUrl, String packageName, String clickItemTag, String clickButtonTag, JSONObject extra, boolean enableClickEvent) {
        mContext = context;
        mId = id;
        mLogExtra = logExtra;
        mClickItemTag = clickItemTag;
        mClickButtonTag = clickButtonTag;
        mPackageName = packageName;
        mExtra = extra;
        mEnableClickEvent = enableClickEvent;
        mAdClickEventModel = new BaseAdEventModel(mId, mLogExtra, clickTrackUrl);
    }

    @Override
    public void sendClickItemEvent(long groupId) {
        // Only item clicks depend on this flag; the button events below are sent regardless of it.
        if (mEnableClickEvent) {
            AdEventDispatcher.sendV3ClickAdEvent(mAdClickEventModel, mClickItemTag, groupId);
        }
    }

    @Override
    public void sendClickStartEvent() {
        onEvent(mClickButtonTag, "click_start");
        // Besides the event, the start click seeds the download event status for this ad's id, log
        // extra and package name, passing null as the fourth value.
        AdDownloadEventStatusHandler.getInstance().initAdDownloadEventStatus(new AdDownloadSpModel(mId, mLogExtra, mPackageName, null));
    }

    @Override
    public void sendClickContinueEvent() {
        onEvent(mClickButtonTag, "click_continue");
    }

    @Override
    public void sendClickPauseEvent() {
        onEvent(mClickButtonTag, "click_pause");
    }

    @Override
    public void sendClickInstallEvent() {
        onEvent(mClickButtonTag, "click_install");
    }

    @Override
    public void sendClickOpenEvent() {
        onEvent(mClickButtonTag, "click_open");
    }

    @Override
    public void sendOpenEvent() {
        onEvent(mClickButtonTag, "open");
    }

    @Override
    public void sendDownloadUrlEvent(String url) {
        try {
            JSONObject jsonObject = new JSONObject();
            // putOpt skips a null url, so the event then carries only ad_id.
            jsonObject.putOpt("url", url).putOpt("ad_id", mId);
            // Exceptions while building or sending the event are printed and swallowed, so a
            // failure never reaches the caller.
            MobClickCombiner.onEvent(mContext, "wap_stat", "app_download", mClickItemTag, 0, 0, jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void sendStorageDenyEvent() {
        onEvent(mClickButtonTag, "storage_deny");
    }

    @Override
    public void sendDownloadFailedEvent() {
        // Unlike the other button events, this one always uses the fixed tag embeded_ed rather
        // than the click button tag.
        onEvent("embeded_ed", "download_failed");
    }

    /**
     * Every button event passes through here with a zero last argument, so only the tag and label
     * differ between them.
     */
    private void onEvent(String tag, String label) {
        AdEventDispatcher.sendNoChargeClickEvent(mAdClickEventModel, tag, label, 0);
    }

    @Override
    public String getClickEventTag() {
        return mClickButtonTag;
    }

    @Override
    public int getAppAdScene() {
        // Always the normal scene (0), never the landing page scene.
        return AdDownloadConstants.APP_AD_SCENE_NORMAL;
    }

    /**
     * Settings left unset keep Java defaults: id 0, null references, and false for the click-event
     * flag, so item clicks are off.
     */
    public static class Builder {
        final Context mContext;
        long id;
        String mLogExtra;
        List<String> mClickTrackUrl;
        String mPackageName;
        String mClickItemTag;
        String mClickButtonTag;
        JSONObject mExtra;
        boolean mEnableClickEvent;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder id(long id) {
            this.id = id;
            return this;
        }

        public Builder logExtra(String logExtra) {
            mLogExtra = logExtra;
            return this;
        }

        public Builder clickTrackUrl(List<String> clickTrackUrl) {
            mClickTrackUrl = clickTrackUrl;
            return this;
        }

        public Builder packageName(String packageName) {
            mPackageName = packageName;
            return this;
        }

        public Builder clickItemTag(String clickItemTag) {
            mClickItemTag = clickItemTag;
            return this;
        }

        public Builder clickButtonTag(String clickButtonTag) {
            mClickButtonTag = clickButtonTag;
            return this;
        }

        public Builder extra(JSONObject extra) {
            mExtra = extra;
            return this;
        }

        public Builder enableClickEvent(boolean enableClickEvent) {
            mEnableClickEvent = enableClickEvent;
            return this;
        }

        public AppAdClickEventConfigure build() {
            return new AppAdClickEventConfigure(mContext, id, mLogExtra, mClickTrackUrl, mPackageName, mClickItemTag, mClickButtonTag, mExtra, mEnableClickEvent);
        }
    }
}
