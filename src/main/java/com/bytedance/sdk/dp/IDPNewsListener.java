package com.bytedance.sdk.dp;

import java.util.List;
import java.util.Map;

/**
 * Told of a content widget's requests, shows and clicks. Every callback does nothing unless the
 * host overrides it.
 */
public abstract class IDPNewsListener {
    public void onDPRequestStart(Map<String, Object> extra) {
    }

    public void onDPRequestSuccess(List<Map<String, Object>> data) {
    }

    public void onDPRequestFail(int code, String msg, Map<String, Object> extra) {
    }

    public void onDPRefreshFinish() {
    }

    public void onDPNewsScrollTop(Map<String, Object> extra) {
    }

    public void onDPNewsItemClick(Map<String, Object> extra) {
    }

    public void onDPNewsOtherC(Map<String, Object> extra) {
    }

    public void onDPClientShow(Map<String, Object> extra) {
    }

    public void onDPClick(Map<String, Object> extra) {
    }

    public void onDPItemClick(Map<String, Object> extra) {
    }

    public void onDPLSwipeEnter() {
    }
}
