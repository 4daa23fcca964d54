package com.ss.android.common.util.json;

import java.lang.reflect.Field;

import org.json.JSONObject;

/** An object that writes some fields to JSON itself: true means the field is done. */
public interface JsonSerializable {
    boolean seriSpecialField(String fieldName, Field field, JSONObject jo);
}
