/*
 * Models an app-install advertisement and turns user clicks on it into an app launch, a detail web
 * page, a confirmation dialog or a download, logging each step through MobAdClickCombiner.
 * extractFields fills the text, image, web-page and mode fields from a server JSON object.
 * handleAdClick is the entry point: it maps the `from` origin code to event labels, tries to open
 * the installed app first, and otherwise opens the page, shows the dialog or calls
 * handleButtonClick. handleButtonClick drives the download either through the shared
 * DownloadManager or by starting a new download via AppUtil. State is shared across calls:
 * setEventPosition rewrites mEventPosition on every handler call, mHasShowDialog makes later item
 * clicks act as download controls, and mHasSendButtonClick limits the button "click" event to one
 * per instance.
 */
package com.ss.android.article.base.feature.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.bytedance.article.common.utils.TTUtils;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ad.model.AdsAppItem;
import com.ss.android.ad.model.BaseAd;
import com.ss.android.article.base.app.AppData;
import com.ss.android.common.ad.MobAdClickCombiner;
import com.ss.android.common.app.permission.PermissionsManager;
import com.ss.android.common.app.permission.PermissionsResultAction;
import com.ss.android.common.download.DownloadInfoChangeListener;
import com.ss.android.common.download.DownloadManager;
import com.ss.android.common.download.DownloadShortInfo;
import com.ss.android.common.util.ToolUtils;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.newmedia.activity.browser.BrowserActivity;
import com.ss.android.newmedia.download.common.AppDownloadInfoManager;
import com.ss.android.newmedia.util.AppUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads many fields it does not declare (mId, mPackage, mOpenUrl, mDownloadUrl, mAlertText,
 * mAppName, mLogExtra, mVersionCode, mClickTrackUrl, mType, mWebUrl, mWebTitle), which are
 * inherited from BaseAd or its supertypes.
 */
public class AppAd extends BaseAd {
    /**
     * PatchProxy consults this at the start of most methods here. When PatchProxy.isSupport
     * reports a match, the method delegates to accessDispatch and returns whatever that call
     * gives, skipping the body below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Single image parsed from the "image" object. What extractFields passes to ImageInfo.fromJson
     * depends on mDisplayType.
     */
    public ImageInfo mImgInfo;
    /**
     * Either null or a non-empty list, because parseImageList stores an empty result as null.
     * Callers only need to test for null.
     */
    public List<ImageInfo> mImgInfoList;

    public String mLabel;
    public String mTitle;
    public String mDesc;
    public String mSource;

    /**
     * Raw integers from the JSON keys "auto_open" and "download_mode". They are 0 when a key is
     * missing, since optInt defaults to 0.
     */
    public int mLinkMode;
    public int mDownloadMode;
    /**
     * Must be set, through the constructor, before extractFields runs, because it is read while
     * parsing the main image.
     */
    public int mDisplayType = 0;
    /**
     * Once true, handleAdClick treats later item clicks as pause/continue/install controls and
     * skips the click-tracking and dialog path. It is set when download info exists and alert text
     * is present, and never reset in this class.
     */
    public boolean mHasShowDialog = false;

    /**
     * Values for clickType in handleAdClick and adClicFrom in handleButtonClick. The button value
     * is also compared elsewhere as the literal 2.
     */
    public static final int CLICK_TYPE_ITEM = 1;
    public static final int CLICK_TYPE_BUTTON = 2;

    /**
     * Ensures the button "click" event in handleButtonClick is reported at most once for the
     * lifetime of this instance.
     */
    private boolean mHasSendButtonClick = false;
    /**
     * Position argument for most MobAdClickCombiner calls here. It is recomputed from `from` at
     * the start of each handler, so it always reflects the most recent call.
     */
    protected int mEventPosition = 0;
    public String mTaobaoAdPromoter;
    public String mTaobaoSlotId;

    public AppAd() {
    }

    /**
     * Sets the display type up front, so that extractFields can use it when it parses the "image"
     * object.
     */
    public AppAd(int displayType) {
        this.mDisplayType = displayType;
    }

    /**
     * Populates this ad from a server JSON object after the base class has parsed its own keys.
     */
    @Override
    public void extractFields(JSONObject obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 39322, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 39322, new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }
        // The base class parses first and runs even when obj is null. With a null object every
        // field assigned below keeps its previous value.
        super.extractFields(obj);
        if (obj == null) return;

