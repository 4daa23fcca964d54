package com.ss.android.common.util.json;

import org.json.JSONObject;

/** Called by JsonUtil after it has filled the object's fields from json. */
public interface JsonParseListener {
    void onFinishParse(JSONObject json);
}
