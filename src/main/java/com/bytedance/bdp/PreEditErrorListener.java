package com.bytedance.bdp;

/** Hears a pre-edit task fail, with its error code and message. */
public interface PreEditErrorListener {
    void onError(int code, String message);
}
