package com.bytedance.bdp;

/**
 * Source of an API call's parameters.
 */
public interface DataSource2 {
    ParamMap2 getData();

    Object getValue(String key, Class<?> expectClass);
}
