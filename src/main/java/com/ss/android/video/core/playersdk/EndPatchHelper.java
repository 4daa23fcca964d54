/*
 * Decides whether an ad shown after a video ends is enabled for one playback mode, loads one such
 * ad through TTWangMengAdManager, and hands it to an INewMediaLayout for display. The mode is
 * fixed at construction as list (feed) playback or detail playback, and every setting-dependent
 * answer reads the shared AppSettings and picks the feed or detail variant by mIsListPlay. The
 * loaded ad sits in mEndPatchAdData beside a shown flag. requestEndPatchAd must finish with a kept
 * ad, and the device must be on Wi-Fi, before tryShowEndPatchAd will display it; after that it is
 * not offered again until the next non-empty load. Request, show, close, click and download
 * outcomes are forwarded to EndPatchWangMengEventManager, tagged with the playback mode.
 */
package com.ss.android.video.core.playersdk;

import android.content.Context;

import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.ad.wangmeng.TTWangMengAdManager;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.app.setting.AppSettings;
import com.ss.android.newmedia.NewMediaApplication;
import com.ss.android.video.core.patchad.endpatch.EndPatchWangMengEventManager;
import com.ss.android.video.core.videoview.normalvideo.INewMediaLayout;

import java.lang.ref.WeakReference;
import java.util.List;

public class EndPatchHelper {
    /**
     * Static hook read by each PatchProxy.isSupport check below. When it supports a method's
     * numeric id, that method's own body is skipped, and the value from PatchProxy.accessDispatch
     * is returned instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Captured once when the helper is built; every later setting lookup in this class goes
     * through this one reference.
     */
    private AppSettings mAppSetting = AppData.inst().getAppSettings();
    private EndPatchWangMengEventManager mEndPatchWangMengEventManager;
    /**
     * Holds the last TTFeedAd from onFeedAdLoad, typed as Object. It is null before any load, and
     * also when the image-mode filter rejects the loaded ad. isShowEndPatchAd requires it to be
     * non-null.
     */
    private Object mEndPatchAdData;
    /**
     * Set true by tryShowEndPatchAd and reset to false on each non-empty load, so
     * tryShowEndPatchAd displays a given loaded ad at most once.
     */
    private boolean mHasShown = false;
    private boolean mIsListPlay;
    private boolean mNeedFetchEndPatchADInfo = true;

    public EndPatchHelper(boolean isListPlay) {
        this.mIsListPlay = isListPlay;
        // Overrides the field initializer, so a new helper reports that no fetch is needed until
        // setNeedFetchEndPatchAdInfo(true) is called.
        this.mNeedFetchEndPatchADInfo = false;
        this.mEndPatchWangMengEventManager = new EndPatchWangMengEventManager();
    }

