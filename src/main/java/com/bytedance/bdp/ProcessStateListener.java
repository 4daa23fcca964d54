package com.bytedance.bdp;

/** Hears the state changes of a ProcessStateService request. */
public interface ProcessStateListener {
    void onStateChanged(int state);
}
