/*
 * Chooses which cached splash ad, if any, may be shown now. getCurrentSplashAd passes
 * SplashAdCacheManager's list through getAvailableSplashAdList. That method first applies global
 * gates in isTimeIntervalValid (daily limit, time in foreground, leave interval, interval since
 * the last splash) and then per-ad checks in isSplashItemCanShow (valid, not called back, inside
 * the display window, media downloaded). When first refresh is supported, the candidates are then
 * picked by load type; otherwise the first candidate wins. Each rejection records a localized
 * reason through TestUtils.trySaveErrorInfo. The last-shown time lives in this singleton, while
 * the first-refresh-shown flag is persisted in SplashAdRepertory.
 */
package com.ss.android.ad.splash.core;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ad.splash.R;
import com.ss.android.ad.splash.core.model.SplashAd;
import com.ss.android.ad.splash.utils.ListUtils;
import com.ss.android.ad.splash.utils.SplashAdUtils;
import com.ss.android.ad.splash.utils.TestUtils;

import java.util.ArrayList;
import java.util.List;

public final class SplashAdDisplayManager {

    public static ChangeQuickRedirect changeQuickRedirect;

    private static volatile SplashAdDisplayManager sInstance;

    /**
     * Starts at 0, so the splash-interval gate passes until setLastShowSplashAdTime stores a real
     * time, because currentTime - 0 exceeds any ordinary interval.
     */
    private long mLashShowSplashAdTime = 0;

    private SplashAdDisplayManager() {
    }

