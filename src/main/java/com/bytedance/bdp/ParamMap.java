package com.bytedance.bdp;

import org.json.JSONObject;

/**
 * Parameters or answer data of an API, keyed by name (a ParamMap2).
 */
public class ParamMap extends ParamMap2 {
    public ParamMap() {
    }

    public ParamMap(JSONObject json) {
        super(json);
    }
}
