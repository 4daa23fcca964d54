package com.ss.android.topic.log;

import org.json.JSONObject;

/**
 * A screen that hands the extra parameters of its log events.
 */
public interface LogExtraGetter {
    JSONObject getExtJson();
}
