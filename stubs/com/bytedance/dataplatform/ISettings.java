/*
 * Stand-in for the maker's A/B experiment SDK (not served by any registry), written from the app's
 * callers: the app settings an experiment value falls back to.
 */
package com.bytedance.dataplatform;

import java.lang.reflect.Type;

public interface ISettings {
    <T> T getValue(String key, Type type, T defaultValue);
}
