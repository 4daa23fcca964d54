/*
 * Drives the download part of a detail-page app ad. Once a layout is attached, it lazily builds an
 * AppAdDownloadHandler whose status listener pushes download state changes into the attached
 * IDetailAdLayout, and it feeds that handler a download model built from the ad. Clicks on the ad
 * body and on its download button go to the handler with different codes. Call order matters:
 * clicks do nothing until attach has bound the handler, and detach unregisters from the message
 * bus and pauses the handler but keeps it for a later attach.
 */
package com.ss.android.article.base.feature.detail2.ad.presenter;

import android.content.Context;
import android.content.res.Resources;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.detail2.ad.view.IDetailAdLayout;
import com.ss.android.article.base.feature.download.addownload.AppAdDownloadHandler;
import com.ss.android.article.base.feature.download.model.AdDownloadEventFactory;
import com.ss.android.article.base.feature.download.model.AdDownloadModel;
import com.ss.android.article.base.feature.download.model.AdDownloadModelFactory;
import com.ss.android.article.base.feature.download.model.AdDownloadStatusChangeListener;
import com.ss.android.article.base.feature.model.AppAdv18;
import com.ss.android.article.base.feature.model.AppDownloadListener;
import com.ss.android.common.download.DownloadShortInfo;
import com.ss.android.messagebus.BusProvider;

import java.util.HashMap;
import java.util.Map;

public class DetailAdPresenter {

    private static final String TAG = "DetailAdPresenter";
    /**
     * Passed to every PatchProxy.isSupport guard in this class. When a guard reports support,
     * accessDispatch runs instead and the rest of the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public boolean mIsNightMode = false;

    protected Context mContext;
    protected AppData mAppData;
    protected final Resources mRes;
    AppAdv18 mAd;
    /**
     * Created once by bindAppAd and never cleared, so a later attach reuses the same handler.
     */
    protected AppAdDownloadHandler mAppAdDownloadHandler; // 下载相关
    /**
     * Static, so one map is shared by all instances of this class.
     */
    public static final Map<Long, AppDownloadListener> eventListenerMap = new HashMap();
    IDetailAdLayout mDetailAdLayout;


    /**
     * Only stores its inputs. Bus registration and handler binding wait until
     * attachDetailAdLayout.
     */
    public DetailAdPresenter(Context context, AppAdv18 ad) {
        mContext = context;
        mAppData = AppData.inst();
        mRes = mContext.getResources();
        mAd = ad;
    }

