/*
 * Loads pages of a news feed for an attached view and mixes ad placeholders into them before
 * handing the list over. requestNews lets only one request run at a time through DpApi. Its
 * callback times the request, notifies the listeners, and then either delivers the list at once or
 * parks it in pendingAd when the first screen has no ad ready. A parked list is released by
 * message 1 on the main-looper handler, which fires after 500 ms or as soon as cacheListener sees
 * this feed's ad loaded. insertAds keeps its counters across pages, so ad spacing carries on from
 * one load-more to the next until a refresh resets it. Requests read newsParams, so init must run
 * before the first one.
 */
package com.bytedance.sdk.dp.proguard.news2;

import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.bytedance.sdk.dp.DPWidgetNewsParams;
import com.bytedance.sdk.dp.proguard.ads.AdManager2;
import com.bytedance.sdk.dp.proguard.ads.AdReporter;
import com.bytedance.sdk.dp.proguard.ads.AdRequestBuilder;
import com.bytedance.sdk.dp.proguard.api.DpApi;
import com.bytedance.sdk.dp.proguard.api.ErrorMessages;
import com.bytedance.sdk.dp.proguard.api.ResponseCallback;
import com.bytedance.sdk.dp.proguard.api2.DiggParams;
import com.bytedance.sdk.dp.proguard.config.AppContextHolder;
import com.bytedance.sdk.dp.proguard.eventbus.Event2;
import com.bytedance.sdk.dp.proguard.eventbus.EventBus;
import com.bytedance.sdk.dp.proguard.eventbus.EventListener;
import com.bytedance.sdk.dp.proguard.events.AdLoadedEvent;
import com.bytedance.sdk.dp.proguard.fragment.BaseValueHolder;
import com.bytedance.sdk.dp.proguard.model.AdModel2;
import com.bytedance.sdk.dp.proguard.model.NewsItem;
import com.bytedance.sdk.dp.proguard.response.ListResponse2;
import com.bytedance.sdk.dp.proguard.settings.AppConfig2;
import com.bytedance.sdk.dp.proguard.util.DPLog;
import com.bytedance.sdk.dp.proguard.util.ScreenUtils2;
import com.bytedance.sdk.dp.proguard.util.WeakHandler2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NewsPresenter extends BaseValueHolder<ItemCallbacks.View> implements WeakHandler2.MessageListener, ItemCallbacks.Presenter {
    private AdRequestBuilder adParams;
    private String channel;
    private StayDurationTracker statsReporter;
    /**
     * Guards against overlapping requests; it is cleared in both callbacks and in onMessage.
     */
    private boolean requesting = false;
    /**
     * Stays true until the first ad slot of the feed has been decided; a successful refresh sets
     * it back.
     */
    private boolean firstScreen = true;
    /**
     * Stays true until the follow-up ad at the seq position has been placed; ads after that are
     * spaced by the follow separation.
     */
    private boolean nextAdAllowed = true;
    /**
     * Counts news items since the last ad placeholder or since a refresh; appendAdPlaceholder
     * resets it to 0.
     */
    private int itemCount = 0;
    /**
     * Running index across the whole feed, counting both news items and ads; it starts at -1 so
     * the first item gets index 0, and it is sent with fill-fail reports.
     */
    private int feedPosition = -1;
    private boolean firstLoad = true;

    private WeakHandler2 handler = new WeakHandler2(Looper.getMainLooper(), this);
    /**
     * Holds a response that is waiting for the first ad, together with whether it came from a
     * refresh.
     */
    private PendingAd pendingAd;
    private boolean isSingle = false;
    /**
     * Maps a callback's identity hash to its timer; because the map is concurrent, callbacks on
     * other threads can read and remove entries.
     */
    private Map<Integer, RequestTimer> timers = new ConcurrentHashMap<>();

    NewsPresenter() {
    }

    public void loadMore(String channel, int feedPosition) {
        requestNews(false, channel, feedPosition);
    }

    public void refresh(String channel, int feedPosition) {
        requestNews(true, channel, feedPosition);
    }

    /**
     * A call made while another request is in flight is dropped, not queued.
     */
    private void requestNews(final boolean isRefresh, final String type, final int feed) {
        if (requesting) {
            return;
        }
        requesting = true;
        int src;
        String cause;
        if (newsParams != null && newsParams.mListener != null) {
            newsParams.mListener.onDPRequestStart(null);
        }
        // The first request is always labelled "open" with source 0, even when it comes from
        // refresh; after that refresh gives 1 and load-more gives 2.
        if (firstLoad) {
            cause = "open";
            src = 0;
        } else if (isRefresh) {
            cause = "refresh";
            src = 1;
        } else {
            cause = "loadmore";
            src = 2;
        }
        ResponseCallback<ListResponse2> callback = new ResponseCallback<ListResponse2>() {
            @Override
            public void onSuccess(ListResponse2 data) {
                firstLoad = false;
                DPLog.debug("NewsPresenter", "news response: " + (data == null || data.getItemList() == null ? 0 : data.getItemList().size()));
                requesting = false;
                // A refresh starts ad placement over, so counters and any parked response from the
                // old list are discarded.
                if (isRefresh) {
                    firstScreen = true;
                    nextAdAllowed = true;
                    itemCount = 0;
                    // drop any response still waiting for the first ad
                    pendingAd = null;
                }
                if (statsReporter != null) {
                    // Inside the anonymous callback, unqualified hashCode() is the callback's own,
                    // so this finds the timer started for this request.
                    RequestTimer timer = getTimer(hashCode());
                    removeTimer(hashCode());
                    statsReporter.reportLoad(timer.elapsedMillis(), timer.position, isSingle ? 1 : 0, 0, newsParams.mScene);
                }
                // On the first screen with no ad yet, the list is held for up to 500 ms so that
                // the first ad can appear with it.
                if (firstScreen && !AdManager2.getInstance().hasAd(adParams, 0)) {
                    pendingAd = new PendingAd(isRefresh, data);
                    handler.sendEmptyMessageDelayed(1, 500);
                } else {
                    // The list is delivered now, so the ad-loaded listener is no longer needed.
                    EventBus.getInstance().unregister(cacheListener);
                    requesting = false;
                    if (value != null) {
                        value.onLoadFinished(isRefresh, insertAds(data == null ? null : data.getItemList()));
                    }
                }
                // The listener hears of success right away, even when display of the list is
                // delayed.
                notifyRequestSuccess(data);
            }

            @Override
            public void onError(int code, String msg, ListResponse2 data) {
                DPLog.debug("NewsPresenter", "news error: " + code + ", " + msg);
                requesting = false;
                if (statsReporter != null) {
                    RequestTimer timer = getTimer(hashCode());
                    removeTimer(hashCode());
                    statsReporter.reportLoad(timer.elapsedMillis(), timer.position, isSingle ? 1 : 0, code, newsParams.mScene);
                }
                // The view receives a null list on failure.
                if (value != null) {
                    value.onLoadFinished(isRefresh, null);
                }
                notifyRequestFail(code, msg, data);
            }
        };
        // Starts the load timer and records the source code (0, 1 or 2) that is reported when the
        // response arrives.
        getTimer(callback.hashCode()).start().setPosition(src);
        DiggParams params = DiggParams.create().setType(type).setExtraOne(cause);
        // Feed type 2 asks for the "single_feed" key and type 1 for the plain feed; any other
        // value sends no request.
        if (feed == 2) {
            DpApi.getInstance().fetchFeedRaw(callback, params.setKey("single_feed").setValue(newsParams.mScene));
        } else if (feed == 1) {
            DpApi.getInstance().fetchFeedRaw(callback, params.setValue(newsParams.mScene));
        }
    }

    @Override
    public void attachView(ItemCallbacks.View view) {
        super.attachView(view);
        // Listening starts with the view, so an ad that loads while the list waits in pendingAd
        // can release it early.
        EventBus.getInstance().register(cacheListener);
    }

    @Override
    public void detachView() {
        super.detachView();
        EventBus.getInstance().unregister(cacheListener);
        // Drops a pending release so that it cannot reach a detached view.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onMessage(Message msg) {
        if (msg.what == 1) {
            // Clears any queued copy, so that the 500 ms timeout and the ad event cannot both
            // deliver the list.
            handler.removeMessages(1);
            requesting = false;
            // pendingAd is null when the list was already delivered or was dropped by a refresh.
            if (value == null || pendingAd == null) return;
            DPLog.debug("NewsPresenter", "news msg: first ad come");
            value.onLoadFinished(pendingAd.isRefresh, insertAds(pendingAd.response == null ? null : pendingAd.response.getItemList()));
            pendingAd = null;
        }
    }

    private EventListener cacheListener = new EventListener() {
        @Override
        public void onEvent(Event2 event) {
            // only react to the ad slot of this feed
            if (event instanceof AdLoadedEvent) {
                AdLoadedEvent e = (AdLoadedEvent) event;
                // Only an ad whose id matches this feed's ad id releases the list.
                if (feedKey != null && feedKey.equals(e.getAdId())) {
                    handler.removeMessages(1);
                    EventBus.getInstance().unregister(this);
                    handler.sendEmptyMessage(1);
                }
            }
        }
    };

    /**
     * Copies items into a new list and puts an AdModel2 placeholder before an item when a
     * threshold is reached. With first position 3, follow position 5 and follow separation 6, ads
     * land before the 3rd item, then before the 4th item after that ad (itemCount 4 ≥ 5−1), and
     * then before every 5th item (≥ 6−1). Returns null for a null input.
     */
    private List<Object> insertAds(List<NewsItem> items) {
        if (items == null) {
            return null;
        }
        // case 1: ad at the 1st screen
        int firstInterval = AppConfig2.getInstance().getAdFirstPos();
        // case 2: ad after first screen
        int secondInterval = AppConfig2.getInstance().getAdFollowSep();
        int seq = AppConfig2.getInstance().getAdFollowPos();
        List<Object> objs = new ArrayList<>();
        int adCount = 0;
        for (NewsItem item : items) {
            itemCount++;
            feedPosition++;
            // decide to insert ad
            if (firstScreen && itemCount >= firstInterval) {
                firstScreen = false;
                if (AdManager2.getInstance().hasAd(adParams, adCount)) {
                    appendAdPlaceholder(objs);
                    adCount++;
                    feedPosition++;
                } else {
                    reportAdFillFail(firstInterval, secondInterval, seq);
                }
            } else if (!firstScreen && nextAdAllowed && itemCount >= seq - 1) {
                nextAdAllowed = false;
                if (AdManager2.getInstance().hasAd(adParams, adCount)) {
                    appendAdPlaceholder(objs);
                    adCount++;
                    feedPosition++;
                } else {
                    reportAdFillFail(firstInterval, secondInterval, seq);
                }
            } else if (!firstScreen && !nextAdAllowed && itemCount >= secondInterval - 1) {
                if (AdManager2.getInstance().hasAd(adParams, adCount)) {
                    appendAdPlaceholder(objs);
                    adCount++;
                    feedPosition++;
                } else {
                    reportAdFillFail(firstInterval, secondInterval, seq);
                }
            }
            // append news item
            objs.add(item);
        }
        return objs;
    }

    private void appendAdPlaceholder(List<Object> objs) {
        // Resetting here, before the current item is appended, means the item after the ad counts
        // as 1.
        itemCount = 0;
        objs.add(new AdModel2());
    }

    private DPWidgetNewsParams newsParams;
    private String feedKey;

    public void init(DPWidgetNewsParams params, String channel, StayDurationTracker reporter, boolean isSingle) {
        this.isSingle = isSingle;
        this.statsReporter = reporter;
        this.channel = channel;
        this.newsParams = params;
    }

    public void setAdParams(AdRequestBuilder params) {
        // Without explicit params, builds defaults from the widget settings: width is the screen
        // width in dp minus padding on both sides, and height is 0.
        if (params == null && newsParams != null) {
            adParams = AdRequestBuilder.obtain(newsParams.mScene)
                    .setCodeId(newsParams.mNewsListAdCodeId)
                    .setWidgetHash(newsParams.hashCode())
                    .setChannel(channel)
                    .setWidth(ScreenUtils2.pxToDp(ScreenUtils2.getScreenWidth(AppContextHolder.getAppContext())) - 2 * newsParams.mPadding)
                    .setHeight(0);
        } else {
            adParams = params;
        }
        if (adParams != null) {
            // This ad id is the key that cacheListener matches against loaded-ad events.
            feedKey = adParams.getAdId();
        }
    }

    private void notifyRequestFail(final int code, final String msg, final ListResponse2 data) {
        if (newsParams != null && newsParams.mListener != null) {
            // With no response body there is no request id to report, so extra is null.
            if (data == null) {
                newsParams.mListener.onDPRequestFail(code, msg, null);
                return;
            }
            Map<String, Object> extra = new HashMap<>();
            extra.put("req_id", data.getRequestId());
            newsParams.mListener.onDPRequestFail(code, msg, extra);
        }
    }

    private void notifyRequestSuccess(final ListResponse2 data) {
        if (newsParams != null && newsParams.mListener != null) {
            // A missing body or an empty item list is reported as failure code -3, even though the
            // request succeeded.
            if (data == null) {
                newsParams.mListener.onDPRequestFail(-3, ErrorMessages.getErrorMessage(-3), null);
                return;
            }
            List<NewsItem> items = data.getItemList();
            if (items == null || items.isEmpty()) {
                newsParams.mListener.onDPRequestFail(-3, ErrorMessages.getErrorMessage(-3), null);
                return;
            }
            Map<String, Object> extra = new HashMap<>();
            List<Map<String, Object>> dataList = new ArrayList<>();
            for (NewsItem item : items) {
                // Each item gets its own map; a fresh map is made after each add, so no entries
                // are shared.
                extra.put("req_id", data.getRequestId());
                extra.put("group_id", item.getGroupId());
                extra.put("title", item.getTitle());
                extra.put("video_duration", item.getVideoDuration());
                extra.put("video_size", item.getVideoSize());
                extra.put("category", item.getCategory());
                if (item.getAuthor() != null) {
                    extra.put("author_name", item.getAuthor().getName());
                }
                dataList.add(extra);
                extra = new HashMap<>();
            }
            newsParams.mListener.onDPRequestSuccess(dataList);
        }
    }

    private void reportAdFillFail(int firstInterval, int secondInterval, int seq) {
        // The fill failure is always sent to AdReporter; the ad listener is told only when both
        // the listener and adParams exist.
        AdReporter.getInstance().reportFillFail(adParams, firstInterval, secondInterval, seq, feedPosition);
        if (newsParams != null && newsParams.mAdListener != null && adParams != null) {
            Map<String, Object> extra = new HashMap<>();
            extra.put("ad_id", adParams.getAdId());
            extra.put("ad_first_pos", firstInterval);
            extra.put("ad_follow_sep", secondInterval);
            extra.put("ad_follow_pos", seq);
            newsParams.mAdListener.onDPAdFillFail(extra);
        }
    }

    /**
     * Holds a response whose display waits for the first ad or for the 500 ms timeout.
     */
    private static class PendingAd {
        PendingAd(boolean isRefresh, ListResponse2 response) {
            this.isRefresh = isRefresh;
            this.response = response;
        }

        boolean isRefresh;
        ListResponse2 response;
    }

    /**
     * Creates and stores a timer on a miss, so a lookup never returns null.
     */
    private RequestTimer getTimer(int hash) {
        RequestTimer timer = timers.get(hash);
        if (timer == null) {
            timer = new RequestTimer();
            timers.put(hash, timer);
        }
        return timer;
    }

    private void removeTimer(int hash) {
        timers.remove(hash);
    }

    /**
     * Measures request duration with elapsedRealtime, which counts from boot and does not change
     * when the wall clock is set.
     */
    private static class RequestTimer {
        long startTime;

        RequestTimer start() {
            startTime = SystemClock.elapsedRealtime();
            return this;
        }

        int position;

        RequestTimer setPosition(int position) {
            this.position = position;
            return this;
        }

        long elapsedMillis() {
            return SystemClock.elapsedRealtime() - startTime;
        }
    }
}
