/*
 * Fetches a page of recommended video items, interleaves ad placeholders at configured spacing,
 * and hands the result to a widget callback as a VideoCardElement. requestVideoCards issues the
 * request. Its success path either delivers at once or parks the response in pendingResponse when
 * the first ad slot has no ad yet. The parked response is released by onMessage, which fires
 * either after a 500 ms delay or sooner when a matching AdLoadedEvent arrives through
 * videoCardListener. The ad insertion counters are fields, so spacing carries across successive
 * loads until a reset request clears them.
 */
package com.bytedance.sdk.dp.proguard.videocard;

import android.os.Looper;
import android.os.Message;

import com.bytedance.sdk.dp.DPWidgetVideoCardParams;
import com.bytedance.sdk.dp.IDPWidgetFactory;
import com.bytedance.sdk.dp.proguard.FileUtils2.AdManager2;
import com.bytedance.sdk.dp.proguard.FileUtils2.AdReporter;
import com.bytedance.sdk.dp.proguard.FileUtils2.AdRequestBuilder;
import com.bytedance.sdk.dp.proguard.api.DpApi;
import com.bytedance.sdk.dp.proguard.api.ErrorMessages;
import com.bytedance.sdk.dp.proguard.api.ResponseCallback;
import com.bytedance.sdk.dp.proguard.api2.DiggParams;
import com.bytedance.sdk.dp.proguard.model.AdModel2;
import com.bytedance.sdk.dp.proguard.model.NewsItem;
import com.bytedance.sdk.dp.proguard.response.ListResponse2;
import com.bytedance.sdk.dp.proguard.settings.AppConfig2;
import com.bytedance.sdk.dp.proguard.util.DPLog;
import com.bytedance.sdk.dp.proguard.util.WeakHandler2;
import com.bytedance.sdk.dp.proguard.eventbus.EventBus;
import com.bytedance.sdk.dp.proguard.eventbus.EventListener;
import com.bytedance.sdk.dp.proguard.eventbus.Event2;
import com.bytedance.sdk.dp.proguard.event.AdLoadedEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoCardPresenter implements WeakHandler2.MessageListener {
    private static final String TAG = "VideoCardPresenter";
    /**
     * Set for the lifetime of one request; while true, further calls only update the callback and
     * position and do not start another fetch.
     */
    private boolean loading = false;
    private IDPWidgetFactory.Callback callback;
    private AdRequestBuilder adSlot;
    private AdRequestBuilder requestConfig;
    private DPWidgetVideoCardParams cardParams;
    private String sceneCode;
    private String adCodeId;

    // 第一次是否插广告的开关
    private boolean mFirstInserAdSwitch = true;
    // 后续插广告的开关
    private boolean mAfterInserAdSwitch = true;
    /**
     * Content items counted since the last placed ad (or since reset); it is zeroed only by
     * addPlaceholder, so it keeps growing across loads while ads are refused.
     */
    private int mInfosUntilLast = 0;
    /**
     * Running index over items and placed ads, passed to the fill-fail report; reset requests do
     * not clear it.
     */
    private int adPosition = -1;

    private int position;

    // 是否第一次刷新
    private boolean firstLoad = true;

    /**
     * Bound to the main looper, so onMessage and the delayed wait run on the UI thread; message 1
     * is the only one this class posts.
     */
    private WeakHandler2 handler = new WeakHandler2(Looper.getMainLooper(), this);

    VideoCardPresenter() {}

    /**
     * Holds a successful response while waiting for the first ad to become available.
     */
    private static class PendingResponse {
        boolean refresh;
        ListResponse2 response;

        PendingResponse(boolean refresh, ListResponse2 response) {
            this.refresh = refresh;
            this.response = response;
        }
    }

    private PendingResponse pendingResponse;

    /**
     * Public entry point; it always asks for a reset request, so the ad counters restart on every
     * success.
     */
    public void loadVideoCards(IDPWidgetFactory.Callback callback, int position) {
        requestVideoCards(true, callback, position);
    }


    /**
     * Shortcut for the 500 ms wait. It matches only ads for this card's adCodeId, cancels the
     * delayed message and posts message 1 immediately, so the parked response is delivered as soon
     * as the ad loads.
     */
    private EventListener videoCardListener = new EventListener() {
        @Override
        public void onEvent(Event2 event) {

            if (event instanceof AdLoadedEvent) {
                AdLoadedEvent e = (AdLoadedEvent) event;
                if (adCodeId != null && adCodeId.equals(e.getAdCodeId())) {
                    handler.removeMessages(1);
                    EventBus.getInstance().unregister(this); // one-off event listener
                    handler.sendEmptyMessage(1);
                }
            }

        }
    };

    /**
     * The reset flag selects the request's extraOne tag and decides whether the ad insertion state
     * is restarted on success.
     */
    private void requestVideoCards(boolean reset, final IDPWidgetFactory.Callback callback, final int position) {
        if (callback == null) {
            DPLog.debug(TAG, "IDPWidgetFactory.Callback is null");
            return;
        }
        // Registration happens before the loading check, so repeated calls during a request
        // re-register the same listener; release() later removes it.
        EventBus.getInstance().register(videoCardListener);
        this.position = position;
        this.callback = callback;
        // The stored callback and position were already replaced above, so a late caller receives
        // the in-flight result.
        if (loading) {
            return;
        }
        loading = true;
        if (cardParams != null && cardParams.mListener != null) {
            cardParams.mListener.onDPRequestStart(null);
        }
        // The first successful response ever sent is tagged "open"; after that, reset requests
        // send "refresh" and the others "loadmore".
        String extraOne;
        if (firstLoad) {
            extraOne = "open";
        } else if (reset) {
            extraOne = "refresh";
        } else {
            extraOne = "loadmore";
        }

        String extraThree = AdManager2.getInstance().buildExtra(requestConfig);
        DpApi.getInstance().fetchRecommend(new ResponseCallback<ListResponse2>() {
            @Override
            public void onSuccess(ListResponse2 data) {
                // Cleared only on success, so a failed first request is retried as "open" again.
                firstLoad = false;
                List<NewsItem> list = data.getItemList();
                DPLog.debug(TAG, "video card response: " + list.size());
                // An empty page is reported as error -3. notifyRequestSuccess is skipped here, so
                // no request listener callback is fired for it.
                if (list.size() == 0) {
                    loading = false;
                    release();
                    callback.onError(-3, ErrorMessages.getErrorMessage(-3));
                    return;
                }

                // Reset restores both insertion switches and the item counter and drops any parked
                // response, so ad spacing starts fresh for the new list.
                if (reset) {
                    // 重置相关插广告属性
                    mFirstInserAdSwitch = true;
                    mAfterInserAdSwitch = true;
                    mInfosUntilLast = 0;
                    pendingResponse = null;
                }
                // 对直接首次插广告的处理

                if (mFirstInserAdSwitch && !AdManager2.getInstance().isAdAllowed(adSlot, 0)) {
                    // 当无广告可插，更新缓存数据队列
                    pendingResponse = new PendingResponse(reset, data);
                    // 只在当前没有广告，并且在广告请求最大时长之前才等待
                    handler.sendEmptyMessageDelayed(1, 500);
                } else {
                    // Clears the listener and any pending message before delivering; loading drops
                    // here, not on the waiting path, so requests stay blocked until onMessage
                    // runs.
                    release();
                    loading = false;
                    callback.onSuccess(new VideoCardElement(new ArrayList<>(list), insertAdSlots(filterInvalidItems(list)), cardParams, position, adSlot, sceneCode));
                }
                // Runs on both the immediate and the parked paths, so the request listener hears
                // of success even while delivery is delayed.
                notifyRequestSuccess(data);
            }

            // Failure ends the request and notifies both the caller and the optional request
            // listener; no pending wait is left behind because release() clears it.
            @Override
            public void onError(int code, String message, ListResponse2 data) {
                DPLog.debug(TAG, "video card error: " + code + ", " + message);
                loading = false;
                release();
                callback.onError(code, message);
                notifyRequestFail(code, message, data);
            }
        }, DiggParams.create()
                .setExtraOne(extraOne)
                .setType(sceneCode)
                .setExtraThree(extraThree)
                .setValue(cardParams.mScene));
    }

    // 清理无效数据
    private List<NewsItem> filterInvalidItems(List<NewsItem> inputList) {
        // Null and empty inputs are returned as given; otherwise a new list without null or
        // invalid items is built.
        if (inputList != null && !inputList.isEmpty()) {
            List<NewsItem> filtered = new ArrayList<>();
            for (NewsItem item : inputList) {
                if (item != null && !item.isInvalid()) {
                    filtered.add(item);
                }
            }
            return filtered;
        } else {
            return inputList;
        }

    }

    @Override
    public void onMessage(Message msg) {
        // Handles both the delayed timeout and the early post from videoCardListener; removing
        // further copies prevents a second delivery.
        if (msg.what == 1) {
            handler.removeMessages(1);
            loading = false;
            // Delivery happens even if no ad arrived, because this is also the timeout path;
            // insertAdSlots then asks the ad manager again for each slot.
            if (pendingResponse != null) {
                DPLog.debug(TAG, "video card msg: first ad come");
                if (callback != null) {
                    release();
                    callback.onSuccess(new VideoCardElement(new ArrayList<>(pendingResponse.response.getItemList()), insertAdSlots(filterInvalidItems(pendingResponse.response.getItemList())), cardParams, position, adSlot, sceneCode));
                }
                pendingResponse = null;
            }
        }
    }

    /**
     * Walks the items and adds an AdModel2 before an item whenever a slot comes due and the ad
     * manager allows it. videoAdCount numbers the ads placed in this call only.
     */
    private List<Object> insertAdSlots(List<NewsItem> items) {
        if (items == null) {
            return null;
        }
        // 第一次插广告的位置
        int mFirstInserPosition = AppConfig2.getInstance().getFirstAdPos();
        // 两次插广告之间的间隔和处于第几位
        int mInsertAdSeperator = AppConfig2.getInstance().getFollowAdSep();
        int mInsertAdInto = AppConfig2.getInstance().getFollowAdPos();

        int videoAdCount = 0;

        List<Object> result = new ArrayList<>();
        for (NewsItem e : items) {
            // Example with first position 3, follow position 4 and separator 5: an ad goes before
            // item 3, the next one before item 6, the next before item 10. Each ad is placed
            // before the item that reached the threshold, and that item is not counted after the
            // reset.
            mInfosUntilLast += 1;
            adPosition++;
            // 第一次插广告
            if (mFirstInserAdSwitch && mInfosUntilLast >= mFirstInserPosition) {
                // The first slot is tried only once per reset; a refusal is reported and the code
                // moves on to the follow slot rather than retrying.
                mFirstInserAdSwitch = false;
                if (AdManager2.getInstance().isAdAllowed(adSlot, videoAdCount)) {
                    addPlaceholder(result);
                    videoAdCount++;
                    adPosition++;
                } else {
                    reportAdFillFail(mFirstInserPosition, mInsertAdSeperator, mInsertAdInto);
                }

                // 第二次插广告的开关
            } else if (!mFirstInserAdSwitch && mAfterInserAdSwitch && mInfosUntilLast >= mInsertAdInto - 1) {
                // The second slot also fires at most once and is reached only after the first slot
                // was settled.
                mAfterInserAdSwitch = false;
                if (AdManager2.getInstance().isAdAllowed(adSlot, videoAdCount)) {
                    addPlaceholder(result);
                    videoAdCount++;
                    adPosition++;
                } else {
                    reportAdFillFail(mFirstInserPosition, mInsertAdSeperator, mInsertAdInto);
                }
                // 后续插广告位置
            } else if (!mAfterInserAdSwitch && !mFirstInserAdSwitch && mInfosUntilLast >= mInsertAdSeperator - 1) {
                // The separator case has no switch. A refused ad leaves the counter at or above
                // the threshold, so every following item retries and reports again until one ad is
                // placed.
                if (AdManager2.getInstance().isAdAllowed(adSlot, videoAdCount)) {
                    addPlaceholder(result);
                    videoAdCount++;
                    adPosition++;
                } else {
                    reportAdFillFail(mFirstInserPosition, mInsertAdSeperator, mInsertAdInto);
                }
            }
            // Each content item is added after any ad placed for it, so the ad comes before the
            // item that triggered it.
            result.add(e);
        }

        return result;
    }


    // 广告占位
    private void addPlaceholder(List<Object> result) {
        // 后续插广告的位置间隔，等分
        mInfosUntilLast = 0;
        // Zeroing here is the only way spacing restarts, which is why failed slots keep the count
        // running.
        result.add(new AdModel2());
    }

    public void setCardParams(DPWidgetVideoCardParams cardParams) {
        this.cardParams = cardParams;
        // A null params object gives an empty ad code id, which is still compared against event ad
        // codes by the listener.
        this.adCodeId = cardParams == null ? "" : cardParams.mVideoCardAdCodeId;
    }

    public void setAdConfigs(AdRequestBuilder adSlot, AdRequestBuilder requestConfig) {
        this.adSlot = adSlot;
        this.requestConfig = requestConfig;
    }

    public void setSceneCode(String sceneCode) {
        this.sceneCode = sceneCode;
    }

    /**
     * Ends any wait: stops listening for ad loads and discards every queued handler message,
     * including the 500 ms timeout.
     */
    private void release() {
        EventBus.getInstance().unregister(videoCardListener);
        handler.removeCallbacksAndMessages(null);
    }

    private void notifyRequestFail(final int code, final String msg, ListResponse2 data) {

        if (cardParams != null && cardParams.mListener != null) {
            if (data == null) {
                cardParams.mListener.onDPRequestFail(code, msg, null);
            } else {
                // With a response object available, the listener also gets its request id under
                // "req_id".
                Map<String, Object> errors = new HashMap<String, Object>();
                errors.put("req_id", data.getRequestId());
                cardParams.mListener.onDPRequestFail(code, msg, errors);
            }
        }
    }

    /**
     * Builds one map per returned item for the request listener. A null or empty response is
     * reported as failure -3.
     */
    private void notifyRequestSuccess(ListResponse2 data) {
        if (cardParams != null && cardParams.mListener != null) {
            if (data == null) {
                cardParams.mListener.onDPRequestFail(-3, ErrorMessages.getErrorMessage(-3), null);
            } else {
                List<NewsItem> items = data.getItemList();
                if (items == null || items.isEmpty()) {
                    cardParams.mListener.onDPRequestFail(-3, ErrorMessages.getErrorMessage(-3), null);
                } else {
                    List<Map<String, Object>> results = new ArrayList<>();
                    Map<String, Object> result = new HashMap<String, Object>();
                    for (NewsItem item : items) {
                        result.put("req_id", data.getRequestId());
                        result.put("group_id", item.getGroupId());
                        result.put("title", item.getTitle());
                        result.put("video_duration", item.getVideoDuration());
                        result.put("video_size", item.getVideoSize());
                        result.put("category", item.getCategory());
                        if (item.getAuthor() != null) {
                            result.put("author_name", item.getAuthor().getName());
                        }

                        results.add(result);
                        // A fresh map for each item keeps entries from sharing one map;
                        // "author_name" is present only when the item has an author.
                        result = new HashMap<String, Object>();
                    }
                    cardParams.mListener.onDPRequestSuccess(results);
                }
            }
        }
    }

    /**
     * Always reports the failed slot with the current adPosition to AdReporter.
     */
    private void reportAdFillFail(int mFirstInserPosition, int mInsertAdSeperator, int mInsertAdInto) {
        AdReporter.getInstance().reportFillFail(adSlot, mFirstInserPosition, mInsertAdSeperator, mInsertAdInto, adPosition);
        // The ad listener is told about the failure only when both an ad listener and an ad slot
        // are set.
        if (cardParams != null && cardParams.mAdListener != null && adSlot != null) {
            Map<String, Object> adConfigs = new HashMap<>();
            adConfigs.put("ad_id", adSlot.getAdId());
            adConfigs.put("ad_first_pos", mFirstInserPosition);
            adConfigs.put("ad_follow_sep", mInsertAdSeperator);
            adConfigs.put("ad_follow_pos", mInsertAdInto);
            cardParams.mAdListener.onDPAdFillFail(adConfigs);
        }
    }
}
