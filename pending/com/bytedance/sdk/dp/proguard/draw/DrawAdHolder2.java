/*
 * Shows one ad inside a recycled draw-feed item view. bindData stores the item and position and
 * looks up the ad frame and common layout, and onShow must follow because it uses both. onShow
 * registers the play-state listener, sets up the common layout and calls loadAd. loadAd reuses an
 * ad that is already loaded, or requests one through AdManager2 and passes it to showAdView, which
 * puts the ad's view in the frame. Video callbacks forward play events to AdReporter, to the app
 * listener keyed by slot id and to the controller's video listener; onPause and onResume take out
 * and put back an EmptyView child, and onDestroy tears everything down.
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
import com.bytedance.sdk.dp.proguard.model.NewsItem;
import com.bytedance.sdk.dp.proguard.ad.AdLoader;
import com.bytedance.sdk.dp.proguard.ad.AdManager2;
import com.bytedance.sdk.dp.proguard.ad.AdReporter;
import com.bytedance.sdk.dp.proguard.ad.AdRequest;
import com.bytedance.sdk.dp.proguard.ad.AdRequestBuilder;
import com.bytedance.sdk.dp.proguard.ad.AdView;
import com.bytedance.sdk.dp.proguard.bus.Event;
import com.bytedance.sdk.dp.proguard.bus.EventBus;
import com.bytedance.sdk.dp.proguard.bus.EventListener;
import com.bytedance.sdk.dp.proguard.event.PlayStateEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 广告
 */
public class DrawAdHolder2 extends BaseDrawHolder<NewsItem> {

    /**
     * Passed with the params' bottom offset to ScreenSize.computeBottomOffset to place the common
     * layout.
     */
    private int adType;
    /**
     * Used both to request the ad and as the source of the ad id and slot id in every play event;
     * the slot id is the key for the app's IDPAdListener.
     */
    private AdRequestBuilder adSlot;

    private NewsItem drawItem;
    private DrawAdapter.DrawController drawController;
    private DPWidgetDrawParams drawParams;

    private AdView adModel;
    private View adView;
    private FrameLayout adFrame;
    /**
     * Set false by bindData and onShow and true by onDestroy, so a load that finishes after
     * destruction is dropped.
     */
    private boolean released = false;
    /**
     * Compared with the controller's current position to decide whether play events get reported,
     * and with the position in each PlayStateEvent.
     */
    private int position;

    /**
     * Reset by showAdView and set by onPlayStart, so the app listener hears of a continue only
     * after a start for the current ad.
     */
    private boolean adPlayed;
    /**
     * Stops a second request while one is in flight, for example when onShow runs twice before the
     * first load returns.
     */
    private boolean adLoading;

    private DPDrawAdCommLayout commLayout;

    DrawAdHolder2(int adType, AdRequestBuilder adSlot, DrawAdapter.DrawController drawController, DPWidgetDrawParams drawParams) {
        this.adType = adType;
        this.adSlot = adSlot;
        this.drawController = drawController;
        this.drawParams = drawParams;
    }

    @Override
    public Object getLayoutId() {
        return R.layout.ttdp_item_draw_video_ad;
    }

    @Override
    public void bindData(NewsItem data, int position, View rootView) {
        this.position = position;
        this.drawItem = data;
        released = false;

        adFrame = rootView.findViewById(R.id.ttdp_draw_item_ad_frame);
        commLayout = rootView.findViewById(R.id.ttdp_draw_item_ad_comm_layout);
    }

    @Override
    public void onShow(boolean preload, NewsItem data, int position, View rootView) {
        this.position = position;
        this.drawItem = data;
        released = false;
        // Registered on every show and unregistered only in onDestroy.
        EventBus.getInstance().register(playListener);
        commLayout.setClickDrawListener(drawController);
        commLayout.setBottomOffset(ScreenSize.computeBottomOffset(adType, drawParams.mBottomOffset));
        commLayout.onShow();
        adFrame.setVisibility(View.VISIBLE);
        loadAd();
    }

