/*
 * Pairs an integer code with a name-to-value map and answers each lookup with a fallback the
 * caller supplies.
 */
package com.bytedance.sdk.dp.proguard.net;

import java.util.Map;

/**
 * <ParamLookup> 按名称查找参数，不存在时返回默认值
 */
public final class ParamLookup {

    private int code;
    private Map<String, String> params;

    public ParamLookup(int code, Map<String, String> params) {
        this.code = code;
        this.params = params;
    }

    public int getCode() {
        return code;
    }

    /**
     * A null map, a missing name and a name mapped to null all yield defaultValue.
     */
    public String getParamOrDefault(String name, String defaultValue) {
        if (params == null) {
            return defaultValue;
        }
        String value = params.get(name);
        return value == null ? defaultValue : value;
    }
}
