/*
 * Runs one single-card video request and turns the result into a widget element or an error. setup
 * must be called before load, since request reads mode, params and scene to build the query and
 * the element. The requesting flag drops repeated calls while a request is in flight, and each
 * response branch clears it before the callback runs. Besides the caller's callback, the optional
 * listener in params is told of the start, of failures with the request id, and of success with
 * one map per returned item.
 */
package com.bytedance.sdk.dp.proguard.singlecard;

import com.bytedance.sdk.dp.DPWidgetVideoSingleCardParams;
import com.bytedance.sdk.dp.IDPWidgetFactory;
import com.bytedance.sdk.dp.proguard.api.DpApi;
import com.bytedance.sdk.dp.proguard.api.ErrorMessages;
import com.bytedance.sdk.dp.proguard.api.ResponseCallback;
import com.bytedance.sdk.dp.proguard.api2.DiggParams;
import com.bytedance.sdk.dp.proguard.model.NewsItem;
import com.bytedance.sdk.dp.proguard.response.ListResponse2;
import com.bytedance.sdk.dp.proguard.util.DPLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SingleCardPresenter {
    /**
     * Blocks overlapping requests; it is set in request and reset in both response paths.
     */
    private boolean requesting = false;
    private int mode = 0;
    private DPWidgetVideoSingleCardParams params;
    private String scene;

    SingleCardPresenter() {

    }

    public void load(final IDPWidgetFactory.Callback callback) {
        request(true, callback);
    }

    private void request(boolean first, final IDPWidgetFactory.Callback callback) {
        // With no callback the result has nowhere to go, so nothing is fetched and requesting
        // stays false.
        if (callback == null) {
            DPLog.debug("VideoSingleCardPresenter",
                    "VideoSingleCardPresenter IDPWidgetFactory.Callback is null");
            return;
        }
        if (requesting) {
            return;
        }
        requesting = true;

        if (params != null && params.mListener != null) {
            params.mListener.onDPRequestStart(null);
        }

        // The query type is the resolved scene and the value is the raw scene from params (null
        // without params), so the two differ when the loader substituted the default.
        DiggParams diggParams = DiggParams.create()
                .setType(scene)
                .setValue(params == null ? null : params.mScene);

        DpApi.getInstance().fetchSingleCardVideos(new ResponseCallback<ListResponse2>() {
            @Override
            public void onSuccess(ListResponse2 response) {
                List<NewsItem> list = response.getItemList();
                DPLog.debug("VideoSingleCardPresenter", "video single card response: "
                        + list.size());
                // An empty list is reported as code -3 with its stock message, both to the
                // callback and to the listener.
                if (list.size() == 0) {
                    requesting = false;
                    callback.onError(-3, ErrorMessages.getErrorMessage(-3));
                    reportError(-3, ErrorMessages.getErrorMessage(-3), response);
                } else {
                    requesting = false;
                    // Only the first item becomes the element, while reportSuccess still passes
                    // every item to the listener.
                    callback.onSuccess(new SingleCardElement(
                            mode, list.get(0), params, scene));
                    reportSuccess(response);
                }
            }

            @Override
            public void onError(int code, String message, ListResponse2 response) {
                DPLog.debug("VideoSingleCardPresenter", "video single card error: "
                        + code + ", " + message);
                requesting = false;
                callback.onError(code, message);
                reportError(code, message, response);
            }
        }, diggParams);
    }

    public void setup(int mode, DPWidgetVideoSingleCardParams params, String scene) {
        this.mode = mode;
        this.params = params;
        this.scene = scene;
    }

    private void reportError(int code, String message, ListResponse2 response) {
        if (params == null || params.mListener == null) {
            return;
        }
        // A failure without a response carries no extra map; otherwise the map holds just the
        // request id.
        if (response == null) {
            params.mListener.onDPRequestFail(code, message, null);
        } else {
            Map<String, Object> extra = new HashMap<>();
            extra.put("req_id", response.getRequestId());
            params.mListener.onDPRequestFail(code, message, extra);
        }
    }

    private void reportSuccess(ListResponse2 response) {
        if (params == null || params.mListener == null) {
            return;
        }
        // A missing response or an empty item list is turned into a -3 failure for the listener
        // instead of a success.
        if (response == null) {
            params.mListener.onDPRequestFail(-3, ErrorMessages.getErrorMessage(-3), null);
        } else {
            List<NewsItem> list = response.getItemList();
            if (list == null || list.isEmpty()) {
                params.mListener.onDPRequestFail(-3, ErrorMessages.getErrorMessage(-3), null);
            } else {
                List<Map<String, Object>> data = new ArrayList<>();
                Map<String, Object> map = new HashMap<>();
                // Each item yields one map carrying the response's request id, so two items give a
                // list of two maps; the author name key is left out when the item has no author.
                for (NewsItem item : list) {
                    map.put("req_id", response.getRequestId());
                    map.put("group_id", item.getGroupId());
                    map.put("title", item.getTitle());
                    map.put("video_duration", item.getDuration());
                    map.put("video_size", item.getVideoSize());
                    map.put("category", item.getCategory());
                    if (item.getAuthor() != null) {
                        map.put("author_name", item.getAuthor().getName());
                    }
                    data.add(map);

                    // A new map per item is required, otherwise every list entry would be the same
                    // object holding the last item's values.
                    map = new HashMap<>();
                }
                params.mListener.onDPRequestSuccess(data);
            }
        }
    }
}
