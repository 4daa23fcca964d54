/*
 * Provides an abstract synchronous API handler that only forwards its runtime and API description
 * to SyncApiHandlerBase. It also has a builder that collects route launch parameters and emits
 * them as one JsonDataWrapper. Callers start from Builder.create, chain setters in any order, then
 * call build.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public abstract class BaseRouteRequest extends SyncApiHandlerBase {
    /**
     * Subclasses supply the actual handling; this class adds no behaviour.
     */
    public BaseRouteRequest(AppApiRuntime context, ApiInfoEntity entity) {
        super(context, entity);
    }

    /**
     * Each setter stores its argument and returns this, so calls chain. A builder can be built
     * more than once: each build makes a new wrapper from the current field values.
     */
    public static final class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String path;
        private String query;
        private String scene;
        private String subScene;
        private String shareTicket;
        private String groupId;
        private JSONObject refererInfo;
        /**
         * Boxed so an unset value stays null instead of defaulting to false.
         */
        private Boolean sticky;

        /**
         * Private, so instances come only from create.
         */
        private Builder() {
        }

        public static Builder create() {
            // The receiver is null and the static flag is true because create is static; a
            // registered patch replaces the allocation below.
            if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 5044, new Class[0], Builder.class)) {
                return (Builder) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 5044, new Class[0], Builder.class);
            }
            return new Builder();
        }

        public Builder setPath(String path2) {
            this.path = path2;
            return this;
        }

        public Builder setQuery(String query2) {
            this.query = query2;
            return this;
        }

        public Builder setScene(String scene2) {
            this.scene = scene2;
            return this;
        }

        public Builder setSubScene(String subScene2) {
            this.subScene = subScene2;
            return this;
        }

        public Builder setShareTicket(String shareTicket2) {
            this.shareTicket = shareTicket2;
            return this;
        }

        public Builder setSticky(Boolean sticky2) {
            this.sticky = sticky2;
            return this;
        }

        public Builder setGroupId(String groupId2) {
            this.groupId = groupId2;
            return this;
        }

        public Builder setRefererInfo(JSONObject refererInfo2) {
            this.refererInfo = refererInfo2;
            return this;
        }

        /**
         * Each field is put under a fixed key, even if it is null. groupId is stored as group_id
         * and sticky as isSticky, so readers must use those keys rather than the field names.
         */
        public JsonDataWrapper build() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5045, new Class[0], JsonDataWrapper.class)) {
                return (JsonDataWrapper) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5045, new Class[0], JsonDataWrapper.class);
            }
            JsonDataWrapper jsonObj = new JsonDataWrapper();
            jsonObj.put("path", this.path);
            jsonObj.put("query", this.query);
            jsonObj.put("scene", this.scene);
            jsonObj.put("subScene", this.subScene);
            jsonObj.put("shareTicket", this.shareTicket);
            jsonObj.put("group_id", this.groupId);
            jsonObj.put("refererInfo", this.refererInfo);
            jsonObj.put("isSticky", this.sticky);
            return jsonObj;
        }
    }
}
