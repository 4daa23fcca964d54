/*
 * Adapts one TTFeedAd from the ad SDK to the FileUtils2.BaseAdData interface, so the feed code can
 * read title, texts, images, video data and extras and attach click and video listeners without
 * touching SDK types. Each patchable method first asks PatchProxy whether a replacement body is
 * registered through changeQuickRedirect and, if so, returns that result instead of running its
 * own code. Otherwise it reads the wrapped ad, giving an empty string or null when there is no ad.
 * Listener methods register anonymous SDK listeners that rewrap each SDK ad in NativeAdWrapper or
 * a fresh FeedAdWrapper before forwarding to the caller's listener.
 */
package com.bytedance.sdk.dp.proguard.feed;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.dp.proguard.FileUtils2;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 穿山甲广告封装类
 */
public class FeedAdWrapper extends FileUtils2.BaseAdData {
    /**
     * Static and shared by all instances; every patchable method passes it to PatchProxy.isSupport
     * and PatchProxy.accessDispatch to decide whether a patched body runs instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * May be null; most accessors check this and return an empty or null value instead of calling
     * into the SDK.
     */
    private TTFeedAd feedAd;
    /**
     * Returned as is by getTimestamp; wrappers built inside video callbacks get
     * System.currentTimeMillis() at callback time instead.
     */
    private long createTime;

    /**
     * Stores both values without checks, so a null ad is allowed and handled later by each
     * accessor.
     */
    public FeedAdWrapper(TTFeedAd feedAd, long createTime) {
        this.feedAd = feedAd;
        this.createTime = createTime;
    }

