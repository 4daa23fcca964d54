/*
 * Response whose payload is a JSONObject and which also keeps a map from string keys to SdkConfig
 * entries. The map is filled through putItem and read through getItem or getItems.
 */
package com.bytedance.sdk.dp.proguard.response;

import android.text.TextUtils;

import com.bytedance.sdk.dp.proguard.model.SdkConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 范型为 JSONObject 的接口响应对象，其 data 数据是键值结构。
 */
public class MappedResponse extends BaseResponse<JSONObject> {

    public static ChangeQuickRedirect changeQuickRedirect;

    private final Map<String, SdkConfig> items;

    public MappedResponse() {
        this.items = new HashMap<>();
    }

    public void putItem(String key, SdkConfig item) {
        if (PatchProxy.isSupport(new Object[]{key, item}, this, changeQuickRedirect, false, 25070, new Class[]{String.class, SdkConfig.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key, item}, this, changeQuickRedirect, false, 25070, new Class[]{String.class, SdkConfig.class}, Void.TYPE);
            return;
        }
        // Null or empty keys and null items are dropped without notice, and a repeated key
        // replaces the earlier entry.
        if (!TextUtils.isEmpty(key) && item != null) {
            this.items.put(key, item);
        }
    }

    public SdkConfig getItem(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, 25071, new Class[]{String.class}, SdkConfig.class)) {
            return (SdkConfig) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, 25071, new Class[]{String.class}, SdkConfig.class);
        }
        // An empty key returns null without touching the map, the same result as a key that was
        // never stored.
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        return items.get(key);
    }

    /**
     * Returns the live map rather than a copy, so changes made by callers alter this response's
     * entries and bypass putItem's checks.
     */
    public Map<String, SdkConfig> getItems() {
        return this.items;
    }
}
