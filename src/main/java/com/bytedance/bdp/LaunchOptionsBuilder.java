/*
 * Collects launch-option values through chained setters on an instance from create; build then
 * copies all five values into a ParamMap2 under fixed keys and wraps that map in an
 * EmptyDataStore. Setters may be called in any order and more than once, and the last value wins.
 * Before create or build does its own work, PatchProxy is asked whether a hot patch takes over,
 * and if so its result is returned instead.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public final class LaunchOptionsBuilder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Integer showFrom;
    private String scene;
    private String subScene;
    private JSONObject refererInfo;
    private String shareTicket;

    /**
     * The private constructor forces callers through create, where the patch check runs.
     */
    private LaunchOptionsBuilder() {
    }

    public static LaunchOptionsBuilder create() {
        return PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 4055, new Class[0], LaunchOptionsBuilder.class) ? (LaunchOptionsBuilder) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 4055, new Class[0], LaunchOptionsBuilder.class) : new LaunchOptionsBuilder();
    }

    public LaunchOptionsBuilder setShowFrom(Integer showFrom) {
        this.showFrom = showFrom;
        return this;
    }

    public LaunchOptionsBuilder setScene(String scene) {
        this.scene = scene;
        return this;
    }

    public LaunchOptionsBuilder setRefererInfo(JSONObject refererInfo) {
        this.refererInfo = refererInfo;
        return this;
    }

    public EmptyDataStore build() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4056, new Class[0], EmptyDataStore.class)) {
            return (EmptyDataStore) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4056, new Class[0], EmptyDataStore.class);
        } else {
            ParamMap2 q = new ParamMap2();
            q.put("scene", this.scene);
            q.put("subScene", this.subScene);
            q.put("shareTicket", this.shareTicket);
            q.put("refererInfo", this.refererInfo);
            // showFrom is an Integer, so an unset value is passed as null rather than 0.
            q.put("showFrom", this.showFrom);
            return new EmptyDataStore(q);
        }
    }

    public LaunchOptionsBuilder setShareTicket(String shareTicket) {
        this.shareTicket = shareTicket;
        return this;
    }

    public LaunchOptionsBuilder setSubScene(String subScene) {
        this.subScene = subScene;
        return this;
    }
}