    public static SplashAdDisplayManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 33128, new Class[0], SplashAdDisplayManager.class)) {
            return (SplashAdDisplayManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 33128, new Class[0], SplashAdDisplayManager.class);
        }
        if (sInstance == null) {
            synchronized (SplashAdDisplayManager.class) {
                if (sInstance == null) {
                    sInstance = new SplashAdDisplayManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * isTimeIntervalValid measures the splash interval from the value stored here.
     */
    void setLastShowSplashAdTime(long time) {
        mLashShowSplashAdTime = time;
    }

    /**
     * needSpecial only affects whether picking a first-refresh or GD ad saves the shown flag. With
     * false, the flag stays unset, so a later call can pick the same ad again.
     */
    SplashAd getCurrentSplashAd(boolean needSpecial) {
        if (PatchProxy.isSupport(new Object[]{new Byte(needSpecial ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 33129, new Class[]{Boolean.TYPE}, SplashAd.class)) {
            return (SplashAd) PatchProxy.accessDispatch(new Object[]{new Byte(needSpecial ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 33129, new Class[]{Boolean.TYPE}, SplashAd.class);
        }
        if (GlobalInfo.isSupportFirstRefresh()) {
            // Until the repertory flag is saved as true, selection prefers first-refresh and GD
            // ads.
            boolean isNeedFirstRefresh = !SplashAdRepertory.getInstance().getHasShowFirstRefresh();

            // Passing true collects every candidate, because the load-type selection below has to
            // look across the whole list.
            List<SplashAd> mSplashAds = getAvailableSplashAdList(SplashAdCacheManager.getInstance().getSplashAdList(), true);

            if (ListUtils.isEmpty(mSplashAds)) {
                return null;
            }

            return isNeedFirstRefresh ? getSplashAdWhichCanFirstShow(mSplashAds, needSpecial) : getSplashAdWhichCanShowOutOfFirstRefresh(mSplashAds);
        } else {
            // Passing false stops at the first ad that passes, so the list holds at most one item.
            List<SplashAd> mSplashAds = getAvailableSplashAdList(SplashAdCacheManager.getInstance().getSplashAdList(), false);

            return !ListUtils.isEmpty(mSplashAds) ? mSplashAds.get(0) : null;
        }
    }

    /**
     * For each top-level ad, its nested time-gap ads are examined before the ad itself, so a
     * showable nested ad comes ahead of its parent. For example, with [A{gaps: A1 invalid, A2 ok},
     * B ok], all candidates gives [A2, A if it passes, B], and first-only gives [A2]. The method
     * returns null when the input is empty or a global gate fails, and otherwise a list that may
     * be empty.
     */
    private List<SplashAd> getAvailableSplashAdList(List<SplashAd> adList, boolean splashAdAtLeastOne) {
        if (PatchProxy.isSupport(new Object[]{adList, new Byte(splashAdAtLeastOne ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 33130, new Class[]{List.class, Boolean.TYPE}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{adList, new Byte(splashAdAtLeastOne ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 33130, new Class[]{List.class, Boolean.TYPE}, List.class);
        }
        if (ListUtils.isEmpty(adList)) {
            TestUtils.trySaveErrorInfo(GlobalInfo.getContext().getString(R.string.splash_ad_not_showing_reason_no_ad));
            return null;
        }

        // The global gates apply to all ads, so they run once before any per-ad check.
        if (!isTimeIntervalValid()) {
            return null;
        }

        List<SplashAd> availadbleSplashAdList = new ArrayList<>();

        for (SplashAd splashAd : adList) {
            if (splashAd.getTimeGapSplash() != null && !splashAd.getTimeGapSplash().isEmpty()) {
                for (SplashAd timeGapSplashAd : splashAd.getTimeGapSplash()) {
                    if (timeGapSplashAd == null) {
                        continue;
                    }

                    if (timeGapSplashAd.isValid() && isSplashItemCanShow(timeGapSplashAd)) {
                        availadbleSplashAdList.add(timeGapSplashAd);

                        if (!splashAdAtLeastOne) {
                            return availadbleSplashAdList;
                        }
                    }
                }
            }

            // The parent is still checked and can be added even after one of its nested ads was
            // added.
            if (!isSplashItemCanShow(splashAd)) {
                continue;
            }

            availadbleSplashAdList.add(splashAd);

            if (!splashAdAtLeastOne) {
                break;
            }
        }

        return availadbleSplashAdList;
    }

    /**
     * @return true if ad can show; false otherwise.
     */
    private boolean isTimeIntervalValid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 33131, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 33131, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // check daily limit
        if (SplashAdUtils.isSplashAdShowLimitPerDay()) {
            TestUtils.trySaveErrorInfo(GlobalInfo.getContext().getString(R.string.splash_ad_not_showing_reason_limited));
            return false;
        }

        long currentTime = System.currentTimeMillis();

        // Only while the app is in the foreground, an ad may show only within 10 seconds of
        // entering it. For example, a foreground time of t and a current time of t + 12000 ms
        // gives 12000 > 10000, so the gate fails.
        if (GlobalInfo.isAppForeGround()) {
            if ((currentTime - GlobalInfo.getAppForeGroundTime()) > SplashAdConstants.MAX_INTERVAL_FOREGROUND_CAN_SHOW_SPLASH) {
                TestUtils.trySaveErrorInfo(GlobalInfo.getContext().getString(R.string.splash_ad_not_showing_reason_in_foreground));
                return false;
            }
        }

        // Space time between two launch.
        if (currentTime - GlobalInfo.getAppPauseTime() < SplashAdCacheManager.getInstance().getLeaveInterval()) {
            TestUtils.trySaveErrorInfo(GlobalInfo.getContext().getString(R.string.splash_ad_not_showing_reason_leave_interval));
            return false;
        }

        // Space time between two splash ad.
        if (currentTime - mLashShowSplashAdTime < SplashAdCacheManager.getInstance().getSplashInterval()) {
            // Because mLashShowSplashAdTime starts at 0, this gate blocks only after a show time
            // has been set.
            TestUtils.trySaveErrorInfo(GlobalInfo.getContext().getString(R.string.splash_ad_not_showing_reason_splash_interval));
            return false;
        }

        return true;
    }

    /**
     * Any first-refresh ad is preferred over any GD ad across the whole list, and list order
     * decides among ads of the same type. If neither type is present, the flag is saved as true
     * regardless of needSpecial and null is returned. Later calls then go through
     * getSplashAdWhichCanShowOutOfFirstRefresh.
     */
    private SplashAd getSplashAdWhichCanFirstShow(List<SplashAd> splashAdList, boolean needSpecial) {
        if (PatchProxy.isSupport(new Object[]{splashAdList, new Byte(needSpecial ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 33132, new Class[]{List.class, Boolean.TYPE}, SplashAd.class)) {
            return (SplashAd) PatchProxy.accessDispatch(new Object[]{splashAdList, new Byte(needSpecial ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 33132, new Class[]{List.class, Boolean.TYPE}, SplashAd.class);
        }
        if (ListUtils.isEmpty(splashAdList)) {
            return null;
        }

        for (SplashAd splashAd : splashAdList) {
            if (splashAd.getSplashAdLoadType() == SplashAdConstants.AD_LOAD_TYPE_FIRST_REFRESH) {
                // mark first refresh as shown only when requested.
                if (needSpecial) {
                    SplashAdRepertory.getInstance().saveHasShowFirstRefresh(true).apply();
                }
                return splashAd;
            }
        }

        for (SplashAd splashAd : splashAdList) {
            if (splashAd.getSplashAdLoadType() == SplashAdConstants.AD_LOAD_TYPE_GD) {
                if (needSpecial) {
                    SplashAdRepertory.getInstance().saveHasShowFirstRefresh(true).apply();
                }
                return splashAd;
            }
        }

        SplashAdRepertory.getInstance().saveHasShowFirstRefresh(true).apply();
        TestUtils.trySaveErrorInfo(GlobalInfo.getContext().getString(R.string.splash_ad_not_showing_reason_first_refresh_error_only_cpt));
        return null;
    }

    /**
     * Returns the first ad whose load type is not first refresh, so default, CPT and GD ads all
     * qualify.
     */
    private SplashAd getSplashAdWhichCanShowOutOfFirstRefresh(List<SplashAd> splashAdList) {
        if (PatchProxy.isSupport(new Object[]{splashAdList}, this, changeQuickRedirect, false, 33133, new Class[]{List.class}, SplashAd.class)) {
            return (SplashAd) PatchProxy.accessDispatch(new Object[]{splashAdList}, this, changeQuickRedirect, false, 33133, new Class[]{List.class}, SplashAd.class);
        }
        if (ListUtils.isEmpty(splashAdList)) {
            return null;
        }

        for (SplashAd splashAd : splashAdList) {
            if (splashAd.getSplashAdLoadType() != SplashAdConstants.AD_LOAD_TYPE_FIRST_REFRESH) {
                return splashAd;
            }
        }

        TestUtils.trySaveErrorInfo(GlobalInfo.getContext().getString(R.string.splash_ad_not_showing_reason_not_first_refresh_error));
        return null;
    }

    /**
     * Checks run in order and stop at the first failure, recording a reason that includes the ad
     * id. The display window is inclusive: a start or end equal to the current time still passes.
     */
    private boolean isSplashItemCanShow(SplashAd mAvailableSplashAd) {
        if (PatchProxy.isSupport(new Object[]{mAvailableSplashAd}, this, changeQuickRedirect, false, 33134, new Class[]{SplashAd.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{mAvailableSplashAd}, this, changeQuickRedirect, false, 33134, new Class[]{SplashAd.class}, Boolean.TYPE)).booleanValue();
        }
        if (mAvailableSplashAd == null ||
                !mAvailableSplashAd.isValid()) {
            return false;
        }

        long currentTime = System.currentTimeMillis();

        if ((mAvailableSplashAd.hasCallBack())) {
            TestUtils.trySaveErrorInfo(GlobalInfo.getContext().getString(R.string
                    .splash_ad_not_showing_reason_callback, mAvailableSplashAd.getId()));
            return false;
        }

        // display not fit time
        if (mAvailableSplashAd.getDisplayStart() > currentTime) {
            TestUtils.trySaveErrorInfo(GlobalInfo.getContext().getString(R.string
                    .splash_ad_not_showing_reason_time_not_yet, mAvailableSplashAd.getId()));
            return false;
        }

        // display expired
        if (mAvailableSplashAd.getDisplayEnd() < currentTime) {
            TestUtils.trySaveErrorInfo(GlobalInfo.getContext()
                    .getString(R.string.splash_ad_not_showing_reason_expired,
                            mAvailableSplashAd.getId()));
            return false;
        }

        // Readiness depends on the splash type. SPLASH_TYPE_GIF and any other type not listed here
        // fall through to default and return false.
        switch (mAvailableSplashAd.getSplashType()) {
            case SplashAdConstants.SPLASH_TYPE_PIC:
            case SplashAdConstants.SPLASH_TYPE_PIC_SQUIRED:
                boolean isImageExist = SplashAdUtils.hasResourceDownloaded(SplashAdUtils
                        .getImageDownloadUrl(mAvailableSplashAd));
                if (!isImageExist) {
                    TestUtils.trySaveErrorInfo(GlobalInfo.getContext().getString(R.string
                            .splash_ad_not_showing_reason_image_not_download,
                            mAvailableSplashAd.getId()));
                }
                return isImageExist;
            case SplashAdConstants.SPLASH_TYPE_VIDEO_FULL_SCREEN:
                boolean isVideoExist = SplashAdUtils.hasResourceDownloaded(SplashAdUtils
                        .getVideoDownloadUrl(mAvailableSplashAd));
                if (!isVideoExist) {
                    TestUtils.trySaveErrorInfo(GlobalInfo.getContext().getString(
                            R.string.splash_ad_not_showing_reason_video_not_download,
                            mAvailableSplashAd.getId()));
                }
                return isVideoExist;
            case SplashAdConstants.SPLASH_TYPE_VIDEO_AND_PICTURE:
                // Both the image and the video must be downloaded. && skips the video check when
                // the image is missing, and both cases share one reason message.
                boolean isReady = SplashAdUtils.hasResourceDownloaded(SplashAdUtils
                        .getImageDownloadUrl(mAvailableSplashAd))
                        && SplashAdUtils.hasResourceDownloaded(SplashAdUtils
                        .getVideoDownloadUrl(mAvailableSplashAd));
                if (!isReady) {
                    TestUtils.trySaveErrorInfo(GlobalInfo.getContext().getString(R.string
                            .splash_ad_not_showing_reason_image_or_video_not_download,
                            mAvailableSplashAd.getId()));
                }
                return isReady;
            default:
                return false;
        }
    }

}
