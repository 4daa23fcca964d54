package com.bytedance.bdp;

import android.content.Context;

import com.bytedance.bdp.bdpplatform.service.ui.picker.wheel.MultiWheelPicker;

import org.json.JSONException;
import org.json.JSONObject;

/** The host UI service's background work: its event reports and closing what it shows. */
public final class HostUiHelper {
    private HostUiHelper() {
    }

    /** Hands the event, with its duration (ms) and page path, to the host's event log. */
    public static void reportEvent(Context context, String event, long duration, String path) {
        JSONObject params = new JSONObject();
        try {
            params.put("duration", duration);
            params.put("path", path);
        } catch (JSONException ignored) {
        }
        CrossProcessDataProvider2.reportEvent(event, params);
    }

    /** Closes the picker the service shows, if one is still held. */
    public static void dismissAll() {
        MultiWheelPicker picker = WheelPickerHolder.getInstance().getPicker();
        if (picker != null) {
            picker.dismiss();
        }
    }
}
