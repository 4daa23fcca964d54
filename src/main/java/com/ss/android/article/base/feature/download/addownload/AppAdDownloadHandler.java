/*
 * Drives one app-download ad item. A click becomes one of three actions: opening the installed
 * app, opening a web detail page, or acting on a download (starting, pausing, resuming or
 * installing it). Download progress becomes calls on an AdDownloadStatusChangeListener. setAdData
 * stores the model and event configure, then calls onResume, which registers on the message bus
 * and starts a QueryDownloadInfoTask; its result seeds mDownloadShortInfo, the cached last-known
 * status that click handling and UI refresh both read. Progress reports enter through
 * downloadInfoChange, are packed into Messages for a main-looper WeakHandler, and reach the
 * listener in handleMsg only while mIsResume is true. Most methods first ask PatchProxy.isSupport
 * whether to forward the call through accessDispatch, and skip their own body when it does.
 */
package com.ss.android.article.base.feature.download.addownload;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.bytedance.article.common.monitor.stack.ExceptionMonitor;
import com.bytedance.article.common.utils.TTUtils;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.bytedance.common.utility.concurrent.AsyncTaskUtils;
import com.bytedance.ttstat.JsonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.R;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.download.model.AdDownloadModel;
import com.ss.android.article.base.feature.download.model.AdDownloadStatusChangeListener;
import com.ss.android.article.base.feature.download.model.IDownloadEventConfigure;
import com.ss.android.article.base.feature.download.model.WebviewDownloadModel;
import com.ss.android.article.base.utils.ViewUtils;
import com.ss.android.common.app.permission.PermissionsManager;
import com.ss.android.common.app.permission.PermissionsResultAction;
import com.ss.android.common.download.DownloadInfoChangeListener;
import com.ss.android.common.download.DownloadShortInfo;
import com.ss.android.common.util.ToastUtils;
import com.ss.android.common.util.ToolUtils;
import com.ss.android.download.DownloadManager;
import com.ss.android.download.DownloadNotifier;
import com.ss.android.messagebus.BusProvider;
import com.ss.android.messagebus.Subscriber;
import com.ss.android.newmedia.activity.browser.BrowserActivity;
import com.ss.android.newmedia.download.addownload.AdDeepLink;
import com.ss.android.newmedia.download.addownload.AdDeepLinkManager;
import com.ss.android.newmedia.download.common.AppDownloadInfoManager;
import com.ss.android.newmedia.util.AppUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;

public class AppAdDownloadHandler implements WeakHandler.IHandler, DownloadInfoChangeListener {
    /**
     * Static hook read by the PatchProxy.isSupport checks at the top of most methods; while those
     * checks report no support, each method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = AppAdDownloadHandler.class.getSimpleName();

    /**
     * Click kinds accepted by handleAdClick; any other value is ignored after the open-app attempt
     * has run.
     */
    public static final int CLICK_TYPE_ITEM = 1;
    public static final int CLICK_TYPE_BUTTON = 2;

    /**
     * Values for Message.what that tell handleMsg whether a status came from the download listener
     * or was produced locally after a click, because the two sources use different codes in arg1.
     */
    private static final int MSG_STATUS_CHANGED_FROM_LISTENER = 1;
    private static final int MSG_STATUS_CHANGED_FROM_CLICK = 2;

    private Context mContext;
    private AdDownloadModel mDownloadModel;
    private IDownloadEventConfigure mEventConfigure;
    private AdDownloadStatusChangeListener mStatusChangeListener;
    /**
     * A null value means idle, as isStatusIdle reports; it is filled by the query task and by
     * downloadInfoChange, and cleared when the query result is unusable or shows a failed
     * download.
     */
    private DownloadShortInfo mDownloadShortInfo; //用于记录上次下载状态
    /**
     * Scene value copied from the event configure; when it equals 1, tryHandleButtonClick shows a
     * denial toast instead of opening the detail page for an installed app.
     */
    private int mAppAdScene;
    //may be null
    private AdDeepLink mDeepLink;
    /**
     * True between onResume and onPause; handleMsg and syncDownloadStatus drop their work while it
     * is false.
     */
    private boolean mIsResume;

    /**
     * Id of the download this handler follows; downloadInfoChange discards reports for any other
     * id. It is set by beginDownload or by setDownloadId.
     */
    private long mDownloadId;
    /**
     * The latest status query. Starting a new query cancels an unfinished earlier one, so only one
     * result at a time reconciles mDownloadShortInfo.
     */
    private QueryDownloadInfoTask mInfoTask;
    /**
     * Created on the main looper with this handler as its IHandler; messages posted by
     * sendUiChangeMessage are handled in handleMsg, and onPause removes any that are still queued.
     */
    private final WeakHandler mDownloadInfoChangeHandler =
            new WeakHandler(Looper.getMainLooper(), this);

    /**
     * With this constructor, setContext and setStatusChangeListener must be called before anything
     * works: handleAdClick returns at once without a context, and downloadInfoChange and handleMsg
     * drop updates without a listener.
     */
    public AppAdDownloadHandler() {
    }

