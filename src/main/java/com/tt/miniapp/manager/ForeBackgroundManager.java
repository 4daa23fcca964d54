package com.tt.miniapp.manager;

import com.tt.miniapp.manager.foreground.ForeBackgroundListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Whether the running mini app is in front: it is while one of its host activities is started.
 * Listeners hear each change.
 */
public class ForeBackgroundManager {
    /** The listener as the runtime's managers name it. */
    public interface ForeBackgroundListener extends com.tt.miniapp.manager.foreground.ForeBackgroundListener {
    }

    private final List<com.tt.miniapp.manager.foreground.ForeBackgroundListener> listeners = new CopyOnWriteArrayList<>();
    private int startedHosts;
    private boolean background = true;

    public void registerForeBackgroundListener(com.tt.miniapp.manager.foreground.ForeBackgroundListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void registerListener(com.tt.miniapp.manager.foreground.ForeBackgroundListener listener) {
        registerForeBackgroundListener(listener);
    }

    public void unregisterListener(com.tt.miniapp.manager.foreground.ForeBackgroundListener listener) {
        listeners.remove(listener);
    }

    public boolean isBackground() {
        return background;
    }

    /** The app leaves for another app; its host activity stops, and that sends it to the back. */
    public void onJumpToOtherApp() {
    }

    /** A schema was opened from the app; the host activity's stop, if any, sends it to the back. */
    public void notifySchemaOpened() {
    }

    /** A host activity of the mini app started. */
    public synchronized void onHostStart() {
        startedHosts++;
        if (background) {
            background = false;
            for (com.tt.miniapp.manager.foreground.ForeBackgroundListener listener : listeners) {
                listener.onForeground();
            }
        }
    }

    /** A host activity of the mini app stopped. */
    public synchronized void onHostStop() {
        if (startedHosts > 0) {
            startedHosts--;
        }
        if (startedHosts == 0 && !background) {
            background = true;
            for (com.tt.miniapp.manager.foreground.ForeBackgroundListener listener : listeners) {
                listener.onBackground();
            }
        }
    }
}
