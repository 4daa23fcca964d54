package com.bytedance.bdp;

import android.os.Bundle;

/** Listener of an app or card opened through Bdp: its events, lifecycle, load and failure. */
public interface OpenCallback {
    void onEvent(String event, Bundle data);

    void onDismiss();

    void onResume();

    void onPause();

    void onLoadSuccess();

    void onError(BdpError error);
}
