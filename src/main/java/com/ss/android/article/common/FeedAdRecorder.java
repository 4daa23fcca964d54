/*
 * Tracks one refresh's ads through their lifecycle. receivedDataFromServer copies the server list
 * into mOriginDataFromServer, then logs a send event for each ad in it and gathers those ads into
 * mOriginAds. beforeShow later checks each gathered ad against the cells about to be shown,
 * logging before-show for ads still present and filtered for ads that were dropped. beforeShow
 * logs nothing unless receivedDataFromServer has gathered ads on the same instance first. The
 * static onCellRefShow logs the show event for one cell and uses no instance state.
 */
package com.ss.android.article.common;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.collection.CollectionUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.feature.model.CellRef;

import java.util.ArrayList;
import java.util.List;

public class FeedAdRecorder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "FeedAdRecorder";
    /**
     * Replaced only when a non-empty list arrives.
     */
    private List<CellRef> mOriginDataFromServer;// 保存用户的下发接口

    /**
     * Created on the first ad found and only ever added to, so it keeps ads from every
     * receivedDataFromServer call on this instance.
     */
    private List<CellRef> mOriginAds; // 本刷所包含的所有广告

    //显示广告埋点
    public static void onCellRefShow(CellRef lastItem) {
        if (PatchProxy.isSupport(new Object[]{lastItem}, null, changeQuickRedirect, true, 42436, new Class[]{CellRef.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{lastItem}, null, changeQuickRedirect, true, 42436, new Class[]{CellRef.class}, Void.TYPE);
            return;
        }
        // The helper skips cells that are not ads, but the debug line below logs every cell passed
        // in.
        FeedAdEventRecordHelper.onAdShowEvent(lastItem);
        if (Logger.debug()) {
            Logger.d(TAG, "ad show event: title : " + lastItem.title + " adid : " + lastItem.getAdId());
        }
    }

    /**
     * 下发接口调用
     */
    public void receivedDataFromServer(List<CellRef> cellRefs) {
        if (PatchProxy.isSupport(new Object[]{cellRefs}, this, changeQuickRedirect, false, 42437, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cellRefs}, this, changeQuickRedirect, false, 42437, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // The copy is made first so the send events are logged from this instance's own list, not
        // the caller's.
        copyOriginDataSet(cellRefs);
        recordAdSendEvent(mOriginDataFromServer);
    }

    private void recordAdSendEvent(List<CellRef> fillResults) {
        if (PatchProxy.isSupport(new Object[]{fillResults}, this, changeQuickRedirect, false, 42438, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fillResults}, this, changeQuickRedirect, false, 42438, new Class[]{List.class}, Void.TYPE);
            return;
        }
        if (CollectionUtils.isEmpty(fillResults)) {
            return;
        }
        if (Logger.debug()) {
            Logger.d(TAG, "========ad send event start========");
        }
        for (CellRef cellRef : fillResults) {
            // onAdSendEvent both logs and reports whether the cell was an ad, and only ads are
            // kept for beforeShow: cells [news, ad 7, ad 9] log two events and append ads 7 and 9.
            if (FeedAdEventRecordHelper.onAdSendEvent(cellRef)) {
                if (mOriginAds == null) {
                    mOriginAds = new ArrayList<>();
                }
                mOriginAds.add(cellRef);

                if (Logger.debug()) {
                    Logger.d(TAG, "ad send event :   title : " + cellRef.title + "  adid : " + cellRef.getAdId());
                }
            }
        }
        if (Logger.debug()) {
            if (CollectionUtils.isEmpty(mOriginAds)) {
                Logger.d(TAG, "本刷没有广告");
            } else {
                Logger.d(TAG, "本刷共" + mOriginAds.size() +"条广告");
            }
            Logger.d(TAG, "========ad send event end======== ");
        }
    }

    private void copyOriginDataSet(List<CellRef> cellRefs) {
        if (PatchProxy.isSupport(new Object[]{cellRefs}, this, changeQuickRedirect, false, 42439, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cellRefs}, this, changeQuickRedirect, false, 42439, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // Null or empty input returns without touching the field.
        if (CollectionUtils.isEmpty(cellRefs)) return;
        mOriginDataFromServer = new ArrayList<>();
        mOriginDataFromServer.addAll(cellRefs);
    }

    public void beforeShow(List<CellRef> showCellRefs) {
        if (PatchProxy.isSupport(new Object[]{showCellRefs}, this, changeQuickRedirect, false, 42440, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{showCellRefs}, this, changeQuickRedirect, false, 42440, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // With no gathered ads, nothing is logged even if showCellRefs holds ads.
        if (CollectionUtils.isEmpty(mOriginAds)) {
            return;
        }
        if (Logger.debug()) {
            Logger.d(TAG, "========on ad before show event start========");
        }
        for (CellRef cellRef : mOriginAds) {
            // Membership uses List.contains and so depends on CellRef's equals; with ads 7 and 9
            // sent and only 7 shown, 7 gets a before-show event and 9 a filtered event.
            if (showCellRefs.contains(cellRef)) {
                FeedAdEventRecordHelper.adBeforeShowEvent(cellRef);
                if (Logger.debug()) {
                    Logger.d(TAG, "ad beforeShow event :   title : " + cellRef.title + "  adid : " + cellRef.getAdId());
                }
            } else {
                FeedAdEventRecordHelper.onAdFilteredEvent(cellRef);
                if (Logger.debug()) {
                    Logger.d(TAG, "ad filtered event :   title : " + cellRef.title + "  adid : " + cellRef.getAdId());
                }
            }
        }
        if (Logger.debug()) {
            Logger.d(TAG, "========ad before show event end======== ");
        }
    }
}
