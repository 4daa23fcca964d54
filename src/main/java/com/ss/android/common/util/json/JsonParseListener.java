package com.ss.android.common.util.json;

import org.json.JSONObject;

import java.lang.reflect.Field;

/**
 * A model that fills some keys itself: JsonUtil asks it per KeyName key found in json before the
 * default mapping (true: the model has filled that key), and tells it when all fields are filled.
 */
public interface JsonParseListener {
    boolean parseSpecialField(String key, Field field, JSONObject data);

    void onFinishParse(JSONObject json);
}
