/*
 * Stand-in for the maker's A/B experiment SDK (not served by any registry), written from the app's
 * callers: turns experiment values to and from JSON.
 */
package com.bytedance.dataplatform;

import java.lang.reflect.Type;

public interface ISerializationService {
    String object2Json(Object o);

    <T> T parseObject(String json, Type type);
}
