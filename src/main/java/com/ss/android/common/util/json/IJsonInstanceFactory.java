package com.ss.android.common.util.json;

import org.json.JSONObject;

/** Makes the object for a JSON entry (null: JsonUtil uses the class's no-argument constructor). */
public interface IJsonInstanceFactory {
    Object newInstance(Class<?> clazz, JSONObject json);
}