        // optString gives "" for a missing key, so these string fields end up empty rather than
        // null after a successful parse.
        mSource = obj.optString("source");
        mLabel = obj.optString("label");

        mDesc = obj.optString("description");

        mTitle = obj.optString("title");

        // The second argument is true only when mDisplayType is 2.
        mImgInfo = ImageInfo
                .fromJson(obj.optJSONObject("image"), mDisplayType == 2);
        parseImageList(obj.optJSONArray("image_list"));

        // mWebUrl later decides whether openDetailPage does anything: only URLs that pass
        // TTUtils.isHttpUrl open a page.
        mWebUrl = obj.optString("web_url");
        mWebTitle = obj.optString("web_title");

        mLinkMode = obj.optInt("auto_open");
        mDownloadMode = obj.optInt("download_mode");
    }

    /**
     * Replaces mImgInfoList with the images parsed from "image_list", or null when the array
     * yields nothing.
     */
    private void parseImageList(JSONArray jsonArray) {
        if (PatchProxy.isSupport(new Object[]{jsonArray}, this, changeQuickRedirect, false, 39323, new Class[]{JSONArray.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{jsonArray}, this, changeQuickRedirect, false, 39323, new Class[]{JSONArray.class}, Void.TYPE);
            return;
        }

        // Cleared first so that a list from an earlier parse cannot survive when the new array is
        // missing or empty.
        mImgInfoList = null;
        List<ImageInfo> imageInfoList = ImageInfo.optImageList(jsonArray, false);
        if (imageInfoList != null && !imageInfoList.isEmpty()) {
            mImgInfoList = imageInfoList;
        }
    }

    /**
     * True only for an image group of exactly three entries, none null. For example, a list of 3
     * non-null images gives true, while 2 images, 4 images, or 3 entries with a null in position 1
     * give false.
     */
    public boolean isImageGroupsValid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39324, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39324, new Class[0], Boolean.TYPE)).booleanValue();
        }
        boolean isValid = false;
        if (mImgInfoList != null && mImgInfoList.size() == 3) {
            isValid = true;
            for (int i = 0; i < 3; i++) {
                if (mImgInfoList.get(i) == null) {
                    isValid = false;
                    break;
                }
            }
        }
        return isValid;
    }

    /**
     * 广告是否合法
     */
    @Override
    public boolean isValid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39325, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39325, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Only ads whose inherited mType is 1 can pass; every other type fails before the
        // base-class checks run.
        if (mType != 1)
            return false;
        return super.isValid();
    }

    /**
     * Handles a click on the ad. The order is: launch the installed app if possible, then either
     * treat the click as a download control, open the detail page, hand off to handleButtonClick,
     * or show the download alert. detailFinish gates the button path and the detail page. info may
     * be null, meaning there is no known download.
     */
    public void handleAdClick(Context context, boolean detailFinish, int clickType, DownloadShortInfo info,
                              DownloadInfoChangeListener downloadInfoListener, int from) {
        if (PatchProxy.isSupport(new Object[]{context, new Byte(detailFinish ? (byte) 1 : (byte) 0), new Integer(clickType), info, downloadInfoListener, new Integer(from)}, this, changeQuickRedirect, false, 39326, new Class[]{Context.class, Boolean.TYPE, Integer.TYPE, DownloadShortInfo.class, DownloadInfoChangeListener.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Byte(detailFinish ? (byte) 1 : (byte) 0), new Integer(clickType), info, downloadInfoListener, new Integer(from)}, this, changeQuickRedirect, false, 39326, new Class[]{Context.class, Boolean.TYPE, Integer.TYPE, DownloadShortInfo.class, DownloadInfoChangeListener.class, Integer.TYPE}, Void.TYPE);
            return;
        }

        // Without a context nothing is launched or logged.
        if (context == null) {
            return;
        }

        // 如果本地有app取本地，否则走下载逻辑
        String clickEvent = null;
        String downloadEvent = null;
        String eventAction = "open";
        JSONObject logExtra = null;

        // Maps the origin code to event labels and an action name. For example, from 5 gives
        // action "click_open", click label "detail_ad" and download label "detail_download_ad".
        // from 1 gives "embeded_ad" for both labels with action "open".
        switch (from) {
            case 1:
                clickEvent = "embeded_ad";
                downloadEvent = "embeded_ad";
                break;
            case 2:
                clickEvent = "detail_ad";
                downloadEvent = "detail_ad";
                break;
            case 3:
                clickEvent = "comment_ad";
                downloadEvent = "comment_ad";
                break;
            case 4:
                clickEvent = "wap";
                downloadEvent = "wap";
                break;
            case 5:
                eventAction = "click_open";
                clickEvent = "detail_ad";
                downloadEvent = "detail_download_ad";
                break;
            case 6:
                eventAction = "click_open";
                clickEvent = "detail_download_ad";
                downloadEvent = "detail_download_ad";
                break;
            case 7:
                eventAction = "click_open";
                clickEvent = "feed_download_ad";
                downloadEvent = "feed_download_ad";
                break;
            default:
                // Unknown origins leave both labels null. Events are still sent, just with a null
                // category.
                clickEvent = null;
                downloadEvent = null;
                break;
        }

        // Must run before any event below, because every onAdEvent call here passes
        // mEventPosition.
        setEventPosition(from);

        try {
            // logExtra stays null unless mLogExtra is non-empty. In that case it is wrapped as
            // {"log_extra": mLogExtra} and passed with every event.
            if (!StringUtils.isEmpty(mLogExtra)) {
                logExtra = new JSONObject();
                logExtra.put("log_extra", mLogExtra);
            }
        } catch (Exception e) {
        }
        // First choice: open the app through mOpenUrl. On success only the open event is logged
        // and no download logic runs.
        if (!StringUtils.isEmpty(mOpenUrl) && AppUtil.startAdsAppActivity(context, mOpenUrl, mPackage)) {
            MobAdClickCombiner.onAdEvent(context, downloadEvent, eventAction,
                    mId, 0, logExtra, mEventPosition);
            return;
        }

        // Second choice: when AppUtil.isAppUpgrade is false for mVersionCode, try to start the app
        // again. mOpenUrl may be empty here.
        if (!AppUtil.isAppUpgrade(context, mVersionCode, mPackage)
                && AppUtil.startAdsAppActivity(context, mOpenUrl, mPackage)) {
            MobAdClickCombiner.onAdEvent(context, downloadEvent, eventAction,
                    mId, 0, logExtra, mEventPosition);
            return;
        }

        // Status 8 is what this method treats as a finished download that still needs installing.
        // Those clicks go straight to handleButtonClick instead of the dialog or page.
        boolean install = info != null && info.status == 8;
        try {
            // 有下载信息且有提示文案时，记为已弹提示框
            if (info != null && !StringUtils.isEmpty(mAlertText)) {
                // Any click that has download info and non-empty alert text marks the dialog as
                // shown, even before the dialog appears.
                mHasShowDialog = true;
            }
        } catch (Exception e) {
        }

        boolean shouldShowDialog;
        // Non-item clicks never show the dialog. A button click acts only when detailFinish is
        // true, and then goes to handleButtonClick with type 2. Any other clickType does nothing
        // further.
        if (clickType != CLICK_TYPE_ITEM) {
            if (clickType == CLICK_TYPE_BUTTON && detailFinish) {
                handleButtonClick(context, info, downloadInfoListener, mId, 2, logExtra, from);
            }
            shouldShowDialog = false;
        } else {
            // After the dialog stage, an item click reports the download state instead of a new
            // click. Statuses 1 and 2 report pause, status 4 reports continue, and status 8 also
            // triggers handleButtonClick with type 1.
            if (mHasShowDialog) {
                // 已出现提示框时上报暂停、继续事件
                if (info != null
                        && (info.status == 2 || info.status == 1)) {
                    MobAdClickCombiner.onAdEvent(context, downloadEvent, "click_pause_ad",
                            mId, 1, logExtra, mEventPosition);
                } else if (info != null && info.status == 4) {
                    MobAdClickCombiner.onAdEvent(context, downloadEvent, "click_continue_ad",
                            mId, 1, logExtra, mEventPosition);
                }
                if (install) {
                    handleButtonClick(context, info, downloadInfoListener, mId, 1, logExtra, from);
                }
                return;
            }
            // From here on this is a first-stage item click: the click-tracking URLs are pinged
            // and a "click" event is logged before deciding what to open.
            AppUtil.sendAdsStats(mClickTrackUrl, context, true);
            shouldShowDialog = true;
            MobAdClickCombiner.onAdEvent(context, clickEvent, "click",
                    mId, 1, logExtra, mEventPosition);

            // With detailFinish true, no alert text and no finished download, the detail page
            // opens instead of the dialog. Feed clicks (from 1) also log "feeds_detail" with
            // position 2.
            if (detailFinish
                    && StringUtils.isEmpty(mAlertText) && !install) {
                openDetailPage(context, from);
                if (from == 1) {
                    MobAdClickCombiner.onAdEvent(context, downloadEvent, "feeds_detail",
                            mId, 0, logExtra, 2);
                }
                shouldShowDialog = false;
            } else if (install) {
                handleButtonClick(context, info, downloadInfoListener, mId, 1, logExtra, from);
                shouldShowDialog = false;
            }
        }

        // 弹alert
        if (shouldShowDialog) {
            // Copied into finals so that the dialog callbacks can use them after this method
            // returns.
            final long adId = mId;
            final String event = downloadEvent;
            // Always CLICK_TYPE_ITEM here, since only the item branch leaves shouldShowDialog
            // true.
            final long adClickFrom = clickType;
            final JSONObject extJson = logExtra;
            AdsAppItem.showAppDownloadAlert(context, mAlertText, mAppName, "", mWebUrl, new AdsAppItem.AlertDialogCallBack() {
                @Override
                public void onPositiveButtonClick() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39332, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39332, new Class[0], Void.TYPE);
                        return;
                    }
                    // Confirming logs "download_confirm", runs the download flow, then logs
                    // "alert_download", in that order.
                    MobAdClickCombiner.onAdEvent(context, event, "download_confirm",
                            adId, adClickFrom, extJson, mEventPosition);
                    handleButtonClick(context, info, downloadInfoListener, adId,
                            adClickFrom, extJson, from);
                    MobAdClickCombiner.onAdEvent(context, event, "alert_download",
                            adId, adClickFrom, extJson, mEventPosition);
                }

                @Override
                public void onNegativeButtonClick() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39331, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39331, new Class[0], Void.TYPE);
                        return;
                    }
                    // Both the negative button and a dismissal log the same "download_cancel"
                    // event.
                    MobAdClickCombiner.onAdEvent(context, event, "download_cancel",
                            adId, adClickFrom, extJson, mEventPosition);
                }

                @Override
                public void onCancleHappened() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39333, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39333, new Class[0], Void.TYPE);
                        return;
                    }
                    MobAdClickCombiner.onAdEvent(context, event, "download_cancel",
                            adId, adClickFrom, extJson, mEventPosition);
                }
            });
        }
    }

    /**
     * Starts, resumes or reports a download for this ad. adClicFrom is the click type (1 item, 2
     * button). from is the same origin code that handleAdClick takes. When the in-app download
     * manager is allowed, existing download info is routed to DownloadManager; otherwise a new
     * download is requested through AppUtil.
     */
    void handleButtonClick(Context context, DownloadShortInfo info,
                           DownloadInfoChangeListener downloadInfoListener, long adId, long adClicFrom, JSONObject extJson, int from) {
        if (PatchProxy.isSupport(new Object[]{context, info, downloadInfoListener, new Long(adId), new Long(adClicFrom), extJson, new Integer(from)}, this, changeQuickRedirect, false, 39327, new Class[]{Context.class, DownloadShortInfo.class, DownloadInfoChangeListener.class, Long.TYPE, Long.TYPE, JSONObject.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, info, downloadInfoListener, new Long(adId), new Long(adClicFrom), extJson, new Integer(from)}, this, changeQuickRedirect, false, 39327, new Class[]{Context.class, DownloadShortInfo.class, DownloadInfoChangeListener.class, Long.TYPE, Long.TYPE, JSONObject.class, Integer.TYPE}, Void.TYPE);
            return;
        }

        String clickEvent = null;
        String downloadEvent = null;
        // Uses download labels that partly differ from handleAdClick. For example, from 1 gives
        // download label "feed_download_ad" here but "embeded_ad" there, and from 3 gives
        // "comment_download_ad".
        switch (from) {
            case 1:
                clickEvent = "embeded_ad";
                downloadEvent = "feed_download_ad";
                break;
            case 2:
            case 5:
                clickEvent = "detail_ad";
                downloadEvent = "detail_download_ad";
                break;
            case 3:
                clickEvent = "comment_ad";
                downloadEvent = "comment_download_ad";
                break;
            case 4:
                clickEvent = "wap";
                downloadEvent = "wap";
                break;
            case 6:
                clickEvent = "detail_download_ad";
                downloadEvent = "detail_download_ad";
                break;
            case 7:
                clickEvent = "feed_download_ad";
                downloadEvent = "feed_download_ad";
                break;
            default:
                clickEvent = null;
                downloadEvent = null;
                break;
        }

        setEventPosition(from);

        // A button press on a failed download (status 16) logs a restart. Origin 7 logs "click"
        // and "click_start"; origin 6 logs only "click_start"; other origins log nothing here.
        if (adClicFrom == CLICK_TYPE_BUTTON && info != null
                && info.status == 16) {
            if (from == 7) {
                onClickEvent(context, downloadEvent, "click", mId, 2, extJson, from);
                onClickEvent(context, downloadEvent, "click_start", mId, 2, extJson, from);
            } else if (from == 6) {
                onClickEvent(context, downloadEvent, "click_start", mId, 2, extJson, from);
            }
        }

        // Logged once per instance. Later button presses skip it because the flag stays true.
        if (adClicFrom == CLICK_TYPE_BUTTON && !mHasSendButtonClick) {
            onClickEvent(context, clickEvent, "click", mId, 2, extJson, from);
            mHasSendButtonClick = true;
        }

        //如果可以使用内置的下载器，这里用内置的
        if (AppData.inst().getAllowInsideDownloadManager()) {
            if (info != null && !AppUtil.isAppUpgrade(context, mVersionCode, mPackage)) {

                // DownloadManager receives the status as it was before the adjustment below.
                DownloadManager.inst().handleStatusClick(context, info.status, info.id, null);

                // The timing bookkeeping and listener registration below apply only to a
                // non-negative download id.
                if (info.id >= 0) {
                    // This writes to the caller's info object. A download with no bytes received
                    // is treated as failed (16) from here on, including by onDownloadStatusEvent
                    // below.
                    if (info.currentBytes == 0) {
                        info.status = 16;
                    }

                    // 统计已经下载的时间
                    switch (info.status) {
                        case 1:
                        case 2: {
                            // For pending or running downloads, the time since startTime is added
                            // to spendTime and the clock restarts. For example, with spendTime
                            // 500, startTime 1000 and a current time of 4000, spendTime becomes
                            // 3500 and startTime becomes 4000 before the record is saved.
                            AppDownloadInfoManager.AppDownloadInfo downloadInfo = AppDownloadInfoManager.getDownloadInfoByAdId(mId);
                            Logger.d("AppAd, handleButtonClick, mId = " + mId + ", DownloadManager.STATUS_PENDING or DownloadManager.STATUS_RUNNING");
                            if (downloadInfo != null) {
                                downloadInfo.spendTime += (System.currentTimeMillis() - downloadInfo.startTime);
                                downloadInfo.startTime = System.currentTimeMillis();
                                Logger.d("AppAd, handleButtonClick, mId = " + mId + ", DownloadManager.STATUS_PENDING or DownloadManager.STATUS_RUNNING, info.spendTime" + downloadInfo.spendTime);
                                AppDownloadInfoManager.saveOrRemoveDownInfoToFile(downloadInfo, false);
                            }
                            break;
                        }
                        case 4: {
                            Logger.d("AppAd, handleButtonClick, mId = " + mId + ", DownloadManager.STATUS_PAUSED");
                            AppDownloadInfoManager.AppDownloadInfo downloadInfo = AppDownloadInfoManager.getDownloadInfoByAdId(mId);
                            if (downloadInfo != null) {
                                // For a paused download only startTime is reset, so the paused
                                // interval is not counted in spendTime.
                                downloadInfo.startTime = System.currentTimeMillis();
                                AppDownloadInfoManager.saveOrRemoveDownInfoToFile(downloadInfo, false);
                            }
                            break;
                        }
                        case 16: {
                            Logger.d("AppAd, handleButtonClick, mId = " + mId + ", DownloadManager.STATUS_FAILED");
                            // For a failed download, a new record with the current time and zero
                            // spent time replaces any old one, and "download_failed" is logged.
                            AppDownloadInfoManager.saveOrRemoveDownInfoToFile(new AppDownloadInfoManager.AppDownloadInfo(mId, System.currentTimeMillis(), 0), false);
                            MobAdClickCombiner.onAdEvent(context, downloadEvent, "download_failed",
                                    mId, 0, extJson, mEventPosition);
                            break;
                        }
                    }
                }

                // Only button clicks report the status event. Exceptions from it are swallowed, so
                // listener registration still happens.
                if (adClicFrom == 2) {
                    try {
                        onDownloadStatusEvent(info, context, downloadEvent,
                                "", adId, adClicFrom, extJson, from);
                    } catch (Exception e) {
                    }
                }

                // Re-registers the caller's listener for this download id, keyed by the ad id as a
                // string, so that progress updates reach it.
                if (info.id >= 0 && downloadInfoListener != null) {
                    DownloadManager.inst().registerDownloadListener(context, info.id, downloadInfoListener,
                            String.valueOf(mId), from, mLogExtra);
                }
            } else {
                // No usable info, or the app needs an upgrade, so a new download is requested. The
                // JSON carries the click label and {"url", "ad_id"}.
                JSONObject downloadJson = new JSONObject();
                JSONObject extJsonObject = new JSONObject();
                try {
                    extJsonObject.put("url", mDownloadUrl);
                    extJsonObject.put("ad_id", mId);
                    downloadJson.put("label", clickEvent);
                    downloadJson.put("ext_json", extJsonObject);
                } catch (JSONException e) {
                }
                // On API 23 and above, the storage write permission is requested first. This works
                // only when the context is an Activity; any other context starts no download.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (context instanceof Activity) {
                        final String eventTag = downloadEvent;
                        final String clickEventTag = clickEvent;
                        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult((Activity) context, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                new PermissionsResultAction() {
                                    @Override
                                    public void onGranted() {
                                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39334, new Class[0], Void.TYPE)) {
                                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39334, new Class[0], Void.TYPE);
                                            return;
                                        }
                                        // A non-negative id counts as a started download. The
                                        // record is saved, the listener is registered and
                                        // "click_start" is logged only when a listener was
                                        // supplied.
                                        long downloadId = AppUtil.downloadUrlLink(mDownloadUrl, mAppName, context, true, downloadJson);
                                        if (downloadId >= 0 && downloadInfoListener != null) {
                                            AppDownloadInfoManager.saveOrRemoveDownInfoToFile(new AppDownloadInfoManager.AppDownloadInfo(mId, System.currentTimeMillis(), 0), false);
                                            DownloadManager.inst().registerDownloadListener(context, downloadId,
                                                    downloadInfoListener, String.valueOf(mId), from, mLogExtra);
                                            MobAdClickCombiner.onAdEvent(context, eventTag, "click_start",
                                                    mId, 0, extJson, mEventPosition);
                                            // A button click from the feed (from 1) also logs
                                            // "feeds_download" with position 2.
                                            if (adClicFrom == 2 && from == 1) {
                                                MobAdClickCombiner.onAdEvent(context, clickEventTag, "feeds_download",
                                                        mId, 0, extJson, 2);
                                            }
                                            // After a download starts, non-empty alert text
                                            // switches later item clicks to control mode in
                                            // handleAdClick.
                                            if (!StringUtils.isEmpty(mAlertText)) {
                                                mHasShowDialog = true;
                                            }
                                        } else if (downloadId < 0) {
                                            // A negative id from AppUtil.downloadUrlLink is
                                            // reported as "download_failed".
                                            MobAdClickCombiner.onAdEvent(context, eventTag, "download_failed",
                                                    mId, 0, extJson, mEventPosition);
                                        }

                                    }

                                    @Override
                                    public void onDenied(String permission) {
                                    }
                                });
                    }
                } else {
                    // Below API 23 the download starts directly, following the same success and
                    // failure rules as the permission callback above.
                    long downloadId = AppUtil.downloadUrlLink(mDownloadUrl, mAppName, context, true, downloadJson);
                    if (downloadId >= 0 && downloadInfoListener != null) {
                        AppDownloadInfoManager.saveOrRemoveDownInfoToFile(new AppDownloadInfoManager.AppDownloadInfo(mId, System.currentTimeMillis(), 0), false);
                        DownloadManager.inst().registerDownloadListener(context, downloadId,
                                downloadInfoListener, String.valueOf(mId), from, mLogExtra);
                        MobAdClickCombiner.onAdEvent(context, downloadEvent, "click_start", mId, 0, extJson,
                                mEventPosition);
                        if (adClicFrom == 2 && from == 1) {
                            MobAdClickCombiner.onAdEvent(context, clickEvent, "feeds_download", mId, 0, extJson, 2);
                        }
                        if (!StringUtils.isEmpty(mAlertText)) {
                            mHasShowDialog = true;
                        }
                    } else if (downloadId < 0) {
                        MobAdClickCombiner.onAdEvent(context, downloadEvent, "download_failed", mId, 0, extJson,
                                mEventPosition);
                    }
                }
            }
        } else {
            // Without the in-app download manager, only the download request and the timing record
            // happen. No events are logged and no listener is registered.
            JSONObject downloadJson = new JSONObject();
            JSONObject extJsonObject = new JSONObject();
            try {
                extJsonObject.put("url", mDownloadUrl);
                extJsonObject.put("ad_id", mId);
                downloadJson.put("label", clickEvent);
                downloadJson.put("ext_json", extJsonObject);
            } catch (JSONException e) {
            }
            if (Build.VERSION.SDK_INT >= 23) {
                if (context instanceof Activity) {
                    PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult((Activity) context, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            new PermissionsResultAction() {
                                @Override
                                public void onGranted() {
                                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39335, new Class[0], Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39335, new Class[0], Void.TYPE);
                                        return;
                                    }
                                    long downloadId = AppUtil.downloadUrlLink(mDownloadUrl, mAppName, context, true, downloadJson);
                                    // A non-negative download id starts a fresh timing record for
                                    // this ad.
                                    if (downloadId >= 0) {
                                        AppDownloadInfoManager.saveOrRemoveDownInfoToFile(new AppDownloadInfoManager.AppDownloadInfo(mId, System.currentTimeMillis(), 0), false);
                                    }
                                }

                                @Override
                                public void onDenied(String permission) {

                                }
                            });
                }
            } else {
                long downloadId = AppUtil.downloadUrlLink(mDownloadUrl, mAppName, context, true, downloadJson);
                if (downloadId >= 0) {
                    AppDownloadInfoManager.saveOrRemoveDownInfoToFile(new AppDownloadInfoManager.AppDownloadInfo(mId, System.currentTimeMillis(), 0), false);
                }
            }
        }
    }

    /**
     * Opens mWebUrl in BrowserActivity. When the in-app download manager is allowed, it also
     * passes the download details that the page needs for this ad.
     */
    public void openDetailPage(Context context, int from) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(from)}, this, changeQuickRedirect, false, 39328, new Class[]{Context.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(from)}, this, changeQuickRedirect, false, 39328, new Class[]{Context.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Non-HTTP or empty URLs open nothing.
        if (!TTUtils.isHttpUrl(mWebUrl))
            return;

        Intent detailIntent = new Intent(context, BrowserActivity.class);
        detailIntent.setData(Uri.parse(mWebUrl));
        if (!StringUtils.isEmpty(mWebTitle)) {
            detailIntent.putExtra("title", mWebTitle);
        }

        // These extras are added only when the in-app download manager is allowed, so the page
        // receives the ad id, origin, download URL, app name, package and log extra only in that
        // mode.
        if (AppData.inst().getAllowInsideDownloadManager()) {

            detailIntent.putExtra("bundle_is_from_app_ad", true);

            detailIntent.putExtra("bundle_app_ad_from", from);

            detailIntent.putExtra("bundle_download_url", mDownloadUrl);
            detailIntent.putExtra("bundle_download_app_name", mAppName);
            detailIntent.putExtra("bundle_app_package_name", mPackage);
            detailIntent.putExtra("bundle_download_app_extra", String.valueOf(mId));
            detailIntent.putExtra("bundle_download_app_log_extra", mLogExtra);
            detailIntent.putExtra("ad_id", mId);

        }

        // Added to every intent, regardless of download mode.
        detailIntent.putExtra("use_swipe", true);

        context.startActivity(detailIntent);

    }

    /**
     * Reports an event through MobAdClickCombiner, using mEventPosition from the most recent
     * setEventPosition call as the position.
     */
    public void onClickEvent(Context context, String category, String label, long value, long from,
                             JSONObject extJson, int mobPostion) {
        if (PatchProxy.isSupport(new Object[]{context, category, label, new Long(value), new Long(from), extJson, new Integer(mobPostion)}, this, changeQuickRedirect, false, 39329, new Class[]{Context.class, String.class, String.class, Long.TYPE, Long.TYPE, JSONObject.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, category, label, new Long(value), new Long(from), extJson, new Integer(mobPostion)}, this, changeQuickRedirect, false, 39329, new Class[]{Context.class, String.class, String.class, Long.TYPE, Long.TYPE, JSONObject.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        MobAdClickCombiner.onAdEvent(context, category, label, value, from, extJson, mEventPosition);
    }

    /**
     * Maps an origin code to a position. Origins 1 and 7 give 2; origins 2, 5 and 6 give 1; origin
     * 4 gives 5; origin 3 and unknown codes give 0.
     */
    private void setEventPosition(int form) {
        // Reset first so that an unknown code cannot keep the position from an earlier call.
        mEventPosition = 0;

        switch (form) {
            case 1:
            case 7:
                mEventPosition = 2;
                break;
            case 3:
                mEventPosition = 0;
                break;
            case 4:
                mEventPosition = 5;
                break;
            case 2:
            case 5:
            case 6:
                mEventPosition = 1;
                break;
            default:
                break;
        }
    }

    public void onSubModelClickEvent(Context context, String category, String label, long value,
                                     long from, JSONObject extJson, int clickType) {
    }

    /**
     * Logs the action implied by tapping a download in its current status. info must be non-null
     * because its status is read without a check.
     */
    public void onDownloadStatusEvent(DownloadShortInfo info, Context context, String category,
                                      String label, long value, long from, JSONObject extJson, int clickType) {
        if (PatchProxy
                .isSupport(
                        new Object[]{info, context, category, label, new Long(value),
                                new Long(from), extJson, new Integer(clickType)}, this,
                        changeQuickRedirect, false, 39330, new Class[]{
                                DownloadShortInfo.class, Context.class, String.class, String.class,
                                long.class, long.class, JSONObject.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{info, context, category, label, new Long(value),
                    new Long(from), extJson, new Integer(clickType)}, this, changeQuickRedirect,
                    false, 39330, new Class[]{DownloadShortInfo.class, Context.class, String.class,
                            String.class, long.class, long.class, JSONObject.class, int.class}, void.class);
            return;
        }
        // Statuses 1 and 2 (pending or running) log "click_pause", status 4 (paused) logs
        // "click_continue", and other statuses other than 8 log nothing.
        int status = info.status;
        switch (status) {
            case 1:
            case 2:
                MobAdClickCombiner.onAdEvent(context, category, "click_pause", value,
                        from, extJson, mEventPosition);
                break;
            case 4:
                MobAdClickCombiner.onAdEvent(context, category, "click_continue", value,
                        from, extJson, mEventPosition);
                break;
            case 8:
                // For status 8, nothing is logged when clickType is 2. Otherwise "click_open" is
                // logged if mPackage is installed, and "click_install" if it is not.
                if (clickType != 2) {
                    if (ToolUtils.isInstalledApp(context, mPackage)) {
                        MobAdClickCombiner.onAdEvent(context, category, "click_open",
                                value, from, extJson, mEventPosition);
                    } else {
                        MobAdClickCombiner.onAdEvent(context, category,
                                "click_install", value, from, extJson, mEventPosition);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Accepts exactly the display types 1 through 4.
     */
    public static boolean isDisplayTypeValid(int displayType) {
        return displayType == 2
                || displayType == 1
                || displayType == 4
                || displayType == 3;
    }
}
