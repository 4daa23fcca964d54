/*
 * An abstract ApiHandlerBase that adds nothing beyond the constructor. It carries a nested builder
 * that puts uid and isLogin into a JsonDataWrapper. The builder is used as create, then the
 * setters, then build.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;

public abstract class UserParamsHandler extends ApiHandlerBase {

    public UserParamsHandler(AppApiRuntime apiRuntime, ApiInfoEntity apiInfoEntity) {
        super(apiRuntime, apiInfoEntity);
    }

    public static final class UserInfoBuilder {
        private String uid;
        /**
         * isLogin is a Boolean so that it can stay null when setLogin is not called; build then
         * passes null to put.
         */
        private Boolean isLogin;

        private UserInfoBuilder() {
        }

        public static UserInfoBuilder create() {
            return new UserInfoBuilder();
        }

        public JsonDataWrapper build() {
            JsonDataWrapper wrapper = new JsonDataWrapper();
            wrapper.put("uid", uid);
            wrapper.put("isLogin", isLogin);
            return wrapper;
        }

        public UserInfoBuilder setLogin(Boolean login) {
            isLogin = login;
            return this;
        }

        public UserInfoBuilder setUid(String uid) {
            this.uid = uid;
            return this;
        }
    }
}
