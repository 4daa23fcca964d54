/*
 * Base for API handlers that answer with app and device information. Callers fill a Builder
 * through chained setters. build turns the Builder's fields into a JsonDataWrapper that nests them
 * under a single data key, and buildApiResult wraps that in an ApiResult named after the current
 * API.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class BaseAppInfoRequest extends ContextApiBase {

    public BaseAppInfoRequest(AppApiRuntime apiRuntime, ApiInfoEntity apiCallEntity) {
        super(apiRuntime, apiCallEntity);
    }

    /** The ok answer carrying the built info. */
    protected ApiResult buildApiResult(JsonDataWrapper data) {
        return ApiResult.Builder.create(getApiName(), data).build();
    }

    /**
     * Fields that are never set stay null, and build still calls put for them with null. A Builder
     * can only be obtained through newBuilder, because its constructor is private.
     */
    public static final class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String aid;
        private String did;
        private String uid;
        private String channel;
        private String osVersion;
        private String version;
        private String updateVersion;
        private String devicePlatform;
        /**
         * Boxed, so an unset login state stays null instead of defaulting to false.
         */
        private Boolean isLogin;
        private String hostSession;

        private Builder() {
        }

        public static Builder newBuilder() {
            if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 4428, new Class[0], Builder.class)) {
                return (Builder) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 4428, new Class[0], Builder.class);
            }
            return new Builder();
        }

        /**
         * Each setter stores its value and returns this, so calls can be chained; a later call for
         * the same field replaces the earlier value.
         */
        public Builder setIsLogin(Boolean isLogin) {
            this.isLogin = isLogin;
            return this;
        }

        public Builder setAid(String aid) {
            this.aid = aid;
            return this;
        }

        /**
         * Produces a two-level result. The ten fields go into an inner wrapper, which is converted
         * with toJsonObject and stored under "data" in a new outer wrapper, for example {"data":
         * {"aid": ..., "isLogin": true, ...}}. Calling build again creates fresh wrappers from the
         * current field values.
         */
        public JsonDataWrapper build() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4429, new Class[0], JsonDataWrapper.class)) {
                return (JsonDataWrapper) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4429, new Class[0], JsonDataWrapper.class);
            }
            JsonDataWrapper data = new JsonDataWrapper();
            data.put("aid", aid);
            data.put("did", did);
            data.put("uid", uid);
            data.put("channel", channel);
            data.put("osVersion", osVersion);
            data.put("version", version);
            data.put("updateVersion", updateVersion);
            data.put("devicePlatform", devicePlatform);
            data.put("isLogin", isLogin);
            data.put("hostSession", hostSession);
            JsonDataWrapper ret = new JsonDataWrapper();
            ret.put("data", data.toJsonObject());
            return ret;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setDevicePlatform(String devicePlatform) {
            this.devicePlatform = devicePlatform;
            return this;
        }

        public Builder setDid(String did) {
            this.did = did;
            return this;
        }

        public Builder setHostSession(String hostSession) {
            this.hostSession = hostSession;
            return this;
        }

        public Builder setOsVersion(String osVersion) {
            this.osVersion = osVersion;
            return this;
        }

        public Builder setUid(String uid) {
            this.uid = uid;
            return this;
        }

        public Builder setUpdateVersion(String updateVersion) {
            this.updateVersion = updateVersion;
            return this;
        }

        public Builder setVersion(String version) {
            this.version = version;
            return this;
        }
    }
}