    /**
     * With the WangMeng end ad switch on, returns the feed or detail request percent from
     * settings; otherwise it falls back to the app-wide video ad request percent held by AppData.
     */
    public float getEndPatchAdVideoPercent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55946, new Class[0], Float.TYPE)) {
            return ((Float) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55946, new Class[0], Float.TYPE)).floatValue();
        } else if (this.mAppSetting.isShowWangMengEndPatchAd()) {
            return this.mIsListPlay ? this.mAppSetting.getWangMengFeedEndPatchAdRequestPercent() : this.mAppSetting.getWangMengDetailEndPatchAdRequestPercent();
        } else {
            return AppData.inst().getVideoAdRequestPercent();
        }
    }

    /**
     * Both conditions must hold: the stored flag alone cannot request a fetch while the ad is
     * disabled for this playback mode.
     */
    public boolean isNeedFetchEndPatchAdInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55947, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55947, new Class[0], Boolean.TYPE)).booleanValue();
        } else if (!isEndPatchAdEnable()) {
            return false;
        } else {
            return this.mNeedFetchEndPatchADInfo;
        }
    }

    public void setNeedFetchEndPatchAdInfo(boolean needFetch) {
        this.mNeedFetchEndPatchADInfo = needFetch;
    }

    /**
     * Two-level switch: the master WangMeng end ad setting must be on, and so must the switch for
     * this mode. For example, with the master on, mIsListPlay true and the feed switch off, the
     * result is false even if the detail switch is on.
     */
    public boolean isEndPatchAdEnable() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55948, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55948, new Class[0], Boolean.TYPE)).booleanValue();
        }
        boolean z = false;
        if (this.mAppSetting.isShowWangMengEndPatchAd()) {
            if (this.mIsListPlay) {
                z = this.mAppSetting.isShowWangMengFeedEndPatchAd();
            } else {
                z = this.mAppSetting.isShowWangMengDetailEndPatchAd();
            }
        }
        return z;
    }

    /**
     * Title visibility uses the same two-level rule: the master switch, then the feed or detail
     * title switch chosen by mIsListPlay.
     */
    public boolean isShowEndPatchAdTitle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55949, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55949, new Class[0], Boolean.TYPE)).booleanValue();
        }
        boolean z = false;
        if (this.mAppSetting.isShowWangMengEndPatchAd()) {
            if (this.mIsListPlay) {
                z = this.mAppSetting.isShowWangMengFeedEndPatchAdTitle();
            } else {
                z = this.mAppSetting.isShowWangMengDetailEndPatchAdTitle();
            }
        }
        return z;
    }

    /**
     * Only starts an asynchronous load. The ad arrives later in the listener inside
     * requestWangMengEndPatchAd, so getEndPatchAdData can still hold the old value right after
     * this returns.
     */
    public void requestEndPatchAd(WeakReference<Context> weakContext) {
        if (PatchProxy.isSupport(new Object[]{weakContext}, this, changeQuickRedirect, false, 55950, new Class[]{WeakReference.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{weakContext}, this, changeQuickRedirect, false, 55950, new Class[]{WeakReference.class}, Void.TYPE);
        } else if (isEndPatchAdEnable() && this.mAppSetting.isShowWangMengEndPatchAd()) {
            requestWangMengEndPatchAd(weakContext);
        }
    }

    /**
     * The returned string becomes the AdSlot code id, so feed and detail playback request from
     * separate slots.
     */
    private String getCodeId() {
        if (this.mIsListPlay) {
            return "FEED_END_PATCH_CODE_ID";
        }
        return "DETAIL_END_PATCH_CODE_ID";
    }

    /**
     * Returns without requesting when the ad is disabled for this mode, when weakContext is null,
     * or when its Context has already been collected. No state changes until a listener callback
     * runs.
     */
    public void requestWangMengEndPatchAd(WeakReference<Context> weakContext) {
        if (PatchProxy.isSupport(new Object[]{weakContext}, this, changeQuickRedirect, false, 55951, new Class[]{WeakReference.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{weakContext}, this, changeQuickRedirect, false, 55951, new Class[]{WeakReference.class}, Void.TYPE);
        } else if (!isEndPatchAdEnable() || weakContext == null) {
        } else {
            // Dereferenced once here, so the caller's Context can be reclaimed while no request is
            // running.
            Context context = weakContext.get();
            if (context == null) {
                return;
            }
            // The manager singleton is keyed on the application context, while createAdNative gets
            // the caller's context. The slot asks for exactly one ad with a 640x320 image size and
            // deep links allowed.
            TTWangMengAdManager.getInstance(context.getApplicationContext()).createAdNative(context).loadFeedAd(new AdSlot.Builder().setCodeId(getCodeId()).setImageAcceptedSize(640, 320).setSupportDeepLink(true).setAdCount(1).build(), new TTAdNative.FeedAdListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                // A failed load keeps any earlier mEndPatchAdData and mHasShown untouched and only
                // reports an unsuccessful request event.
                public void onError(int i, String s) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(i), s}, this, changeQuickRedirect, false, 55968, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(i), s}, this, changeQuickRedirect, false, 55968, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                        return;
                    }
                    EndPatchHelper.this.sendRequestWangMEngEndPatchDataEvent(false);
                }

                // A null or empty list does nothing at all: no event is sent and the earlier ad
                // and shown flag stay as they were. Only the first element is used.
                public void onFeedAdLoad(List<TTFeedAd> list) {
                    boolean z = true;
                    if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 55969, new Class[]{List.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 55969, new Class[]{List.class}, Void.TYPE);
                    } else if (list != null && !list.isEmpty()) {
                        TTFeedAd feedAd = list.get(0);
                        // Image mode 5 ads are dropped unless video ads are supported
                        if (feedAd == null || feedAd.getImageMode() != 5 || EndPatchHelper.this.mAppSetting.isSupportWangMengVideoAd()) {
                            EndPatchHelper.this.mEndPatchAdData = feedAd;
                        } else {
                            EndPatchHelper.this.mEndPatchAdData = null;
                        }
                        // The flag is reset even when the ad was filtered to null.
                        // isShowEndPatchAd still refuses in that case because the data check
                        // fails.
                        EndPatchHelper.this.mHasShown = false;
                        EndPatchHelper endPatchHelper = EndPatchHelper.this;
                        // Success reflects only whether the first element was non-null, not
                        // whether it survived the filter. A mode 5 ad with video unsupported
                        // leaves mEndPatchAdData null, yet the event still reports success.
                        if (feedAd == null) {
                            z = false;
                        }
                        endPatchHelper.sendRequestWangMEngEndPatchDataEvent(z);
                    }
                }
            });
        }
    }

    public boolean checkShowEndPatchAd() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55952, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55952, new Class[0], Boolean.TYPE)).booleanValue();
        }
        if (!isShowEndPatchAd()) {
            return false;
        }
        if (this.mAppSetting.isShowWangMengEndPatchAd()) {
            return false;
        }
        return false;
    }

    /**
     * True only when all four hold at call time: enabled for this mode, on Wi-Fi according to
     * NetworkUtils, an ad kept, and not yet shown. Leaving Wi-Fi between load and show therefore
     * blocks display.
     */
    private boolean isShowEndPatchAd() {
        boolean z = false;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55953, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55953, new Class[0], Boolean.TYPE)).booleanValue();
        }
        if (isEndPatchAdEnable() && NetworkUtils.isWifi(NewMediaApplication.getInst()) && this.mEndPatchAdData != null && !isHadShown()) {
            z = true;
        }
        return z;
    }

    /**
     * Public entry to the private check, so a caller can ask whether the ad is eligible without
     * showing it or consuming it.
     */
    public boolean shouldShowEndPatchAD() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55954, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55954, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return isShowEndPatchAd();
    }

    /**
     * Returns the raw TTFeedAd as Object or null; callers must null-check and cast.
     */
    public Object getEndPatchAdData() {
        return this.mEndPatchAdData;
    }

    /**
     * The order is check, display, then mark as shown, so a second call for the same loaded ad
     * returns false. A null layout still sets mHasShown and returns true, because showEndPatchAd
     * ignores null.
     */
    public boolean tryShowEndPatchAd(INewMediaLayout videoLayout, boolean isFullScreen) {
        if (PatchProxy.isSupport(new Object[]{videoLayout, new Byte(isFullScreen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 55955, new Class[]{INewMediaLayout.class, Boolean.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{videoLayout, new Byte(isFullScreen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 55955, new Class[]{INewMediaLayout.class, Boolean.TYPE}, Boolean.TYPE)).booleanValue();
        }
        if (!isShowEndPatchAd()) {
            return false;
        }
        showEndPatchAd(videoLayout, isFullScreen);
        this.mHasShown = true;
        return true;
    }

    /**
     * Performs no eligibility check and leaves mHasShown unchanged; it only passes this helper and
     * the full-screen state to the layout. It returns true whether or not a layout was given.
     */
    public boolean showEndPatchAd(INewMediaLayout videoLayout, boolean isFullScreen) {
        if (PatchProxy.isSupport(new Object[]{videoLayout, new Byte(isFullScreen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 55956, new Class[]{INewMediaLayout.class, Boolean.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{videoLayout, new Byte(isFullScreen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 55956, new Class[]{INewMediaLayout.class, Boolean.TYPE}, Boolean.TYPE)).booleanValue();
        } else if (videoLayout != null) {
            videoLayout.showEndPatchIfNeed(this, isFullScreen);
            return true;
        } else {
            return true;
        }
    }

    /**
     * Forwards to the layout and does nothing for null.
     */
    public void goToDetail(INewMediaLayout videoLayout) {
        if (PatchProxy.isSupport(new Object[]{videoLayout}, this, changeQuickRedirect, false, 55957, new Class[]{INewMediaLayout.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{videoLayout}, this, changeQuickRedirect, false, 55957, new Class[]{INewMediaLayout.class}, Void.TYPE);
        } else if (videoLayout != null) {
            videoLayout.goToDetail();
        }
    }

    /**
     * Reflects only the master WangMeng end ad switch, not the feed or detail switch that
     * isEndPatchAdEnable also checks.
     */
    public boolean isUseWangMengAd() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55958, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55958, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return this.mAppSetting.isShowWangMengEndPatchAd();
    }

    public boolean isGoAdDetailValid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55959, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55959, new Class[0], Boolean.TYPE)).booleanValue();
        } else if (!this.mAppSetting.isShowWangMengEndPatchAd()) {
            return true;
        } else {
            return true;
        }
    }

    /**
     * Returns 0 when the master switch is off; otherwise it returns the feed or detail image
     * display time from settings, chosen by mIsListPlay.
     */
    public int getImageDisplayTime() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55960, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55960, new Class[0], Integer.TYPE)).intValue();
        }
        int wangMengDetailEndPatchImageAdDisplayTime;
        int i = 0;
        if (this.mAppSetting.isShowWangMengEndPatchAd()) {
            if (this.mIsListPlay) {
                wangMengDetailEndPatchImageAdDisplayTime = this.mAppSetting.getWangMengFeedEndPatchImageAdDisplayTime();
            } else {
                wangMengDetailEndPatchImageAdDisplayTime = this.mAppSetting.getWangMengDetailEndPatchImageAdDisplayTime();
            }
            i = wangMengDetailEndPatchImageAdDisplayTime;
        }
        return i;
    }

    /**
     * Mirrors getImageDisplayTime for video ads: 0 with the master switch off, else the per-mode
     * setting.
     */
    public int getVideoDisplayTime() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55961, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55961, new Class[0], Integer.TYPE)).intValue();
        }
        int wangMengDetailEndPathVideoAdDisplayTime;
        int i = 0;
        if (this.mAppSetting.isShowWangMengEndPatchAd()) {
            if (this.mIsListPlay) {
                wangMengDetailEndPathVideoAdDisplayTime = this.mAppSetting.getWangMengFeedEndPathVideoAdDisplayTime();
            } else {
                wangMengDetailEndPathVideoAdDisplayTime = this.mAppSetting.getWangMengDetailEndPathVideoAdDisplayTime();
            }
            i = wangMengDetailEndPathVideoAdDisplayTime;
        }
        return i;
    }

    public boolean isHadShown() {
        return this.mHasShown;
    }

    /**
     * Each event sender passes mAppSetting.isUseWangMengAd(), a separate setting from
     * isShowWangMengEndPatchAd, together with mIsListPlay. The null guard skips sending, although
     * the manager is assigned only in the constructor.
     */
    public void sendRequestWangMEngEndPatchDataEvent(boolean success) {
        if (PatchProxy.isSupport(new Object[]{new Byte(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 55962, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 55962, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (this.mEndPatchWangMengEventManager != null) {
            this.mEndPatchWangMengEventManager.sendRequestEndPatchDataEvent(this.mAppSetting.isUseWangMengAd(), this.mIsListPlay, success);
        }
    }

    /**
     * Reports a display with the caller's videoShowType, forwarded unchanged.
     */
    public void sendWangMengEndPatchDataShowEvent(int videoShowType) {
        if (PatchProxy.isSupport(new Object[]{new Integer(videoShowType)}, this, changeQuickRedirect, false, 55963, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(videoShowType)}, this, changeQuickRedirect, false, 55963, new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (this.mEndPatchWangMengEventManager != null) {
            this.mEndPatchWangMengEventManager.sendEndPatchDataShowEvent(this.mAppSetting.isUseWangMengAd(), this.mIsListPlay, videoShowType);
        }
    }

    /**
     * Reports a close, passing videoShowType and duration through exactly as received.
     */
    public void sendWangMengEndPatchDataCloseEvent(int videoShowType, int duration) {
        if (PatchProxy.isSupport(new Object[]{new Integer(videoShowType), new Integer(duration)}, this, changeQuickRedirect, false, 55964, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(videoShowType), new Integer(duration)}, this, changeQuickRedirect, false, 55964, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else if (this.mEndPatchWangMengEventManager != null) {
            this.mEndPatchWangMengEventManager.sendEndPatchDataCloseEvent(this.mAppSetting.isUseWangMengAd(), this.mIsListPlay, videoShowType, duration);
        }
    }

    /**
     * Reports a click together with the full-screen state at the moment of the click.
     */
    public void sendWangMengEndPatchClickEvent(int videoShowType, int duration, boolean isFullScreen) {
        if (PatchProxy.isSupport(new Object[]{new Integer(videoShowType), new Integer(duration), new Byte(isFullScreen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 55965, new Class[]{Integer.TYPE, Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(videoShowType), new Integer(duration), new Byte(isFullScreen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 55965, new Class[]{Integer.TYPE, Integer.TYPE, Boolean.TYPE}, Void.TYPE);
        } else if (this.mEndPatchWangMengEventManager != null) {
            this.mEndPatchWangMengEventManager.sendEndPatchClickEvent(this.mAppSetting.isUseWangMengAd(), this.mIsListPlay, videoShowType, duration, isFullScreen);
        }
    }

    /**
     * Sends the same arguments as the click event, through a separate full-screen click event on
     * the manager.
     */
    public void sendWangMengEndPatchClickFullScreenEvent(int videoShowType, int duration, boolean isFullScreen) {
        if (PatchProxy.isSupport(new Object[]{new Integer(videoShowType), new Integer(duration), new Byte(isFullScreen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 55966, new Class[]{Integer.TYPE, Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(videoShowType), new Integer(duration), new Byte(isFullScreen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 55966, new Class[]{Integer.TYPE, Integer.TYPE, Boolean.TYPE}, Void.TYPE);
        } else if (this.mEndPatchWangMengEventManager != null) {
            this.mEndPatchWangMengEventManager.sendEndPatchClickFullScreenEvent(this.mAppSetting.isUseWangMengAd(), this.mIsListPlay, videoShowType, duration, isFullScreen);
        }
    }

    /**
     * Reports a download along with the caller's logExtra string, which is passed on unchanged and
     * not checked for null.
     */
    public void sendWangMengEndPatchDownloadEvent(int videoShowType, int duration, String logExtra) {
        if (PatchProxy.isSupport(new Object[]{new Integer(videoShowType), new Integer(duration), logExtra}, this, changeQuickRedirect, false, 55967, new Class[]{Integer.TYPE, Integer.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(videoShowType), new Integer(duration), logExtra}, this, changeQuickRedirect, false, 55967, new Class[]{Integer.TYPE, Integer.TYPE, String.class}, Void.TYPE);
        } else if (this.mEndPatchWangMengEventManager != null) {
            this.mEndPatchWangMengEventManager.sendEndPatchDownloadEvent(this.mAppSetting.isUseWangMengAd(), this.mIsListPlay, videoShowType, duration, logExtra);
        }
    }
}