    public AppAdDownloadHandler(Context context, AdDownloadStatusChangeListener statusChangeListener) {
        this.mContext = context;
        mStatusChangeListener = statusChangeListener;
    }

    public AppAdDownloadHandler setContext(Context context) {
        mContext = context;
        return this;
    }

    public AppAdDownloadHandler setStatusChangeListener(AdDownloadStatusChangeListener statusChangeListener) {
        mStatusChangeListener = statusChangeListener;
        return this;
    }

    /**
     * Both arguments are dereferenced here, so neither may be null. Ending with onResume means
     * that setting ad data also registers on the bus and queries the status for the new download
     * URL, so the context should be set first; the query returns null without it.
     */
    public AppAdDownloadHandler setAdData(AdDownloadModel downloadModel,
                                          IDownloadEventConfigure configure) {
        if (PatchProxy.isSupport(new Object[]{downloadModel, configure}, this, changeQuickRedirect, false, 37687, new Class[]{AdDownloadModel.class, IDownloadEventConfigure.class}, AppAdDownloadHandler.class)) {
            return (AppAdDownloadHandler) PatchProxy.accessDispatch(new Object[]{downloadModel, configure}, this, changeQuickRedirect, false, 37687, new Class[]{AdDownloadModel.class, IDownloadEventConfigure.class}, AppAdDownloadHandler.class);
        }
        mDownloadModel = downloadModel;
        mDeepLink = mDownloadModel.getDeepLink();
        mEventConfigure = configure;
        mAppAdScene = mEventConfigure.getAppAdScene();
        onResume();
        return this;
    }

