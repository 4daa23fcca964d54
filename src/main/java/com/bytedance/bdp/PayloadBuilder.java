/*
 * Builder that collects a guid, a state string and a JSONObject and packs them under the keys
 * "guid", "state" and "data" into a JsonDataWrapper, which is then wrapped in an EmptyDataStore.
 * Setters return the same builder so calls can be chained.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public final class PayloadBuilder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private JSONObject data;
    private String guid;
    private String state;

    private PayloadBuilder() {
    }

    public static PayloadBuilder create() {
        return PatchProxy.isSupport(new Object[0], (Object) null, changeQuickRedirect, true, 6572, new Class[0], PayloadBuilder.class) ? (PayloadBuilder) PatchProxy.accessDispatch(new Object[0], (Object) null, changeQuickRedirect, true, 6572, new Class[0], PayloadBuilder.class) : new PayloadBuilder();
    }

    /**
     * Each build makes a new wrapper and store, so two calls give two separate stores. Fields that
     * were never set are put as null.
     */
    public EmptyDataStore build() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6573, new Class[0], EmptyDataStore.class)) {
            return (EmptyDataStore) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6573, new Class[0], EmptyDataStore.class);
        }
        JsonDataWrapper wrapper = new JsonDataWrapper();
        wrapper.put("guid", this.guid);
        wrapper.put("state", this.state);
        wrapper.put("data", this.data);
        return new EmptyDataStore(wrapper);
    }

    /**
     * The builder keeps the reference, so changes made to the JSONObject before build are present
     * when it is put.
     */
    public PayloadBuilder setData(JSONObject data) {
        this.data = data;
        return this;
    }

    public PayloadBuilder setGuid(String guid) {
        this.guid = guid;
        return this;
    }

    public PayloadBuilder setState(String state) {
        this.state = state;
        return this;
    }
}
