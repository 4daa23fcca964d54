/*
 * Builds the list of splash ads that can be previewed right now from the ad list held by
 * SplashAdCacheManager. getInstance hands out one lazily created instance. getSplashPreviewList
 * reads the current time once and checks each cached ad and its time-gap children against it
 * through isCanPreview. isCanPreview requires image info and a display window that contains that
 * time. Each cached parent adds at most one entry.
 */
package com.ss.android.ad.splash.core;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ad.splash.core.model.SplashAd;
import com.ss.android.ad.splash.utils.ListUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class SplashAdPreviewManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile, so the double-checked creation in getInstance shows other threads a fully built
     * object.
     */
    private static volatile SplashAdPreviewManager sInstance;

    public static SplashAdPreviewManager getInstance() {
        // When PatchProxy reports support for this call, its accessDispatch result is returned and
        // the body below is skipped; every method here opens this way.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 33190, new Class[0], SplashAdPreviewManager.class)) {
            return (SplashAdPreviewManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 33190, new Class[0], SplashAdPreviewManager.class);
        }
        if (sInstance == null) {
            synchronized (SplashAdCacheManager.class) {
                // The second check stops two threads that both passed the first check from each
                // creating an instance.
                if (sInstance == null) {
                    sInstance = new SplashAdPreviewManager();
                }
            }
        }
        return sInstance;
    }

    private SplashAdPreviewManager() {
    }

    List<SplashAd> getSplashPreviewList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33191, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33191, new Class[0], List.class);
        }
        List<SplashAd> splashAdCacheEntryList = SplashAdCacheManager.getInstance().getSplashAdList();
        // A missing or empty cache list returns null, but a list where nothing qualifies returns
        // an empty list, so callers must handle both.
        if (ListUtils.isEmpty(splashAdCacheEntryList)) {
            return null;
        }
        List<SplashAd> previewList = new ArrayList<>();
        // One timestamp is taken before the loop so every ad is judged against the same moment.
        long currentTime = System.currentTimeMillis();
        for (SplashAd splashAd : splashAdCacheEntryList) {
            if (splashAd != null) {
                // The first previewable time-gap ad takes the place of its parent ad
                boolean isAdd = false;
                List<SplashAd> timeGapSplashAds = splashAd.getTimeGapSplash();
                if (!ListUtils.isEmpty(timeGapSplashAds)) {
                    Iterator<SplashAd> it = timeGapSplashAds.iterator();
                    while (true) {
                        if (it.hasNext()) {
                            SplashAd timeGapSplashAd = it.next();
                            // Children are checked in list order and are not filtered by splash
                            // type; once one is added, the loop stops and the parent is skipped.
                            if (timeGapSplashAd != null && timeGapSplashAd.isValid() && isCanPreview(timeGapSplashAd, currentTime)) {
                                previewList.add(timeGapSplashAd);
                                isAdd = true;
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                }
                // The parent is used only when none of its children qualified, and only for splash
                // types 0 and 4.
                if (!isAdd && splashAd.isValid() && isCanPreview(splashAd, currentTime) && (splashAd.getSplashType() == 0 || splashAd.getSplashType() == 4)) {
                    previewList.add(splashAd);
                }
            }
        }
        return previewList;
    }

    private boolean isCanPreview(SplashAd ad, long curTime) {
        if (PatchProxy.isSupport(new Object[]{ad, new Long(curTime)}, this, changeQuickRedirect, false, 33192, new Class[]{SplashAd.class, Long.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{ad, new Long(curTime)}, this, changeQuickRedirect, false, 33192, new Class[]{SplashAd.class, Long.TYPE}, Boolean.TYPE)).booleanValue();
        } else if (ad == null || ad.getImageInfo() == null || ad.getDisplayStart() > curTime || ad.getDisplayEnd() < curTime) {
            return false;
        } else {
            return true;
        }
    }
}