    /**
     * Handles three cases: an ad already loaded is shown again without a new request, a load in
     * progress is left alone, and otherwise one request is made for this item's id.
     */
    private void loadAd() {
        if (adModel != null) {
            showAdView();
            return;
        }
        if (adLoading) {
            return;
        }
        adLoading = true;
        AdRequest adRequest = AdRequest.obtain().setItemId(drawItem.getId());
        AdManager2.getInstance().loadAd(adSlot, adRequest, new AdLoader.AdLoadCallback() {
            @Override
            public void onAdLoaded(List<AdView> ads) {
                adLoading = false;
                // If the holder was destroyed while loading, the result is ignored and adModel
                // stays null.
                if (released) {
                    return;
                }
                // Only the first ad of the list is used. A null or empty list leaves adModel null,
                // so the next onShow makes a new request.
                if (ads != null && !ads.isEmpty()) {
                    adModel = ads.get(0);
                    showAdView();
                }
            }

            @Override
            public void onAdFailed(int code, String msg) {
                // No retry here. Clearing the flag lets the next onShow request again.
                adLoading = false;
            }
        });
    }

    private void showAdView() {
        // Clears any earlier ad view first, because the frame holds only the current one.
        adFrame.removeAllViews();
        adPlayed = false;
        registerAdListeners(adModel, position);
        adView = adModel.getView();
        if (adView != null) {
            adFrame.addView(adView);
        }
    }

    /**
     * The position is captured when the callbacks are set, so every event is checked against the
     * slot this ad was shown in.
     */
    private void registerAdListeners(AdView adView, final int position) {
        if (adView == null) {
            return;
        }
        // Extras are read once and merged into each event map after ad_id and request_id, so an
        // extra with one of those keys overwrites it.
        final Map<String, Object> extras = adView.getExtras();
        adView.setVideoCallback(new AdView.ExpressVideoCallback() {
            @Override
            public void onVideoLoad() {
            }

            @Override
            public void onVideoError(int errorCode, int extraCode) {
                if (drawController != null && drawController.getAdVideoListener() != null) {
                    drawController.getAdVideoListener().onVideoError();
                }
            }

            @Override
            public void onProgressUpdate(long current, long duration) {
            }

            @Override
            public void onVideoCached() {
            }

            // The report and the app listener are reached only when this holder is the
            // controller's current page. The controller's video listener is told about every
            // start.
            @Override
            public void onPlayStart() {
                adPlayed = true;
                if (drawController != null && drawController.getCurrentPosition() == position) {
                    AdReporter.getInstance().reportPlayStart(adSlot);
                }
                if (AdManager2.getInstance().adListeners != null && adSlot != null) {
                    Map<String, Object> adInfo = new HashMap<>();
                    adInfo.put("ad_id", adSlot.getAdId());
                    adInfo.put("request_id", adView.getRequestId());
                    if (extras != null) {
                        adInfo.putAll(extras);
                    }
                    IDPAdListener adListener = AdManager2.getInstance().adListeners.get(adSlot.getSlotId());
                    if (adListener != null && drawController != null && drawController.getCurrentPosition() == position) {
                        adListener.onDPAdPlayStart(adInfo);
                    }
                }
                if (drawController != null && drawController.getAdVideoListener() != null) {
                    drawController.getAdVideoListener().onPlayStart();
                }
            }

            // Pause has no position check and no adPlayed check, so a pause is reported to
            // AdReporter and the app listener even for an off-screen page.
            @Override
            public void onPlayPause() {
                AdReporter.getInstance().reportPlayPause(adSlot);
                if (AdManager2.getInstance().adListeners != null && adSlot != null) {
                    Map<String, Object> adInfo = new HashMap<>();
                    adInfo.put("ad_id", adSlot.getAdId());
                    adInfo.put("request_id", adView.getRequestId());
                    if (extras != null) {
                        adInfo.putAll(extras);
                    }
                    IDPAdListener adListener = AdManager2.getInstance().adListeners.get(adSlot.getSlotId());
                    if (adListener != null) {
                        adListener.onDPAdPlayPause(adInfo);
                    }
                }
                if (drawController != null && drawController.getAdVideoListener() != null) {
                    drawController.getAdVideoListener().onPlayPause();
                }
            }

            // The app listener call needs adPlayed as well as the position match; a continue
            // before any start is only reported and sent to the video listener.
            @Override
            public void onPlayContinue() {
                if (drawController != null && drawController.getCurrentPosition() == position) {
                    AdReporter.getInstance().reportPlayContinue(adSlot);
                }
                if (AdManager2.getInstance().adListeners != null && adPlayed && adSlot != null) {
                    Map<String, Object> adInfo = new HashMap<>();
                    adInfo.put("ad_id", adSlot.getAdId());
                    adInfo.put("request_id", adView.getRequestId());
                    if (extras != null) {
                        adInfo.putAll(extras);
                    }
                    IDPAdListener adListener = AdManager2.getInstance().adListeners.get(adSlot.getSlotId());
                    if (adListener != null && drawController != null && drawController.getCurrentPosition() == position) {
                        adListener.onDPAdPlayContinue(adInfo);
                    }
                }
                if (drawController != null && drawController.getAdVideoListener() != null) {
                    drawController.getAdVideoListener().onPlayContinue();
                }
            }

            @Override
            public void onPlayComplete() {
                if (drawController != null && drawController.getCurrentPosition() == position) {
                    AdReporter.getInstance().reportPlayComplete(adSlot);
                }
                if (AdManager2.getInstance().adListeners != null && adSlot != null) {
                    Map<String, Object> adInfo = new HashMap<>();
                    adInfo.put("ad_id", adSlot.getAdId());
                    adInfo.put("request_id", adView.getRequestId());
                    if (extras != null) {
                        adInfo.putAll(extras);
                    }
                    IDPAdListener adListener = AdManager2.getInstance().adListeners.get(adSlot.getSlotId());
                    if (adListener != null && drawController != null && drawController.getCurrentPosition() == position) {
                        adListener.onDPAdPlayComplete(adInfo);
                    }
                }
                if (drawController != null && drawController.getAdVideoListener() != null) {
                    drawController.getAdVideoListener().onPlayComplete();
                }
            }
        });
    }

