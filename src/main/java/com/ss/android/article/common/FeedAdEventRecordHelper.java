/*
 * Turns feed cells into ad log events. A cell counts as an ad only when it is non-null and its ad
 * id is positive. Each such cell produces one AppLogNewUtils V3 event whose Bundle holds that id
 * under "adid". Separate methods log the send, before-show, filtered and show stages, each under
 * its own event name, and only the show event also carries the cell's index. Cells that are not
 * ads are skipped by every method without any event. FeedAdRecorder uses the single-cell send
 * method so it can learn which cells were ads while logging them.
 */
package com.ss.android.article.common;

import android.os.Bundle;

import com.bytedance.common.utility.collection.CollectionUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.calendar.applog.AppLogNewUtils;

import java.util.List;

public class FeedAdEventRecordHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String CALENDAR_AD_SEND = "calendar_ad_send";
    private static final String CALENDAR_AD_BEFORE_SHOW = "calendar_ad_before_show";
    private static final String CALENDAR_AD_BE_FILTERED = "calendar_ad_filtered";
    private static final String CALENDAR_AD_SHOW = "calendar_ad_show";

    //本刷的广告发送事件
    public static void onAdSendEvent(List<CellRef> fillResults) {
        // When a Robust patch is installed for this method, PatchProxy runs the patch instead and
        // the body below is skipped; every method in this class opens with the same guard.
        if (PatchProxy.isSupport(new Object[]{fillResults}, null, changeQuickRedirect, true, 42430, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fillResults}, null, changeQuickRedirect, true, 42430, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // A null or empty list logs nothing; otherwise there is one send event per ad cell, so
        // five cells holding two ads yield two events.
        if (CollectionUtils.isEmpty(fillResults)) return;
        for (CellRef cellRef : fillResults) {
            if (isAd(cellRef)) {
                Bundle bundle = new Bundle();
                bundle.putLong("adid", cellRef.getAdId());
                AppLogNewUtils.onEventV3Bundle(CALENDAR_AD_SEND, bundle);
            }
        }
    }

    //本刷的单个广告发送事件
    static boolean onAdSendEvent(CellRef cellRef) {
        if (PatchProxy.isSupport(new Object[]{cellRef}, null, changeQuickRedirect, true, 42431, new Class[]{CellRef.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{cellRef}, null, changeQuickRedirect, true, 42431, new Class[]{CellRef.class}, Boolean.TYPE)).booleanValue();
        }
        // The result tells the caller whether an event was logged, so it can collect a refresh's
        // ads in the same pass.
        if (isAd(cellRef)) {
            Bundle bundle = new Bundle();
            bundle.putLong("adid", cellRef.getAdId());
            AppLogNewUtils.onEventV3Bundle(CALENDAR_AD_SEND, bundle);
            return true;
        }
        return false;
    }

    private static boolean isAd(CellRef cellRef) {
        if (PatchProxy.isSupport(new Object[]{cellRef}, null, changeQuickRedirect, true, 42432, new Class[]{CellRef.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{cellRef}, null, changeQuickRedirect, true, 42432, new Class[]{CellRef.class}, Boolean.TYPE)).booleanValue();
        }
        // A null cell or an ad id of zero or below is not an ad: id 0 gives false, id 123 gives
        // true.
        return cellRef == null || cellRef.getAdId() <= 0 ? false : true;
    }

    //Show之前的事件
    public static void adBeforeShowEvent(CellRef cellRef) {
        if (PatchProxy.isSupport(new Object[]{cellRef}, null, changeQuickRedirect, true, 42433, new Class[]{CellRef.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cellRef}, null, changeQuickRedirect, true, 42433, new Class[]{CellRef.class}, Void.TYPE);
            return;
        }
        if (isAd(cellRef)) {
            Bundle bundle = new Bundle();
            bundle.putLong("adid", cellRef.getAdId());
            AppLogNewUtils.onEventV3Bundle(CALENDAR_AD_BEFORE_SHOW, bundle);
        }
    }

    //下发之后，Show之前发生的事
    public static void onAdFilteredEvent(CellRef cellRef) {
        if (PatchProxy.isSupport(new Object[]{cellRef}, null, changeQuickRedirect, true, 42434, new Class[]{CellRef.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cellRef}, null, changeQuickRedirect, true, 42434, new Class[]{CellRef.class}, Void.TYPE);
            return;
        }
        if (isAd(cellRef)) {
            Bundle bundle = new Bundle();
            bundle.putLong("adid", cellRef.getAdId());
            AppLogNewUtils.onEventV3Bundle(CALENDAR_AD_BE_FILTERED, bundle);
        }
    }

    //Show事件
    public static void onAdShowEvent(CellRef cellRef) {
        if (PatchProxy.isSupport(new Object[]{cellRef}, null, changeQuickRedirect, true, 42435, new Class[]{CellRef.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cellRef}, null, changeQuickRedirect, true, 42435, new Class[]{CellRef.class}, Void.TYPE);
            return;
        }
        if (isAd(cellRef)) {
            Bundle bundle = new Bundle();
            bundle.putLong("adid", cellRef.getAdId());
            // Only the show event adds the cell's position, read from its public cellIndex field.
            bundle.putInt("index", cellRef.cellIndex);
            AppLogNewUtils.onEventV3Bundle(CALENDAR_AD_SHOW, bundle);
        }
    }

}