    public long getDownloadAdId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37688, new Class[0], Long.TYPE)) {
            return (Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37688, new Class[0], Long.TYPE);
        }
        // Returns 0 until setAdData has supplied a model.
        return mDownloadModel == null ? 0 : mDownloadModel.getId();
    }

    public String getDownloadUrl() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37689, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37689, new Class[0], String.class);
        }
        // Returns the empty string until a model is set.
        return mDownloadModel == null ? "" : mDownloadModel.getDownloadUrl();
    }

    public void handleAdClick(int clickType) {
        if (PatchProxy.isSupport(new Object[]{new Integer(clickType)}, this, changeQuickRedirect, false, 37690, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(clickType)}, this, changeQuickRedirect, false, 37690, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Clicks before setAdData, or without a context, do nothing.
        if (mContext == null || mDownloadModel == null) {
            return;
        }
        // When the link mode allows normal links and the app can be launched, the launch completes
        // the click, and no download or detail page follows.
        boolean allowedNormalLink = AppAdDownloadManager.isAllowNormalLink(mDownloadModel.getLinkMode());
        if (allowedNormalLink && canOpenByUrlOrPackage()) {
            return;
        }
        // Status 8 is what this handler treats as a finished download. It is read from the cached
        // status, so it stays false while nothing is cached.
        boolean isFinished = false;
        if (mDownloadShortInfo != null && mDownloadShortInfo.status == 8) {
            isFinished = true;
        }
        boolean appInstalled = ToolUtils.isInstalledApp(mContext, mDownloadModel.getPackageName());

        // The installed check runs before the switch, so both click paths see the same snapshot of
        // whether the package is on the device.
        switch (clickType) {
            case CLICK_TYPE_ITEM:
                tryHandleItemClick(allowedNormalLink, isFinished, appInstalled);
                break;
            case CLICK_TYPE_BUTTON:
                tryHandleButtonClick(allowedNormalLink, appInstalled);
                break;
            default:
                break;
        }
    }

    /**
     * Tries to launch the advertised app and sends the matching event. With no deep-link open URL
     * it launches by package name and sends a click-open event; with an open URL it launches
     * through that URL and sends an open event. Returns false when the launch reports failure; a
     * failed open-URL launch does not fall back to a package-only launch here.
     */
    private boolean canOpenByUrlOrPackage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37691, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37691, new Class[0], Boolean.TYPE);
        }
        String openUrl = mDeepLink == null ? "" : mDeepLink.getOpenUrl();
        if (StringUtils.isEmpty(openUrl)) {
            if (AppUtil.startAdsAppActivity(mContext, null, mDownloadModel.getPackageName(),
                    mDownloadModel.getLogExtra(), mDownloadModel.getId())) {
                if (mEventConfigure != null) {
                    mEventConfigure.sendClickOpenEvent();
                }
                return true;
            }
        } else if (AppUtil.startAdsAppActivity(mContext, openUrl,
                mDownloadModel.getPackageName(), mDownloadModel.getLogExtra(),
                mDownloadModel.getId())) {
            if (mEventConfigure != null) {
                mEventConfigure.sendOpenEvent();
            }
            return true;
        }
        return false;
    }

    /**
     * Only an installed app with normal links disallowed takes the first branch. For example,
     * installed true, allowedNormalLink false and scene 2 send sendClickItemEvent(1L) and open the
     * detail page, while scene 1 only shows the toast. When installed and normal links are
     * allowed, handleAdClick has already tried to launch the app and failed before this runs.
     */
    private void tryHandleButtonClick(boolean allowedNormalLink, boolean appInstalled) {
        if (PatchProxy.isSupport(new Object[]{new Byte(allowedNormalLink ? (byte) 1 : (byte) 0), new Byte(appInstalled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 37692, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(allowedNormalLink ? (byte) 1 : (byte) 0), new Byte(appInstalled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 37692, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        if (appInstalled && !allowedNormalLink) {
            //app已安装，并且类型为通投时，视为点击打开三方应用
            if (mAppAdScene == 1) {
                ToastUtils.showToast(mContext, R.string.ad_download_open_third_app_denied);
            } else {
                if (mEventConfigure != null) {
                    mEventConfigure.sendClickItemEvent(1L);
                }
                openDetailPage();
            }
        } else {
            //app未安装，视为点击下载
            //app已安装，并且类型不为通投时，视为点击下载
            handleButtonClick();
        }
    }

    /**
     * The item click event is sent first on every path. Only a finished download that is either
     * not installed or allowed normal links goes to handleButtonClick; for example, finished true,
     * installed true and normal links false open the detail page, and an unfinished download
     * always opens the detail page.
     */
    private void tryHandleItemClick(boolean allowedNormalLink, boolean isFinished,
                                    boolean appInstalled) {
        if (PatchProxy.isSupport(new Object[]{new Byte(allowedNormalLink ? (byte) 1 : (byte) 0), new Byte(isFinished ? (byte) 1 : (byte) 0), new Byte(appInstalled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 37693, new Class[]{Boolean.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(allowedNormalLink ? (byte) 1 : (byte) 0), new Byte(isFinished ? (byte) 1 : (byte) 0), new Byte(appInstalled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 37693, new Class[]{Boolean.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }

        if (mEventConfigure != null) {
            mEventConfigure.sendClickItemEvent(1L);
        }
        if (isFinished && (!appInstalled || allowedNormalLink)) {
            handleButtonClick();
        } else {
            openDetailPage();
        }
    }

    /**
     * Starts or advances the download, either through the inside-manager path or through the
     * permission check, and then records a deep link when the link mode allows it, whatever the
     * first step did. Because the permission result can arrive later, the deep link may be
     * recorded before the download actually starts.
     */
    private void handleButtonClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37694, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37694, new Class[0], Void.TYPE);
            return;
        }
        if (AppData.inst().getAllowInsideDownloadManager()) {
            handleAllowInsideDownload();
        } else {
            checkPermissionForDownload();
        }

        if (AppAdDownloadManager.isAllowDeepLink(mDownloadModel.getLinkMode())) {
            handleDeepLink();
        }
    }

    /**
     * Stores a new AdDeepLink keyed by package name that carries only the ad id, open URL and log
     * extra; the web URL and title are not copied. Does nothing when the ad has no deep link.
     */
    private void handleDeepLink() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37695, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37695, new Class[0], Void.TYPE);
            return;
        }
        if (mDownloadModel != null && mDeepLink != null) {
            AdDeepLink deepLink = new AdDeepLink();
            deepLink.setId(mDownloadModel.getId());
            deepLink.setOpenUrl(mDeepLink.getOpenUrl());
            deepLink.setLogExtra(mDownloadModel.getLogExtra());
            AdDeepLinkManager.inst().addDeepLink(mDownloadModel.getPackageName(), deepLink);
        }
    }

    /**
     * 应用内下载处理逻辑
     */
    private void handleAllowInsideDownload() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37696, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37696, new Class[0], Void.TYPE);
            return;
        }
        // With no cached status, a fresh download starts behind the permission check. Otherwise
        // DownloadManager.handleStatusClick acts on the existing download id and the event for the
        // cached status is sent. The listener is then registered again, so progress for that id
        // keeps reaching downloadInfoChange.
        if (mDownloadShortInfo == null) {
            checkPermissionForDownload();
        } else {
            DownloadManager.handleStatusClick(mContext, mDownloadShortInfo.status,
                    mDownloadShortInfo.id, mDownloadModel.getPackageName());

            sendAppClickEvent();

            // Registration is skipped for a negative id and when no event configure is set.
            if (mDownloadShortInfo != null && mDownloadShortInfo.id >= 0 && mEventConfigure != null) {
                DownloadNotifier.inst(mContext).registerDownloadListener(mDownloadShortInfo.id,
                        this, String.valueOf(mDownloadModel.getId()), 0, mDownloadModel.getLogExtra());
            }
        }
    }

    /**
     * True while no status is cached: before the first query result arrives, and after the query
     * task clears the cache.
     */
    public boolean isStatusIdle() {
        return mDownloadShortInfo == null;
    }

    /**
     * On API 23 and above, permission to write storage is requested at runtime through the
     * activity behind mContext, and beginDownload runs only once it is granted. A denial shows a
     * toast and sends the storage-deny event, and no download starts. Older versions start the
     * download directly.
     */
    private void checkPermissionForDownload() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37697, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37697, new Class[0], Void.TYPE);
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(ViewUtils.getActivity(mContext),
                    new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},
                    new PermissionsResultAction() {
                        @Override
                        public void onGranted() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37710, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37710, new Class[0], Void.TYPE);
                                return;
                            }
                            beginDownload();
                        }

                        @Override
                        public void onDenied(String permission) {
                            if (PatchProxy.isSupport(new Object[]{permission}, this, changeQuickRedirect, false, 37711, new Class[]{String.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{permission}, this, changeQuickRedirect, false, 37711, new Class[]{String.class}, Void.TYPE);
                                return;
                            }
                            ToastUtils.showToast(AppAdDownloadHandler.this.mContext, R.string.ad_download_permission_denied);
                            if (AppAdDownloadHandler.this.mEventConfigure != null) {
                                AppAdDownloadHandler.this.mEventConfigure.sendStorageDenyEvent();
                            }
                        }

                    });
        } else {
            beginDownload();
        }
    }

    /**
     * Sends the event for what a click on an existing download meant, chosen from the cached
     * status, and keeps the timing record held by AppDownloadInfoManager up to date. Nothing is
     * sent for a negative id.
     */
    private void sendAppClickEvent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37698, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37698, new Class[0], Void.TYPE);
            return;
        }
        if (mDownloadShortInfo.id >= 0) {
            // A download with no bytes yet is handled as status 16, the case that sends the start
            // events. This write changes the shared mDownloadShortInfo, so later reads of the
            // cached status also see 16.
            if (mDownloadShortInfo.currentBytes == 0) {
                mDownloadShortInfo.status = 16;
            }

            AppDownloadInfoManager.AppDownloadInfo appDownloadInfo = AppDownloadInfoManager.getDownloadInfoByAdId(mDownloadModel.getId());

            switch (mDownloadShortInfo.status) {
                // Status 1 or 2 sends the pause event and adds the time since the last recorded
                // start to spendTime. For example, spendTime 5000, startTime 100000 and a current
                // time of 103000 give spendTime 8000 and a new startTime of 103000.
                case 1:
                case 2:
                    if (appDownloadInfo != null) {
                        //spendTime累积上次保存以来到现在的时间，startTime记录本次操作时间
                        appDownloadInfo.spendTime = appDownloadInfo.spendTime + System.currentTimeMillis() - appDownloadInfo.startTime;
                        appDownloadInfo.startTime = System.currentTimeMillis();
                        AppDownloadInfoManager.saveOrRemoveDownInfoToFile(appDownloadInfo, false);
                    }
                    if (mEventConfigure != null) {
                        mEventConfigure.sendClickPauseEvent();
                    }
                    break;
                // Status 4 sends the continue event and only restarts the timing window; spendTime
                // is left unchanged, so time spent paused is not counted.
                case 4:
                    if (appDownloadInfo != null) {
                        //记录开始时间戳
                        appDownloadInfo.startTime = System.currentTimeMillis();
                        AppDownloadInfoManager.saveOrRemoveDownInfoToFile(appDownloadInfo, false);
                    }
                    if (mEventConfigure != null) {
                        mEventConfigure.sendClickContinueEvent();
                    }
                    break;
                // Status 8 sends the open event when the package is installed and the install
                // event otherwise, then passes the record to saveOrRemoveDownInfoToFile with true
                // instead of false. Both steps happen only when an event configure is set.
                case 8: {
                    if (mEventConfigure != null) {
                        if (ToolUtils.isInstalledApp(mContext, mDownloadModel.getPackageName())) {
                            mEventConfigure.sendClickOpenEvent();
                        } else {
                            mEventConfigure.sendClickInstallEvent();
                        }
                        if (appDownloadInfo != null) {
                            AppDownloadInfoManager.saveOrRemoveDownInfoToFile(appDownloadInfo, true);
                        }
                    }
                    break;
                }
                // A status of 16, including one forced above for a download with zero bytes, sends
                // the item click with 2L followed by the start event.
                case 16: {
                    if (mEventConfigure != null) {
                        //再次确认一遍状态
                        if (mDownloadShortInfo != null && mDownloadShortInfo.status == 16) {
                            mEventConfigure.sendClickItemEvent(2L);
                            mEventConfigure.sendClickStartEvent();
                        }
                    }
                    break;
                }
            }
        }
    }

    /**
     * Starts the download and reacts to the returned id, where a negative id means failure. With
     * the inside manager the handler also follows the download: it sends start events, shows the
     * active state at 0 percent and tells other handlers showing the same ad to re-query. Without
     * it, only the timing record or the failure path runs.
     */
    private void beginDownload() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37699, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37699, new Class[0], Void.TYPE);
            return;
        }
        if (AppData.inst().getAllowInsideDownloadManager()) {
            long downloadId = tryDownloadAppAd();

            if (mEventConfigure != null) {
                mEventConfigure.sendDownloadUrlEvent(mDownloadModel.getDownloadUrl());
            }

            // An id of 0 counts as success; only negative ids reach handleDownloadFailedClick.
            if (downloadId >= 0) {
                // Creates a new timing record for the ad from the ad id, the current time and 0L.
                AppDownloadInfoManager.saveOrRemoveDownInfoToFile(new AppDownloadInfoManager.AppDownloadInfo(mDownloadModel.getId(), System.currentTimeMillis(), 0L), false);

                // Must be set before the listener is registered; otherwise the first progress
                // reports would fail the id filter in downloadInfoChange and be dropped.
                mDownloadId = downloadId;
                DownloadNotifier.inst(mContext).registerDownloadListener(downloadId, this,
                        String.valueOf(mDownloadModel.getId()), 0, mDownloadModel.getLogExtra());

                if (mEventConfigure != null) {
                    mEventConfigure.sendClickItemEvent(2L);
                    mEventConfigure.sendClickStartEvent();
                }

                DownloadShortInfo shortInfo = new DownloadShortInfo();
                shortInfo.status = -1;
                // handleMsg maps click status -1 to onDownloadActive with percent 0, whatever
                // percent is passed here.
                sendUiChangeMessage(shortInfo, 0, -1,
                        MSG_STATUS_CHANGED_FROM_CLICK);

                //通知其他Item同步下载状态
                BusProvider.post(new AppAdSyncEvent(hashCode(), mDownloadModel.getId()));
            } else if (downloadId < 0) {
                handleDownloadFailedClick();
            }
        } else {
            // Without the inside manager no listener is registered and no UI message is sent, so
            // progress for this download never reaches downloadInfoChange.
            long downloadId = tryDownloadAppAd();

            if (mEventConfigure != null) {
                mEventConfigure.sendDownloadUrlEvent(mDownloadModel.getDownloadUrl());
            }

            if (downloadId >= 0) {
                AppDownloadInfoManager.saveOrRemoveDownInfoToFile(new AppDownloadInfoManager.AppDownloadInfo(mDownloadModel.getId(), System.currentTimeMillis(), 0L), false);
            } else {
                handleDownloadFailedClick();
            }
        }
    }

    /**
     * A model from a web view carries a MIME type and headers, so it uses the longer downloadAppAd
     * overload, with true and null as the last arguments; every other model is downloaded from its
     * URL and app name only. beginDownload checks the returned id for failure.
     */
    private long tryDownloadAppAd() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37700, new Class[0], Long.TYPE)) {
            return (Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37700, new Class[0], Long.TYPE);
        }
        if (mDownloadModel instanceof WebviewDownloadModel){
            WebviewDownloadModel modelOfWebview = (WebviewDownloadModel) mDownloadModel;
            return AppAdDownloadManager.downloadAppAd(modelOfWebview.getDownloadUrl(),
                    modelOfWebview.getAppName(), mContext, modelOfWebview.getMimeType(), modelOfWebview.getHeaders(), true, null);
        }
        return AppAdDownloadManager.downloadAppAd(mDownloadModel.getDownloadUrl(),
                mDownloadModel.getAppName(), mContext);
    }

    /**
     * Opens the ad's web page in BrowserActivity. Nothing happens without a deep link.
     */
    private void openDetailPage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37701, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37701, new Class[0], Void.TYPE);
            return;
        }
        if (mDeepLink == null) {
            return;
        }
        String webUrl = mDeepLink.getWebUrl();
        // A web URL that TTUtils.isHttpUrl rejects is not opened; instead, a JSON map of ad id,
        // log extra and URL is reported to ExceptionMonitor.
        if (!TTUtils.isHttpUrl(webUrl)) {
            //webUrl无效
            Map<String, Object> params = new HashMap<>();
            params.put("adId", mDownloadModel.getId());
            params.put("logExtra", mDownloadModel.getLogExtra());
            params.put("url", webUrl);
            String paramStr = JsonUtils.mapToJSONString(params);
            ExceptionMonitor.ensureNotReachHere(paramStr);
            return;
        }
        Intent intent = new Intent(mContext, BrowserActivity.class);
        intent.setData(Uri.parse(webUrl));
        if (!StringUtils.isEmpty(mDeepLink.getWebTitle())) {
            intent.putExtra("title", mDeepLink.getWebTitle());
        }
        // With the inside manager, the page also receives the download, app and deep-link fields
        // as extras; without it, only the URL, the optional title and use_swipe are passed.
        if (AppData.inst().getAllowInsideDownloadManager()) {
            intent.putExtra("bundle_is_from_app_ad", true);
            if (mEventConfigure != null) {
                intent.putExtra("bundle_app_ad_event", mEventConfigure.getClickEventTag());
            }
            intent.putExtra("bundle_download_url", mDownloadModel.getDownloadUrl());
            intent.putExtra("bundle_download_app_name", mDownloadModel.getAppName());
            intent.putExtra("bundle_app_package_name", mDownloadModel.getPackageName());
            intent.putExtra("bundle_download_app_extra", String.valueOf(mDownloadModel.getId()));
            intent.putExtra("bundle_download_app_log_extra", mDownloadModel.getLogExtra());
            intent.putExtra("ad_id", mDownloadModel.getId());
            intent.putExtra("bundle_link_mode", mDownloadModel.getLinkMode());
            intent.putExtra("bundle_deeplink_open_url", mDeepLink.getOpenUrl());
            intent.putExtra("bundle_deeplink_web_url", mDeepLink.getWebUrl());
            intent.putExtra("bundle_deeplink_web_title", mDeepLink.getWebTitle());
        }
        intent.putExtra("use_swipe", true);
        mContext.startActivity(intent);
    }

    ////////////////////下面是下载进度监听器逻辑/////////////////////////////////

    @Override
    public void setDownloadId(long downloadId) {
        // Interface callback that replaces the id downloadInfoChange accepts.
        mDownloadId = downloadId;
    }

    /**
     * Progress callback for downloads this handler registered with DownloadNotifier. A report is
     * dropped when info is null, its id differs from mDownloadId, or no listener is set. Otherwise
     * the info becomes the cached status and a percent is derived. For example, currentBytes 250
     * and totalBytes 1000 give 0.25 and percent 25, while totalBytes -1 gives -250, which is
     * clamped to 0.
     */
    @Override
    public void downloadInfoChange(DownloadShortInfo info, int status,
                                   long extra, long failMsg, long startMsg) {
        if (PatchProxy.isSupport(new Object[]{info, new Integer(status), new Long(extra), new Long(failMsg), new Long(startMsg)}, this, changeQuickRedirect, false, 37702, new Class[]{DownloadShortInfo.class, Integer.TYPE, Long.TYPE, Long.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{info, new Integer(status), new Long(extra), new Long(failMsg), new Long(startMsg)}, this, changeQuickRedirect, false, 37702, new Class[]{DownloadShortInfo.class, Integer.TYPE, Long.TYPE, Long.TYPE, Long.TYPE}, Void.TYPE);
            return;
        }
        if (info == null || info.id != mDownloadId || mStatusChangeListener == null) {
            return;
        }
        mDownloadShortInfo = info;
        double totalBytes = 0;
        try {
            totalBytes = (double) info.currentBytes / (double) info.totalBytes;
        } catch (Exception e) {
            e.printStackTrace();
        }

        int percent = (int) (totalBytes * 100);
        if (percent < 0) {
            percent = 0;
        }

        // The status argument travels as arg1 for handleMsg to interpret under the listener
        // source.
        sendUiChangeMessage(info, percent, status, MSG_STATUS_CHANGED_FROM_LISTENER);
    }

    /**
     * Shows a failure without a real download: it sends a status-16 info as click status 3, which
     * handleMsg turns into onDownloadFailed, then sends the download-failed event.
     */
    private void handleDownloadFailedClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37703, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37703, new Class[0], Void.TYPE);
            return;
        }
        DownloadShortInfo shortInfo = new DownloadShortInfo();
        shortInfo.status = 16;
        sendUiChangeMessage(shortInfo, 0, 3, MSG_STATUS_CHANGED_FROM_CLICK);

        if (mEventConfigure != null) {
            mEventConfigure.sendDownloadFailedEvent();
        }
    }

    /**
     * Packs an update into a pooled Message: what holds the source, arg1 the status code, arg2 the
     * percent and obj the info.
     */
    private void sendUiChangeMessage(DownloadShortInfo info, int percent, int status, int source) {
        if (PatchProxy.isSupport(new Object[]{info, new Integer(percent), new Integer(status), new Integer(source)}, this, changeQuickRedirect, false, 37704, new Class[]{DownloadShortInfo.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{info, new Integer(percent), new Integer(status), new Integer(source)}, this, changeQuickRedirect, false, 37704, new Class[]{DownloadShortInfo.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        Message msg = Message.obtain();
        msg.what = source;
        msg.arg1 = status;
        msg.arg2 = percent;
        msg.obj = info;
        mDownloadInfoChangeHandler.sendMessage(msg);
    }

    /**
     * Marks the handler active and registers it on the bus so syncDownloadStatus can receive
     * events. It then restarts the status query, cancelling an unfinished earlier query so a stale
     * result cannot overwrite a newer one. Without a model, the new task is created but never run.
     */
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37705, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37705, new Class[0], Void.TYPE);
            return;
        }
        mIsResume = true;
        BusProvider.register(this);

        if (mInfoTask != null && mInfoTask.getStatus() != AsyncTask.Status.FINISHED) {
            mInfoTask.cancel(true);
        }
        mInfoTask = new QueryDownloadInfoTask();

        if (mDownloadModel != null) {
            AsyncTaskUtils.executeAsyncTask(mInfoTask, new String[]{mDownloadModel.getDownloadUrl(),
                    mDownloadModel.getPackageName()});
        }
    }

    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 37706, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 37706, new Class[0], Void.TYPE);
            return;
        }
        // Clearing the flag makes any message already being handled drop out of handleMsg, and
        // leaving the bus stops sync events from reaching this handler.
        mIsResume = false;
        BusProvider.unregister(this);

        // The download listener is unregistered only when it could have been registered, which
        // needs the inside download manager. Before the first status arrives, the started id is used.
        if (AppData.inst().getAllowInsideDownloadManager()) {
            DownloadNotifier.inst(mContext).unregisterDownloadListener(
                    mDownloadShortInfo != null ? mDownloadShortInfo.id : mDownloadId, this);
        }

        if (mInfoTask != null && mInfoTask.getStatus() != AsyncTask.Status.FINISHED) {
            mInfoTask.cancel(true);
        }

        // Removing queued messages ensures no status reaches the listener after the pause.
        mDownloadInfoChangeHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Delivers queued updates to the listener, but only while the handler is active. For listener
     * messages, arg1 1 means active and 2 means paused; 3 depends on info.status: 16 failed, 32
     * installed, and 8 either installed or finished, depending on whether the package is on the
     * device. For click messages, 1 means paused, 2 active, 3 with info.status 16 failed, and -1
     * active at 0 percent. Any other code is ignored.
     */
    @Override
    public void handleMsg(Message msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 37707, new Class[]{Message.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 37707, new Class[]{Message.class}, Void.TYPE);
            return;
        }
        if (msg == null || !mIsResume || mStatusChangeListener == null) {
            return;
        }
        int status = msg.arg1;
        int percent = msg.arg2;
        DownloadShortInfo info = (DownloadShortInfo) msg.obj;
        switch (msg.what) {
            case MSG_STATUS_CHANGED_FROM_LISTENER:
                switch (status) {
                    case 2:
                        mStatusChangeListener.onDownloadPaused(info, percent);
                        break;
                    case 3:
                        if (info.status == 16) {
                            mStatusChangeListener.onDownloadFailed(info);
                        } else if (info.status == 32) {
                            mStatusChangeListener.onInstalled(info);
                        } else if (info.status == 8) {
                            if (mDownloadModel != null) {
                                if (ToolUtils.isInstalledApp(mContext, mDownloadModel.getPackageName())) {
                                    mStatusChangeListener.onInstalled(info);
                                } else {
                                    mStatusChangeListener.onDownloadFinished(info);
                                }
                            }
                        }
                        break;
                    case 1:
                        mStatusChangeListener.onDownloadActive(info, percent);
                        break;
                }
                break;
            case MSG_STATUS_CHANGED_FROM_CLICK:
                switch (status) {
                    case 1:
                        mStatusChangeListener.onDownloadPaused(info, percent);
                        break;
                    case 2:
                        mStatusChangeListener.onDownloadActive(info, percent);
                        break;
                    case 3:
                        if (info.status == 16) {
                            mStatusChangeListener.onDownloadFailed(info);
                        }
                        break;
                    case -1:
                        mStatusChangeListener.onDownloadActive(info, 0);
                        break;

                }
                break;

        }
    }

    /**
     * Maps a queried status to one listener call, and null means idle. A total size of 0 or less
     * counts as failed unless the status is 8, so the status-8 info built in onPostExecute skips
     * that check. For example, currentBytes 400, totalBytes 800 and status 4 give percent 50 and
     * onDownloadPaused.
     */
    private void refreshUIFromShortInfo(DownloadShortInfo shortInfo) {
        if (PatchProxy.isSupport(new Object[]{shortInfo}, this, changeQuickRedirect, false, 37708, new Class[]{DownloadShortInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{shortInfo}, this, changeQuickRedirect, false, 37708, new Class[]{DownloadShortInfo.class}, Void.TYPE);
            return;
        }
        if (mStatusChangeListener == null) {
            return;
        }

        if (shortInfo == null) {
            mStatusChangeListener.onIdle();
            return;
        }

        if (shortInfo.totalBytes <= 0 && shortInfo.status != 8) {
            mStatusChangeListener.onDownloadFailed(shortInfo);
            return;
        }

        double totalBytes = 0;
        try {
            totalBytes = (double) shortInfo.currentBytes / (double) shortInfo.totalBytes;
        } catch (Exception e) {
            e.printStackTrace();
        }

        //总长度未知时, currentBytes/totalBytes 会出现负数
        int percent = (int) (totalBytes * 100);
        if (percent < 0) {
            percent = 0;
        }

        switch (shortInfo.status) {
            case 1:
            case 2: {
                mStatusChangeListener.onDownloadActive(shortInfo, percent);
                break;
            }
            case 4: {
                mStatusChangeListener.onDownloadPaused(shortInfo, percent);
                break;
            }
            case 16: {
                mStatusChangeListener.onDownloadFailed(shortInfo);
                break;
            }
            case 8: {
                // A finished download whose package is already on the device is shown as
                // installed.
                if (ToolUtils.isInstalledApp(mContext, mDownloadModel.getPackageName())) {
                    mStatusChangeListener.onInstalled(shortInfo);
                } else {
                    mStatusChangeListener.onDownloadFinished(shortInfo);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Re-queries the status when another handler has started a download for the same ad, so items
     * showing that ad stay in step.
     */
    @Subscriber
    public void syncDownloadStatus(AppAdSyncEvent syncEvent) {
        if (PatchProxy.isSupport(new Object[]{syncEvent}, this, changeQuickRedirect, false, 37709, new Class[]{AppAdSyncEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{syncEvent}, this, changeQuickRedirect, false, 37709, new Class[]{AppAdSyncEvent.class}, Void.TYPE);
            return;
        }
        if (!mIsResume || syncEvent == null || mDownloadModel == null) {
            return;
        }

        // Ignores events for other ads and events this handler posted itself.
        if (syncEvent.mAdId != mDownloadModel.getId()
                || syncEvent.mHandlerHashCode == hashCode()) {
            return;
        }

        // Re-querying is only useful with the inside manager; the query task treats every result
        // as unusable without it.
        if (!AppData.inst().getAllowInsideDownloadManager()) {
            return;
        }

        if (mInfoTask != null && mInfoTask.getStatus() != AsyncTask.Status.FINISHED) {
            mInfoTask.cancel(true);
        }

        mInfoTask = new QueryDownloadInfoTask();
        AsyncTaskUtils.executeAsyncTask(mInfoTask, new String[]{mDownloadModel.getDownloadUrl(),
                mDownloadModel.getPackageName()});
    }

    /**
     * Bus event posted by beginDownload that names the posting handler by hashCode and the ad by
     * id.
     */
    private static class AppAdSyncEvent {
        public static ChangeQuickRedirect changeQuickRedirect;

        private int mHandlerHashCode;
        private long mAdId;

        private AppAdSyncEvent(int handlerHashCode, long adId) {
            mHandlerHashCode = handlerHashCode;
            mAdId = adId;
        }
    }

    /**
     * Marker annotation kept only in source; it declares no values, and nothing in this class
     * applies it.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface CLICK_TYPE {

    }

    /**
     * Looks up the stored download for the model's URL off the main thread, then reconciles the
     * cached status with the result when the task completes.
     */
    private class QueryDownloadInfoTask extends AsyncTask<String, Void, DownloadShortInfo> {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onPostExecute(DownloadShortInfo info) {
            if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, 37712, new Class[]{DownloadShortInfo.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, 37712, new Class[]{DownloadShortInfo.class}, Void.TYPE);
                return;
            }
            super.onPostExecute(info);
            // A cancelled or model-less task leaves the cached status untouched.
            if (isCancelled() || mDownloadModel == null) {
                return;
            }

            try {
                // The result is unusable when the inside manager is off, nothing was found, the id
                // is -1 or lower, or the download succeeded but its file is gone while the app is
                // not installed.
                if (!AppData.inst().getAllowInsideDownloadManager() || info == null ||
                        info.id <= -1 || (DownloadManager.inst(mContext)
                        .isDownloadSuccessAndFileNotExist(info)
                        && !ToolUtils.isInstalledApp(mContext, mDownloadModel.getPackageName()))) {

                    // Even with an unusable result, an installed app is shown as installed: the
                    // existing cached status is refreshed, or a status-8 info is cached so
                    // refreshUIFromShortInfo takes the installed path. Otherwise the item is shown
                    // idle and the cache is cleared.
                    if (ToolUtils.isInstalledApp(mContext, mDownloadModel.getPackageName())) {
                        if (mDownloadShortInfo != null) {
                            refreshUIFromShortInfo(mDownloadShortInfo);
                        } else {
                            mDownloadShortInfo = new DownloadShortInfo();
                            mDownloadShortInfo.status = 8;
                            refreshUIFromShortInfo(mDownloadShortInfo);
                        }

                    } else {
                        if (mStatusChangeListener != null) {
                            mStatusChangeListener.onIdle();
                        }

                        mDownloadShortInfo = null;
                    }
                } else {

                    // A cached status of 16 is dropped rather than replaced, so isStatusIdle
                    // becomes true and the next button click goes through the permission check to
                    // a new download. The UI is still refreshed from the queried info. In any
                    // other case the result is cached and the handler registers for its progress.
                    if (mDownloadShortInfo != null &&
                            mDownloadShortInfo.status == 16) {
                        mDownloadShortInfo = null;
                    } else {
                        mDownloadShortInfo = info;
                        DownloadNotifier.inst(mContext).registerDownloadListener(mDownloadShortInfo.id,
                                AppAdDownloadHandler.this,
                                String.valueOf(mDownloadModel.getId()), 0, mDownloadModel.getLogExtra());
                    }

                    refreshUIFromShortInfo(info);
                }
            } catch (Exception e) {
                // Any failure while reconciling is reported to ExceptionMonitor instead of being
                // thrown from the completion callback.
                ExceptionMonitor.ensureNotReachHere(e);
            }
        }

        @Override
        public DownloadShortInfo doInBackground(String... params) {
            if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, 37713, new Class[]{String[].class}, DownloadShortInfo.class)) {
                return (DownloadShortInfo) PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, 37713, new Class[]{String[].class}, DownloadShortInfo.class);
            }
            // Returns null when there are no params, the URL is empty or there is no context;
            // onPostExecute then treats the result as unusable.
            if (params == null || (params.length >= 1 && TextUtils.isEmpty(params[0]))
                    || mContext == null) {
                return null;
            }

            String downloadUrl = params[0];
            // Only the URL is used for the lookup; the package name passed as the second parameter
            // is not read here.
            return DownloadManager.inst(mContext).queryDownloadInfo(downloadUrl);
        }
    }
}
