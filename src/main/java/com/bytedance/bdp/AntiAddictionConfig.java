package com.bytedance.bdp;

import org.json.JSONObject;

/**
 * The anti-addiction settings (settings key bdp_anti_addiction): how often play time is reported.
 */
public class AntiAddictionConfig {
    /** Default polling period, in seconds. */
    private static final long PERIOD_DEFAULT = 30L;

    /** Polling period in milliseconds; zero or less turns polling off. */
    public final long period;

    public AntiAddictionConfig(JSONObject settings) {
        long seconds = settings == null ? PERIOD_DEFAULT : settings.optLong("task_polling_period", PERIOD_DEFAULT);
        this.period = seconds * 1000L;
    }
}
