/*
 * Collects an ad unit id, a state string and a JSON data object through chained setters. It packs
 * them into a JsonDataWrapper under the keys adUnitId, state and data, wrapped in an
 * EmptyDataStore. Instances come only from create(), because the constructor is private.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public final class AdRequestBuilder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String adUnitId;
    private JSONObject data;
    private String state;

    private AdRequestBuilder() {
    }

    public static AdRequestBuilder create() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 4839, new Class[0], AdRequestBuilder.class)) {
            return (AdRequestBuilder) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 4839, new Class[0], AdRequestBuilder.class);
        }
        return new AdRequestBuilder();
    }

    public AdRequestBuilder setAdUnitId(String str) {
        this.adUnitId = str;
        return this;
    }

    public AdRequestBuilder setData(JSONObject jSONObject) {
        this.data = jSONObject;
        return this;
    }

    /**
     * Fields that were never set are put as null. Each call builds a new wrapper, so the builder
     * can be changed and built again.
     */
    public EmptyDataStore build() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4840, new Class[0], EmptyDataStore.class)) {
            return (EmptyDataStore) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4840, new Class[0], EmptyDataStore.class);
        }
        JsonDataWrapper jsonDataWrapper = new JsonDataWrapper();
        jsonDataWrapper.put("adUnitId", this.adUnitId);
        jsonDataWrapper.put("state", this.state);
        jsonDataWrapper.put("data", this.data);
        return new EmptyDataStore(jsonDataWrapper);
    }

    public AdRequestBuilder setState(String str) {
        this.state = str;
        return this;
    }
}
