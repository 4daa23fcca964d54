package com.bytedance.bdp;

/**
 * Screen-capture notifications: one observer at a time, told of each capture the user takes.
 */
public interface ObserverRegistry {
    void registerListener(CaptureObserver observer);

    void unregisterListener();

    interface CaptureObserver {
        void onCapture(String realCallbackName, long totalNum);
    }
}
