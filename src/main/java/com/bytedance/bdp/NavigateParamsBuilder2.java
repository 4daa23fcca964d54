/*
 * Fluent builder for navigation parameters. A caller gets an instance from create, sets any of
 * path, query, scene, subScene, shareTicket, groupId, refererInfo and originStartPage, and calls
 * build. build copies the fields into a ParamMap2 wrapped in an EmptyDataStore. Setters only store
 * the value and return the same builder, so calls chain in any order, and a repeated setter
 * replaces the earlier value.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public final class NavigateParamsBuilder2 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String groupId;
    private String originStartPage;
    private String path;
    private String query;
    private JSONObject refererInfo;
    private String scene;
    private String shareTicket;
    private String subScene;

    private NavigateParamsBuilder2() {
    }

    public static NavigateParamsBuilder2 create() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 4277, new Class[0], NavigateParamsBuilder2.class)) {
            return (NavigateParamsBuilder2) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 4277, new Class[0], NavigateParamsBuilder2.class);
        }
        return new NavigateParamsBuilder2();
    }

    public NavigateParamsBuilder2 setGroupId(String groupId) {
        this.groupId = groupId;
        return this;
    }

    public NavigateParamsBuilder2 setRefererInfo(JSONObject refererInfo) {
        this.refererInfo = refererInfo;
        return this;
    }

    /**
     * Each call builds a fresh map, and any field never set is passed as null. For example,
     * create().setPath("pages/a").build() passes path=pages/a and null for the other seven keys.
     */
    public EmptyDataStore build() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4278, new Class[0], EmptyDataStore.class)) {
            return (EmptyDataStore) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4278, new Class[0], EmptyDataStore.class);
        }
        ParamMap2 paramMap = new ParamMap2();
        paramMap.put("path", this.path);
        paramMap.put("query", this.query);
        paramMap.put("scene", this.scene);
        paramMap.put("subScene", this.subScene);
        paramMap.put("shareTicket", this.shareTicket);
        // groupId goes under the snake_case key group_id, while every other field keeps its
        // camelCase name, so readers of the result must look it up under that key.
        paramMap.put("group_id", this.groupId);
        paramMap.put("refererInfo", this.refererInfo);
        paramMap.put("originStartPage", this.originStartPage);
        return new EmptyDataStore(paramMap);
    }

    public NavigateParamsBuilder2 setOriginStartPage(String originStartPage) {
        this.originStartPage = originStartPage;
        return this;
    }

    public NavigateParamsBuilder2 setPath(String path) {
        this.path = path;
        return this;
    }

    public NavigateParamsBuilder2 setQuery(String query) {
        this.query = query;
        return this;
    }

    public NavigateParamsBuilder2 setScene(String scene) {
        this.scene = scene;
        return this;
    }

    public NavigateParamsBuilder2 setShareTicket(String shareTicket) {
        this.shareTicket = shareTicket;
        return this;
    }

    public NavigateParamsBuilder2 setSubScene(String subScene) {
        this.subScene = subScene;
        return this;
    }
}