    /**
     * Hides or shows the ad frame for the matching page only. For example, a hidden event for
     * position 3 makes holder 3's frame INVISIBLE, which keeps its layout space, and holder 4
     * ignores it. Errors are swallowed.
     */
    private EventListener playListener = new EventListener() {
        @Override
        public void onEvent(Event event) {
            try {
                if (event instanceof PlayStateEvent) {
                    PlayStateEvent e = (PlayStateEvent) event;
                    if (position == e.getPosition()) {
                        adFrame.setVisibility(e.isHidden() ? View.INVISIBLE : View.VISIBLE);
                    }
                }
            } catch (Throwable e) {
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        reattachView();
    }

    @Override
    public void onPause() {
        super.onPause();
        detachView();
    }

    /**
     * Remembered by detachView so reattachView can return the EmptyView to the same parent. It is
     * appended as the last child, so its index can change.
     */
    private ViewGroup parentView;
    private View emptyView;

    // 暂停时将广告视图中的 EmptyView 移出，恢复时再加回
    public void reattachView() {
        try {
            // Before any pause both fields are null and nothing happens. removeView comes first so
            // a view that is still attached is not added to a second parent, which addView
            // rejects.
            if (parentView != null && emptyView != null) {
                parentView.removeView(emptyView);
                parentView.addView(emptyView);
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Finds the EmptyView again on each pause, because the ad view can differ between pauses. If
     * none is found, emptyView becomes null and the next reattach does nothing.
     */
    public void detachView() {
        if (adModel == null) {
            return;
        }
        try {
            emptyView = findEmptyView(adView);
            if (emptyView == null) {
                return;
            }
            ViewParent p = emptyView.getParent();
            if (p instanceof ViewGroup) {
                parentView = (ViewGroup) p;
            }
            if (parentView != null && emptyView != null) {
                parentView.removeView(emptyView);
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Depth-first search in child order that returns the first descendant whose class simple name
     * is "EmptyView". A null view or a view that is not a ViewGroup gives null.
     */
    private View findEmptyView(View view) {
        if (view instanceof ViewGroup) {
            ViewGroup p = (ViewGroup) view;
            for (int i = 0; i < p.getChildCount(); i++) {
                View child = p.getChildAt(i);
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
    public void onDestroy() {
        // Marked released first so that a load still in flight drops its result. Destroying and
        // clearing adModel makes a later loadAd request a new ad.
        released = true;
        EventBus.getInstance().unregister(playListener);
        adFrame.removeAllViews();
        if (adModel != null) {
            adModel.destroy();
            adModel = null;
        }
        if (commLayout != null) {
            commLayout.onDestroy();
        }
    }
}
