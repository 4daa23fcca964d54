/*
 * Shows one ad inside a vertical draw feed: it places an ad view in a frame, passes the ad's video
 * playback events on to reporting, to a listener looked up by key and to the adapter's video
 * listener, and shows or hides the frame when bus events arrive. The constructor stores the
 * configuration and initView finds the child views. Each bindData then registers on the bus,
 * renders the common layout and loads the ad. Attach and detach take a view out of the ad's tree
 * and put it back, and onRecycle releases everything. Two static helpers turn a bottom offset in
 * dp into a bounded value.
 */
package com.bytedance.sdk.dp.proguard.draw;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.IDPAdListener;
import com.bytedance.sdk.dp.R;
import com.bytedance.sdk.dp.core.view.DPDrawAdCommLayout;
import com.bytedance.sdk.dp.proguard.ad.AdManager2;
import com.bytedance.sdk.dp.proguard.ad.AdReporter;
import com.bytedance.sdk.dp.proguard.ad.AdRequestBuilder;
import com.bytedance.sdk.dp.proguard.ad.AdView;
import com.bytedance.sdk.dp.proguard.bus.Event;
import com.bytedance.sdk.dp.proguard.bus.EventBus;
import com.bytedance.sdk.dp.proguard.bus.EventListener;
import com.bytedance.sdk.dp.proguard.config.AppContextHolder;
import com.bytedance.sdk.dp.proguard.event.AdVisibilityEvent;
import com.bytedance.sdk.dp.proguard.util.ScreenUtils2;

import java.util.HashMap;
import java.util.Map;

public class DrawAdHolder extends BaseDrawHolder<DrawItem> {

    /**
     * Passed with drawParams.mBottomOffset to DrawUtils.getBottomOffset to size the common
     * layout's bottom offset.
     */
    private int index;
    private FrameLayout adFrame;
    /**
     * Cached ad: loadAd reuses it rather than requesting a new one, so rebinding keeps the same ad
     * until onRecycle sets it back to null.
     */
    private AdView adVideo;
    private DPDrawAdCommLayout commLayout;

    /**
     * Set in detachView and put back in attachView, so attachView does nothing until a detach has
     * found both values.
     */
    private View emptyView;
    private ViewGroup parentGroup;
    private View adView;

    private AdRequestBuilder adModel;
    private DPWidgetDrawParams drawParams;
    private DrawAdapter.OnDrawListener callback;

    /**
     * Rewritten on every initView and bindData; the bus listener compares it with each event's
     * position.
     */
    private int position;
    private DrawItem item;
    /**
     * Reset to false on every load and set true in onVideoStart, so continue events reach the
     * external listener only after a start in the current load.
     */
    private boolean played;
    /**
     * Changes only this holder's frame, and only when the event's position matches. INVISIBLE
     * keeps the frame's layout space, unlike GONE. Any Throwable is swallowed.
     */
    private EventListener eventListener = new EventListener() {
        @Override
        public void onEvent(Event event) {
            try {
                if (event instanceof AdVisibilityEvent) {
                    AdVisibilityEvent adEvent = (AdVisibilityEvent) event;
                    if (position == adEvent.getPosition()) {
                        adFrame.setVisibility(adEvent.isHidden() ? View.INVISIBLE : View.VISIBLE);
                    }
                }
            } catch (Throwable e) {
                // ignore
            }
        }
    };

    DrawAdHolder(int index, AdRequestBuilder adModel, DrawAdapter.OnDrawListener callback, DPWidgetDrawParams drawParams) {
        this.index = index;
        this.adModel = adModel;
        this.callback = callback;
        this.drawParams = drawParams;
    }

    @Override
    public Object getLayout() {
        return R.layout.ttdp_item_draw_video_ad;
    }

    @Override
    public void initView(DrawItem item, int position, View itemView) {
        // Stores the position and item here too, so the bus listener can match events before the
        // first bind.
        this.position = position;
        this.item = item;
        adFrame = itemView.findViewById(R.id.ttdp_draw_item_ad_frame);
        commLayout = itemView.findViewById(R.id.ttdp_draw_item_ad_comm_layout);
    }

    @Override
    public void bindData(boolean selected, DrawItem item, int position, View itemView) {
        this.position = position;
        this.item = item;
        // Registered on every bind and unregistered only in onRecycle.
        EventBus.getInstance().register(eventListener);
        commLayout.setClickDrawListener(callback);
        commLayout.setBottomOffset(DrawUtils.getBottomOffset(index, drawParams.mBottomOffset));
        commLayout.render();
        // Undoes any INVISIBLE left by an earlier AdVisibilityEvent, so a rebound item always
        // starts visible.
        adFrame.setVisibility(View.VISIBLE);
        loadAd(position);
    }

