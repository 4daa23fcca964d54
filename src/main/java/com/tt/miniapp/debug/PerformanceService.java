package com.tt.miniapp.debug;

import com.tt.miniapp.AppbrandApplicationImpl;
import com.tt.miniapp.AppbrandServiceManager;
import com.tt.miniapp.monitor.MonitorHandler;

import android.os.HandlerThread;

import org.json.JSONArray;

/**
 * The running mini app's performance timings, as getPerformanceTimingSync hands them to the app.
 * Nothing in the app records a timing yet, so the list stays empty. Its monitor handler runs the
 * performance monitors (a game's frame rate and engine counters) while the report is on.
 */
public class PerformanceService extends AppbrandServiceManager.ServiceBase {
    private final JSONArray performanceTimingArray = new JSONArray();
    private MonitorHandler monitorHandler;

    protected PerformanceService(AppbrandApplicationImpl app) {
        super(app);
    }

    public JSONArray getPerformanceTimingArray() {
        return performanceTimingArray;
    }

    /** The handler the monitors run on, on its own thread made at the first call. */
    public synchronized MonitorHandler getMonitorHandler() {
        if (monitorHandler == null) {
            HandlerThread thread = new HandlerThread("appbrand-monitor");
            thread.start();
            monitorHandler = new MonitorHandler(thread.getLooper());
        }
        return monitorHandler;
    }

    /** Starts sampling the monitors, once every monitor interval. */
    public void reportPerformance() {
        getMonitorHandler().start();
    }

    public synchronized void cancelReportPerformance() {
        if (monitorHandler != null) {
            monitorHandler.stop();
        }
    }
}