    @Override
    public String getTitle() {
        // With no ad, the title is an empty string rather than null, unlike the description or
        // icon URL.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24746, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24746, new Class[0], String.class);
        } else if (feedAd == null) {
            return "";
        } else {
            return feedAd.getTitle();
        }
    }

    @Override
    public String getButtonText() {
        // Also yields an empty string, not null, when no ad is wrapped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24747, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24747, new Class[0], String.class);
        } else if (feedAd == null) {
            return "";
        } else {
            return feedAd.getButtonText();
        }
    }

    @Override
    public Bitmap getAdLogo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24748, new Class[0], Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24748, new Class[0], Bitmap.class);
        } else if (feedAd == null) {
            return null;
        } else {
            return feedAd.getAdLogo();
        }
    }

    @Override
    public long getTimestamp() {
        return createTime;
    }

    @Override
    public View getAdView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24749, new Class[0], View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24749, new Class[0], View.class);
        } else if (feedAd == null) {
            return null;
        } else {
            return feedAd.getAdView();
        }
    }

    @Override
    public String getAdSource() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24750, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24750, new Class[0], String.class);
        }
        // No null check here: feedAd goes straight to AdInfoUtils even when it is null, so that
        // helper decides what a missing ad yields.
        return AdInfoUtils.getAdSource(feedAd);
    }

    @Override
    public String getIconUrl() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24751, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24751, new Class[0], String.class);
        } else if (feedAd == null || feedAd.getIcon() == null) {
            return null;
        } else {
            return feedAd.getIcon().getImageUrl();
        }
    }

    @Override
    public String getDescription() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24752, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24752, new Class[0], String.class);
        } else if (feedAd == null) {
            return null;
        } else {
            return feedAd.getDescription();
        }
    }

    @Override
    public List<FileUtils2.AdView.ImageInfo2> getImageList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24753, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24753, new Class[0], List.class);
        } else if (feedAd == null || feedAd.getImageList() == null || feedAd.getImageList().isEmpty()) {
            return null;
        } else {
            // Builds a new list on each call, one FeedImage per SDK image, keeping the SDK's
            // order.
            List<FileUtils2.AdView.ImageInfo2> imageInfoList = new ArrayList<>();
            for (TTImage img : feedAd.getImageList()) {
                imageInfoList.add(new FeedImage(img));
            }
            return imageInfoList;
        }
    }

    @Override
    public String getVideoCoverUrl() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24754, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24754, new Class[0], String.class);
        } else if (feedAd == null || feedAd.getVideoCoverImage() == null) {
            return null;
        }
        // The cover image's own URL wins when it is non-empty; getImageUrl is read a second time
        // to return it.
        if (!TextUtils.isEmpty(feedAd.getVideoCoverImage().getImageUrl())) {
            return feedAd.getVideoCoverImage().getImageUrl();
        }
        // Fall back to the first image with a non-empty URL
        List<FileUtils2.AdView.ImageInfo2> list = getImageList();
        if (list == null || list.isEmpty()) {
            return null;
        }
        for (FileUtils2.AdView.ImageInfo2 imageInfo : list) {
            // Null entries and empty URLs are skipped; for images with URLs "", "b", "c" the
            // result is "b". If none qualifies the method returns null.
            if (imageInfo != null && !TextUtils.isEmpty(imageInfo.getImageUrl())) {
                return imageInfo.getImageUrl();
            }
        }
        return null;
    }

    @Override
    public long getVideoDuration() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24755, new Class[0], Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24755, new Class[0], Long.TYPE)).longValue();
        } else if (feedAd == null) {
            return 0;
        } else {
            // The cast drops any fractional part of the SDK duration before the unit check below.
            long duration = (long) feedAd.getVideoDuration();
            // Values below 1000 are taken as seconds and converted to milliseconds
            if (duration < 1000) {
                return duration * 1000;
            }
            return duration;
        }
    }

    @Override
    public FileUtils2.AdView.VideoInfo2 getCustomVideo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24756, new Class[0], FileUtils2.AdView.VideoInfo2.class)) {
            return (FileUtils2.AdView.VideoInfo2) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24756, new Class[0], FileUtils2.AdView.VideoInfo2.class);
        } else if (feedAd == null || feedAd.getCustomVideo() == null) {
            return null;
        } else {
            return new FeedCustomVideo(feedAd.getCustomVideo());
        }
    }

    @Override
    public Map<String, Object> getExtras() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24757, new Class[0], Map.class)) {
            return (Map) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24757, new Class[0], Map.class);
        }
        // Like getAdSource, passes feedAd to AdInfoUtils without a null check.
        return AdInfoUtils.getExtras(feedAd);
    }

    @Override
    public void bindInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews, FileUtils2.AdView.AdInteractionListener interactionListener) {
        if (PatchProxy.isSupport(new Object[]{container, clickViews, creativeViews, interactionListener}, this, changeQuickRedirect, false, 24758, new Class[]{ViewGroup.class, List.class, List.class, FileUtils2.AdView.AdInteractionListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{container, clickViews, creativeViews, interactionListener}, this, changeQuickRedirect, false, 24758, new Class[]{ViewGroup.class, List.class, List.class, FileUtils2.AdView.AdInteractionListener.class}, Void.TYPE);
        } else if (feedAd == null) {
        } else {
            // The SDK tracks clicks on clickViews and creative clicks on creativeViews inside
            // container; the adapter below forwards its three callbacks to interactionListener.
            feedAd.registerViewForInteraction(container, clickViews, creativeViews, new TTNativeAd.AdInteractionListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // com.bytedance.sdk.openadsdk.TTNativeAd.AdInteractionListener
                public void onAdClicked(View view, TTNativeAd ad) {
                    if (PatchProxy.isSupport(new Object[]{view, ad}, this, changeQuickRedirect, false, 24760, new Class[]{View.class, TTNativeAd.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{view, ad}, this, changeQuickRedirect, false, 24760, new Class[]{View.class, TTNativeAd.class}, Void.TYPE);
                    } else {
                        // Each callback wraps the SDK ad in a new NativeAdWrapper, so the object
                        // passed on is not this FeedAdWrapper and differs between calls.
                        interactionListener.onAdClicked(view, new NativeAdWrapper(ad));
                    }
                }

                @Override // com.bytedance.sdk.openadsdk.TTNativeAd.AdInteractionListener
                public void onAdCreativeClick(View view, TTNativeAd ad) {
                    if (PatchProxy.isSupport(new Object[]{view, ad}, this, changeQuickRedirect, false, 24761, new Class[]{View.class, TTNativeAd.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{view, ad}, this, changeQuickRedirect, false, 24761, new Class[]{View.class, TTNativeAd.class}, Void.TYPE);
                    } else {
                        interactionListener.onAdCreativeClick(view, new NativeAdWrapper(ad));
                    }
                }

                @Override // com.bytedance.sdk.openadsdk.TTNativeAd.AdInteractionListener
                public void onAdShow(TTNativeAd ad) {
                    if (PatchProxy.isSupport(new Object[]{ad}, this, changeQuickRedirect, false, 24762, new Class[]{TTNativeAd.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{ad}, this, changeQuickRedirect, false, 24762, new Class[]{TTNativeAd.class}, Void.TYPE);
                    } else {
                        interactionListener.onAdShow(new NativeAdWrapper(ad));
                    }
                }
            });
        }
    }

    @Override
    public void setVideoListener(FileUtils2.AdView.VideoAdListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 24759, new Class[]{FileUtils2.AdView.VideoAdListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 24759, new Class[]{FileUtils2.AdView.VideoAdListener.class}, Void.TYPE);
        } else if (feedAd != null && listener != null) {
            feedAd.setVideoAdListener(new TTFeedAd.VideoAdListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onVideoLoad(TTFeedAd ad) {
                    if (PatchProxy.isSupport(new Object[]{ad}, this, changeQuickRedirect, false, 24763, new Class[]{TTFeedAd.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{ad}, this, changeQuickRedirect, false, 24763, new Class[]{TTFeedAd.class}, Void.TYPE);
                        return;
                    }
                    // The ad is rewrapped with the current time, so getTimestamp on it gives the
                    // callback time, not this wrapper's createTime.
                    listener.onVideoLoad(new FeedAdWrapper(ad, System.currentTimeMillis()));
                }

                public void onVideoError(int errorCode, int extraCode) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(errorCode), new Integer(extraCode)}, this, changeQuickRedirect, false, 24764, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(errorCode), new Integer(extraCode)}, this, changeQuickRedirect, false, 24764, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
                    } else {
                        // Error and extra codes go through unchanged; no mapping is applied.
                        listener.onVideoError(errorCode, extraCode);
                    }
                }

                public void onVideoAdStartPlay(TTFeedAd ad) {
                    if (PatchProxy.isSupport(new Object[]{ad}, this, changeQuickRedirect, false, 24765, new Class[]{TTFeedAd.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{ad}, this, changeQuickRedirect, false, 24765, new Class[]{TTFeedAd.class}, Void.TYPE);
                        return;
                    }
                    listener.onVideoAdStartPlay(new FeedAdWrapper(ad, System.currentTimeMillis()));
                }

                public void onVideoAdPaused(TTFeedAd ad) {
                    if (PatchProxy.isSupport(new Object[]{ad}, this, changeQuickRedirect, false, 24766, new Class[]{TTFeedAd.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{ad}, this, changeQuickRedirect, false, 24766, new Class[]{TTFeedAd.class}, Void.TYPE);
                        return;
                    }
                    listener.onVideoAdPaused(new FeedAdWrapper(ad, System.currentTimeMillis()));
                }

                public void onVideoAdContinuePlay(TTFeedAd ad) {
                    if (PatchProxy.isSupport(new Object[]{ad}, this, changeQuickRedirect, false, 24767, new Class[]{TTFeedAd.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{ad}, this, changeQuickRedirect, false, 24767, new Class[]{TTFeedAd.class}, Void.TYPE);
                        return;
                    }
                    listener.onVideoAdContinuePlay(new FeedAdWrapper(ad, System.currentTimeMillis()));
                }

                public void onProgressUpdate(long current, long duration) {
                    if (PatchProxy.isSupport(new Object[]{new Long(current), new Long(duration)}, this, changeQuickRedirect, false, 24768, new Class[]{Long.TYPE, Long.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Long(current), new Long(duration)}, this, changeQuickRedirect, false, 24768, new Class[]{Long.TYPE, Long.TYPE}, Void.TYPE);
                    } else {
                        // Position and duration are passed as the SDK reports them, without the
                        // seconds-to-milliseconds step getVideoDuration applies.
                        listener.onProgressUpdate(current, duration);
                    }
                }

                public void onVideoAdComplete(TTFeedAd ad) {
                    if (PatchProxy.isSupport(new Object[]{ad}, this, changeQuickRedirect, false, 24769, new Class[]{TTFeedAd.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{ad}, this, changeQuickRedirect, false, 24769, new Class[]{TTFeedAd.class}, Void.TYPE);
                        return;
                    }
                    // Completion, like load, start, pause and resume, gets its own fresh wrapper
                    // rather than this instance.
                    listener.onVideoAdComplete(new FeedAdWrapper(ad, System.currentTimeMillis()));
                }
            });
        }
    }
}