    private void loadAd(int position) {
        //加载广告
        adFrame.removeAllViews();
        played = false;
        // If no ad is cached and getAd returns null, the frame stays empty and adVideo stays null,
        // so detachView will also return early.
        AdView adVideoNew = adVideo == null ? AdManager2.getInstance().getAd(adModel) : adVideo;
        if (adVideoNew != null) {
            adVideo = adVideoNew;
            // Callbacks are rebound on every load, so they capture the current position rather
            // than the one from an earlier bind.
            bindAdCallbacks(adVideo, position);
            adView = adVideo.getView();
            if (adView != null) {
                adFrame.addView(adView);
            }
        }
    }

    private void bindAdCallbacks(final AdView adVideo, final int itemPosition) {
        if (adVideo == null) {
            return;
        }

        // Read once when the callbacks are bound. It is merged after ad_id and request_id, so its
        // own keys with those names replace them in every payload.
        final Map map = adVideo.getExtraParams();
        adVideo.setVideoCallback(new AdView.ExpressVideoCallback() {
            @Override
            public void onVideoLoad() {
            }

            @Override
            public void onProgressUpdate(long duration, long position) {
            }

            @Override
            public void onVideoSizeChanged(int width, int height) {
                // Forwarded whatever the current page is, unlike the start, continue and complete
                // reports.
                if (callback != null && callback.getVideoListener() != null) {
                    callback.getVideoListener().onVideoSizeChanged();
                }
            }

            @Override
            public void onVideoStart() {
                // 播放
                played = true;
                // Reported only while the adapter's current page equals the position captured at
                // bind time, so off-screen playback is not counted.
                if (callback != null && callback.getCurrentPosition() == itemPosition) {
                    AdReporter.getInstance().reportPlayStart(adModel);
                }
                if (AdManager2.getInstance().adListenerMap != null && adModel != null) {
                    // The payload is built whenever the listener map and model exist, but the
                    // listener is only called when the position check below also passes.
                    Map map2 = new HashMap();
                    map2.put("ad_id", adModel.getAdId());
                    map2.put("request_id", adVideo.getRequestId());
                    if (map != null) {
                        map2.putAll(map);
                    }
                    IDPAdListener iDPAdListener = AdManager2.getInstance().adListenerMap.get(adModel.getListenerKey());
                    if (iDPAdListener != null && callback != null && callback.getCurrentPosition() == itemPosition) {
                        iDPAdListener.onDPAdPlayStart(map2);
                    }
                }
                if (callback != null && callback.getVideoListener() != null) {
                    callback.getVideoListener().onVideoStart();
                }
            }

            @Override
            public void onVideoPause() {
                // Unlike the other events, pause is reported and passed to the external listener
                // with no current-position check.
                AdReporter.getInstance().reportPlayPause(adModel);
                // 暂停
                if (AdManager2.getInstance().adListenerMap != null && adModel != null) {
                    Map map2 = new HashMap();
                    map2.put("ad_id", adModel.getAdId());
                    map2.put("request_id", adVideo.getRequestId());
                    if (map != null) {
                        map2.putAll(map);
                    }
                    IDPAdListener iDPAdListener = AdManager2.getInstance().adListenerMap.get(adModel.getListenerKey());
                    if (iDPAdListener != null) {
                        iDPAdListener.onDPAdPlayPause(map2);
                    }
                }
                if (callback != null && callback.getVideoListener() != null) {
                    callback.getVideoListener().onVideoPause();
                }
            }

            @Override
            public void onVideoContinue() {
                // 继续
                if (callback != null && callback.getCurrentPosition() == itemPosition) {
                    AdReporter.getInstance().reportPlayContinue(adModel);
                }
                // The played check keeps a continue that arrives before any start in this load
                // from reaching the external listener. Reporting above does not use it.
                if (AdManager2.getInstance().adListenerMap != null && played && adModel != null) {
                    Map map2 = new HashMap();
                    map2.put("ad_id", adModel.getAdId());
                    map2.put("request_id", adVideo.getRequestId());
                    if (map != null) {
                        map2.putAll(map);
                    }
                    IDPAdListener iDPAdListener = AdManager2.getInstance().adListenerMap.get(adModel.getListenerKey());
                    if (iDPAdListener != null && callback != null && callback.getCurrentPosition() == itemPosition) {
                        iDPAdListener.onDPAdPlayContinue(map2);
                    }
                }
                if (callback != null && callback.getVideoListener() != null) {
                    callback.getVideoListener().onVideoContinue();
                }
            }

            @Override
            public void onVideoComplete() {
                // 完成
                if (callback != null && callback.getCurrentPosition() == itemPosition) {
                    AdReporter.getInstance().reportPlayComplete(adModel);
                }
                if (AdManager2.getInstance().adListenerMap != null && adModel != null) {
                    Map map2 = new HashMap();
                    map2.put("ad_id", adModel.getAdId());
                    map2.put("request_id", adVideo.getRequestId());
                    if (map != null) {
                        map2.putAll(map);
                    }
                    IDPAdListener iDPAdListener = AdManager2.getInstance().adListenerMap.get(adModel.getListenerKey());
                    if (iDPAdListener != null && callback != null && callback.getCurrentPosition() == itemPosition) {
                        iDPAdListener.onDPAdPlayComplete(map2);
                    }
                }
                if (callback != null && callback.getVideoListener() != null) {
                    callback.getVideoListener().onVideoComplete();
                }
            }

            @Override
            public void onClickRetry() {

            }
        });
    }

