package com.tt.miniapphost;

import android.content.Intent;

import com.bytedance.bdp.ActivityResultListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity results of a mini-app host activity: its onActivityResult hands each result to the
 * registered listeners in the order they came, until one consumes it; a listener that asks to be
 * removed is dropped after the result.
 */
public class ActivityResultHost {
    private final List<ActivityResultListener> listeners = new ArrayList<>();

    public synchronized void registerResultListener(ActivityResultListener listener) {
        listeners.add(listener);
    }

    /** True when a listener consumed the result. */
    boolean dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        List<ActivityResultListener> snapshot;
        synchronized (this) {
            snapshot = new ArrayList<>(listeners);
        }
        boolean consumed = false;
        for (ActivityResultListener listener : snapshot) {
            consumed = listener.onActivityResult(requestCode, resultCode, data);
            if (listener.shouldRemove()) {
                synchronized (this) {
                    listeners.remove(listener);
                }
            }
            if (consumed) {
                break;
            }
        }
        return consumed;
    }
}
