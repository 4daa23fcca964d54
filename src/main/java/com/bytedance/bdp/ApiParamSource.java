package com.bytedance.bdp;

/**
 * Source of an API call's parameters.
 */
public interface ApiParamSource {
    ParamMap2 getData();

    Object getValue(String key, Class<?> expectClass);
}
