package com.tt.miniapp.manager;

import com.bytedance.bdp.serviceapi.hostimpl.account.model.BdpUserInfo;
import com.tt.miniapphost.process.data.CrossProcessDataEntity;

/** The host user as the mini-app runtime sees it. */
public class UserInfoManagerFlavor {
    /** The host's user: login state, ids, profile, and whether the real name is verified. */
    public static class UserInfo {
        public String avatarUrl;
        public String nickName;
        public String gender;
        public String language;
        public String country;
        public boolean isLogin;
        public String userId;
        public String secUID;
        public String sessionId;
        public String phoneNum;
        public String authInfo;
        public boolean isVerified;

        public UserInfo() {
        }

        /** From the user data the host process sends (the keys its user-info handler writes). */
        public UserInfo(CrossProcessDataEntity entity) {
            avatarUrl = entity.getString("avatarUrl");
            nickName = entity.getString("nickName");
            gender = entity.getString("gender");
            language = entity.getString("language");
            country = entity.getString("country");
            isLogin = entity.getBoolean("isLogin");
            userId = entity.getString("userId");
            secUID = entity.getString("sec_uid");
            sessionId = entity.getString("sessionId");
        }

        /** From the host's account provider. */
        public UserInfo(BdpUserInfo info) {
            avatarUrl = info.avatarUrl;
            nickName = info.nickName;
            gender = info.gender;
            language = info.language;
            country = info.country;
            isLogin = info.isLogin;
            userId = info.userId;
            secUID = info.secUID;
            sessionId = info.sessionId;
        }

        @Override
        public String toString() {
            return "UserInfo{isLogin=" + isLogin + ", userId='" + userId + "', nickName='" + nickName + "'}";
        }
    }
}