    /**
     * The layout is stored before bindAppAd is called, because bindAppAd does nothing while
     * mDetailAdLayout is null.
     */
    public void attachDetailAdLayout(IDetailAdLayout adLayout) {
        if (PatchProxy.isSupport(new Object[]{adLayout}, this, changeQuickRedirect, false, 35275, new Class[]{IDetailAdLayout.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{adLayout}, this, changeQuickRedirect, false, 35275, new Class[]{IDetailAdLayout.class}, Void.TYPE);
            return;
        }
        BusProvider.register(this);
        mDetailAdLayout = adLayout;
        bindAppAd();
    }

    /**
     * Undoes attachDetailAdLayout in three steps: it unregisters from the bus, clears the layout
     * and pauses the download handler. The handler object itself is kept for reuse.
     */
    public void detachDetailAdLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35276, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35276, new Class[0], Void.TYPE);
            return;
        }
        BusProvider.unregister(this);
        mDetailAdLayout = null;
        unbindAppAd();
    }

    /**
     * Forwards a click on the ad body to the handler with code 1. The click is ignored unless an
     * ad is present, a layout is attached and bindAppAd has already created the handler.
     */
    public void handleItemClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35277, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35277, new Class[0], Void.TYPE);
            return;
        }
        if (mAd != null) {
            if (mDetailAdLayout != null) {
                if (mAppAdDownloadHandler != null) {
                    mAppAdDownloadHandler.handleAdClick(1);
                }
            }
        }
    }

    /**
     * Has the same three guards as handleItemClick, but passes code 2 for the download button.
     */
    public void handleDownLoadClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35278, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35278, new Class[0], Void.TYPE);
            return;
        }
        if (mAd != null) {
            if (mDetailAdLayout != null) {
                if (mAppAdDownloadHandler != null) {
                    mAppAdDownloadHandler.handleAdClick(2);
                }
            }
        }
    }

    // 绑定广告
    public void bindAppAd() {
        // Needs both mAd and mDetailAdLayout. The handler is built only on the first call that
        // passes these checks. The download model and event configuration are rebuilt from mAd on
        // every such call and handed to the same handler.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35279, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35279, new Class[0], Void.TYPE);
            return;
        }
        if (mAd != null) {
            if (mDetailAdLayout != null) {
                if (mAppAdDownloadHandler == null) {
                    // The listener reads the mDetailAdLayout field when each callback fires, not
                    // when the listener is created, so it targets whichever layout is attached at
                    // that moment.
                    mAppAdDownloadHandler =
                            new AppAdDownloadHandler().setStatusChangeListener(new AdDownloadStatusChangeListener() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void onIdle() {
                                    if (PatchProxy
                                            .isSupport(new Object[0], this, changeQuickRedirect, false, 35281, new Class[0], Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35281, new Class[0], Void.TYPE);
                                        return;
                                    }
                                    // Idle has no download info, so null and 0 are passed.
                                    mDetailAdLayout.refreshDownloadStatusFromShortInfo(null, 0);
                                }

                                @Override
                                public void onDownloadActive(DownloadShortInfo downloadShortInfo, int percent) {
                                    if (PatchProxy.isSupport(new Object[]{downloadShortInfo, Integer.valueOf(percent)}, this, changeQuickRedirect, false, 35282, new Class[]{DownloadShortInfo.class, Integer.TYPE}, Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[]{downloadShortInfo, Integer.valueOf(percent)}, this, changeQuickRedirect, false, 35282, new Class[]{DownloadShortInfo.class, Integer.TYPE}, Void.TYPE);
                                        return;
                                    }
                                    // Active and paused both pass the handler's percent through
                                    // unchanged, e.g. 42 stays 42.
                                    mDetailAdLayout.refreshDownloadStatusFromShortInfo(downloadShortInfo, percent);
                                }

                                @Override
                                public void onDownloadPaused(DownloadShortInfo downloadShortInfo, int percent) {
                                    if (PatchProxy.isSupport(new Object[]{downloadShortInfo, Integer.valueOf(percent)}, this, changeQuickRedirect, false, 35283, new Class[]{DownloadShortInfo.class, Integer.TYPE}, Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[]{downloadShortInfo, Integer.valueOf(percent)}, this, changeQuickRedirect, false, 35283, new Class[]{DownloadShortInfo.class, Integer.TYPE}, Void.TYPE);
                                        return;
                                    }
                                    mDetailAdLayout.refreshDownloadStatusFromShortInfo(downloadShortInfo, percent);
                                }

                                @Override
                                public void onDownloadFailed(DownloadShortInfo downloadShortInfo) {
                                    if (PatchProxy
                                            .isSupport(new Object[]{downloadShortInfo}, this, changeQuickRedirect, false, 35284, new Class[]{DownloadShortInfo.class}, Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[]{downloadShortInfo}, this, changeQuickRedirect, false, 35284, new Class[]{DownloadShortInfo.class}, Void.TYPE);
                                        return;
                                    }
                                    // A failure reports 0, however far the download had got.
                                    mDetailAdLayout.refreshDownloadStatusFromShortInfo(downloadShortInfo, 0);
                                }

                                @Override
                                public void onInstalled(DownloadShortInfo downloadShortInfo) {
                                    if (PatchProxy
                                            .isSupport(new Object[]{downloadShortInfo}, this, changeQuickRedirect, false, 35285, new Class[]{DownloadShortInfo.class}, Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[]{downloadShortInfo}, this, changeQuickRedirect, false, 35285, new Class[]{DownloadShortInfo.class}, Void.TYPE);
                                        return;
                                    }
                                    // Installed and finished both report 100, so as passed here
                                    // the two states differ only in downloadShortInfo.
                                    mDetailAdLayout.refreshDownloadStatusFromShortInfo(downloadShortInfo, 100);
                                }

                                @Override
                                public void onDownloadFinished(DownloadShortInfo downloadShortInfo) {
                                    if (PatchProxy
                                            .isSupport(new Object[]{downloadShortInfo}, this, changeQuickRedirect, false, 35286, new Class[]{DownloadShortInfo.class}, Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[]{downloadShortInfo}, this, changeQuickRedirect, false, 35286, new Class[]{DownloadShortInfo.class}, Void.TYPE);
                                        return;
                                    }
                                    mDetailAdLayout.refreshDownloadStatusFromShortInfo(downloadShortInfo, 100);
                                }
                            });
                }
                // The same model instance goes into both setAdData and the event configuration, so
                // both describe one ad.
                AdDownloadModel adDownloadModel = AdDownloadModelFactory.createDownloadModel(mAd);
                mAppAdDownloadHandler.setContext(mContext).setAdData(adDownloadModel,
                        AdDownloadEventFactory.createEventConfigure(mContext, adDownloadModel, "detail_ad", "detail_download_ad"));
            }
        }
    }

    /**
     * Pauses the handler rather than discarding it, so the next bindAppAd reuses it and only
     * replaces its ad data.
     */
    private void unbindAppAd() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 35280, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 35280, new Class[0], Void.TYPE);
            return;
        }
        if (mAppAdDownloadHandler != null) {
            mAppAdDownloadHandler.onPause();
        }
    }

}