    @Override
    public void onAttached() {
        super.onAttached();
        attachView();
    }

    @Override
    public void onDetached() {
        super.onDetached();
        detachView();
    }

    /**
     * Removing before adding keeps addView from failing when the view was never actually removed.
     * As a side effect the view moves to the end of the parent's children.
     */
    public void attachView() {
        try {
            if (parentGroup != null && emptyView != null) {
                parentGroup.removeView(emptyView);
                parentGroup.addView(emptyView);
            }
        } catch (Throwable e) {
            // ignore
        }
    }

    public void detachView() {
        // Needs a loaded ad. Without one, the saved emptyView and parentGroup from an earlier
        // detach are left unchanged.
        if (adVideo == null) return;
        try {
            emptyView = findEmptyView(adView);
            if (emptyView == null) return;

            ViewParent parent = emptyView.getParent();
            // When the parent is not a ViewGroup (for example null), the parentGroup from an
            // earlier detach is kept.
            if (parent instanceof ViewGroup) {
                parentGroup = (ViewGroup) parent;
            }
            if (parentGroup != null && emptyView != null) {
                parentGroup.removeView(emptyView);
            }
        } catch (Throwable e) {
            // ignore
        }
    }

    /**
     * Depth-first, pre-order search. A matching child is returned before its own descendants and
     * before later siblings. A non-ViewGroup or null input returns null.
     */
    private View findEmptyView(View view) {
        if (view instanceof ViewGroup) {
            ViewGroup viewgroup = (ViewGroup) view;
            for (int i = 0; i < viewgroup.getChildCount(); i++) {
                View child = viewgroup.getChildAt(i);
                // Matches on the class's simple name only, so any class named EmptyView in any
                // package matches.
                if ("EmptyView".equals(child.getClass().getSimpleName())) {
                    return child;
                }
                View found = findEmptyView(child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }


    @Override
    public void onRecycle() {
        EventBus.getInstance().unregister(eventListener);
        adFrame.removeAllViews();
        if (adVideo != null) {
            adVideo.destroy();
            // Cleared so the next loadAd requests a fresh ad and does not reuse a destroyed one.
            adVideo = null;
        }
        if (commLayout != null) {
            commLayout.destroy();
        }
    }

    /**
     * 当数值在 0 ~ 屏幕高度/2 之间时，这个值有效
     */
    private static int clampOffset(int bottomOffset) {
        // Negative input becomes 0. If pxToDp of half the screen height yields 500, an input of
        // 800 returns 500 and an input of -20 returns 0.
        if (bottomOffset < 0) bottomOffset = 0;
        float screenHeight = ScreenUtils2.getScreenHeight(AppContextHolder.getAppContext()) / 2f;
        int offsetMax = ScreenUtils2.pxToDp(screenHeight);
        return Math.min(bottomOffset, offsetMax);
    }

    /**
     * 若 > 屏幕高度 / 2，则取屏幕高度 / 2 的大小
     *
     * @param bottomOffset dp 单位
     * @return dp 单位
     */
    public static int computeBottomOffset(int bottomOffset) {
        // Full screen height in dp minus the clamped offset. If the full height converts to 1000
        // and the clamp gives 300, the result is 700. The clamp keeps the result from falling
        // below roughly half the screen.
        return ScreenUtils2.pxToDp(ScreenUtils2.getScreenHeight(AppContextHolder.getAppContext())) - clampOffset(bottomOffset);
    }
}
