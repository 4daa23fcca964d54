package com.tt.miniapp.monitor;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Runs the mini app's performance monitors on its own thread: while reporting is on, each monitor
 * takes its sample once every monitor interval.
 */
public class MonitorHandler extends Handler {
    /** One kind of performance sample (frame rate, the engine's counters). */
    public interface Monitor {
        void onMonitor();
    }

    private static final int MSG_MONITOR = 1;
    private static volatile long monitorInterval = 5000L;

    private final List<Monitor> monitors = new CopyOnWriteArrayList<>();
    private boolean running;

    public MonitorHandler(Looper looper) {
        super(looper);
    }

    /** The time between two samples, in ms; it applies from the next sample on. */
    public static void setMonitorInterval(long intervalMs) {
        monitorInterval = intervalMs;
    }

    static long getMonitorInterval() {
        return monitorInterval;
    }

    public void addMonitor(Monitor monitor) {
        monitors.add(monitor);
    }

    public synchronized void start() {
        if (!running) {
            running = true;
            sendEmptyMessage(MSG_MONITOR);
        }
    }

    public synchronized void stop() {
        running = false;
        removeMessages(MSG_MONITOR);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != MSG_MONITOR) {
            return;
        }
        for (Monitor monitor : monitors) {
            monitor.onMonitor();
        }
        synchronized (this) {
            if (running) {
                sendEmptyMessageDelayed(MSG_MONITOR, monitorInterval);
            }
        }
    }
}
