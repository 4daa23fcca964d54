/*
 * Base for navigation context APIs, with a builder that gathers launch parameters and writes them
 * into a JsonDataWrapper under fixed keys. The parameters are path, query, scene and sub-scene,
 * share ticket, group id, referer info and a sticky flag. The setters return the builder, so calls
 * chain in any order. build reads all eight fields at once, so any field never set reaches the
 * wrapper as null.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public abstract class AbstractNavigateApi extends ContextApiBase {

    public AbstractNavigateApi(AppApiRuntime appApiRuntime, ApiInfoEntity argJson) {
        super(appApiRuntime, argJson);
    }


    public static final class NavigateBuilder {

        /**
         * Robust patch hook. builder() and build() check it first and run a registered patch
         * instead of their own body.
         */
        public static ChangeQuickRedirect changeQuickRedirect;

        private NavigateBuilder() {
        }

        public static NavigateBuilder builder() {
            if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 4619, new Class[0], NavigateBuilder.class)) {
                return (NavigateBuilder) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 4619, new Class[0], NavigateBuilder.class);
            }
            return new NavigateBuilder();
        }


        private String path;
        private String query;
        private String scene;
        private String shareTicket;
        private String subScene;
        private String groupId;
        private JSONObject refererInfo;
        /**
         * Boxed, so an unset flag reaches build as null rather than false.
         */
        private Boolean isSticky;

        public NavigateBuilder setIsSticky(Boolean arg) {
            this.isSticky = arg;
            return this;
        }

        public NavigateBuilder setGroupId(String arg) {
            this.groupId = arg;
            return this;
        }

        public NavigateBuilder setRefererInfo(JSONObject arg) {
            this.refererInfo = arg;
            return this;
        }

        /**
         * Builds a new wrapper on every call from the current field values, so one builder can
         * produce several snapshots as setters change between calls.
         */
        public JsonDataWrapper build() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4620, new Class[0], JsonDataWrapper.class)) {
                return (JsonDataWrapper) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4620, new Class[0], JsonDataWrapper.class);
            }
            JsonDataWrapper wrapper = new JsonDataWrapper();

            wrapper.put("path", path);
            wrapper.put("query", query);
            wrapper.put("scene", scene);
            wrapper.put("subScene", subScene);
            wrapper.put("shareTicket", shareTicket);
            // The only snake_case key, so consumers must read "group_id", not "groupId".
            wrapper.put("group_id", groupId);
            wrapper.put("refererInfo", refererInfo);
            wrapper.put("isSticky", isSticky);
            return wrapper;
        }


        /**
         * path 路由
         */
        public NavigateBuilder setPath(String arg) {
            this.path = arg;
            return this;
        }

        public NavigateBuilder setQuery(String arg) {
            this.query = arg;
            return this;
        }

        /**
         * scene 场景值
         */
        public NavigateBuilder setScene(String arg) {
            this.scene = arg;
            return this;
        }

        public NavigateBuilder setShareTicket(String arg) {
            this.shareTicket = arg;
            return this;
        }

        /**
         * sub_scene 场景值的细分情况
         */
        public NavigateBuilder setSubScene(String arg) {
            this.subScene = arg;
            return this;
        }

    }
}
