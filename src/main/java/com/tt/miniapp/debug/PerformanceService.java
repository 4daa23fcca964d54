package com.tt.miniapp.debug;

import com.tt.miniapp.AppbrandApplicationImpl;
import com.tt.miniapp.AppbrandServiceManager;

import org.json.JSONArray;

/**
 * The running mini app's performance timings, as getPerformanceTimingSync hands them to the app.
 * Nothing in the app records a timing yet, so the list stays empty.
 */
public class PerformanceService extends AppbrandServiceManager.ServiceBase {
    private final JSONArray performanceTimingArray = new JSONArray();

    protected PerformanceService(AppbrandApplicationImpl app) {
        super(app);
    }

    public JSONArray getPerformanceTimingArray() {
        return performanceTimingArray;
    }
}
