package com.ss.android.log;

import com.bytedance.applog.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A v3 event log entry: a name and string parameters, built with Builder and sent through AppLog.
 */
public class LogEventV3 {
    private final String mEvent;
    private final JSONObject mParams;

    private LogEventV3(String event, JSONObject params) {
        mEvent = event;
        mParams = params;
    }

    public void send() {
        AppLog.onEventV3(mEvent, mParams);
    }

    public static class Builder {
        private final String mEvent;
        private final JSONObject mParams = new JSONObject();

        public Builder(String event) {
            mEvent = event;
        }

        public Builder addParam(String key, String value) {
            try {
                mParams.put(key, value);
            } catch (JSONException ignored) {
                // a null key is left out
            }
            return this;
        }

        public LogEventV3 build() {
            return new LogEventV3(mEvent, mParams);
        }
    }
}
