/*
 * Fluent builder for an ad state event. create() returns an empty builder, and the setters fill
 * the ad unit id, state and data and return the same builder. build() puts those values under
 * "adUnitId", "state" and "data" in a ParamMap2 wrapped in an EmptyDataStore.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public final class AdStateEventBuilder {
    public static ChangeQuickRedirect changeQuickRedirect;

    private JSONObject data;
    private String state;

    private String adUnitId;

    /**
     * The only way to get an instance, since the constructor is private; a Robust patch may supply
     * the object instead.
     */
    public static AdStateEventBuilder create() {
        return PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 7017, new Class[0], AdStateEventBuilder.class) ? (AdStateEventBuilder) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 7017, new Class[0], AdStateEventBuilder.class) : new AdStateEventBuilder();
    }

    private AdStateEventBuilder() {
    }

    public AdStateEventBuilder setAdUnitId(String str) {
        this.adUnitId = str;
        return this;
    }

    public AdStateEventBuilder setState(String str) {
        this.state = str;
        return this;
    }

    public AdStateEventBuilder setData(JSONObject jSONObject) {
        this.data = jSONObject;
        return this;
    }

    /**
     * Each call builds a new map from the current fields. A field never set goes in as null, and
     * the builder can be reused after a field changes.
     */
    public EmptyDataStore build() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7018, new Class[0], EmptyDataStore.class)) {
            return (EmptyDataStore) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7018, new Class[0], EmptyDataStore.class);
        }
        ParamMap2 paramMap2 = new ParamMap2();
        paramMap2.put("adUnitId", this.adUnitId);
        paramMap2.put("state", this.state);
        paramMap2.put("data", this.data);
        return new EmptyDataStore(paramMap2);
    }
}
