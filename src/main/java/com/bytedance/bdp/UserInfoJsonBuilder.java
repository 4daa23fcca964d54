package com.bytedance.bdp;

import com.tt.miniapp.manager.UserInfoManagerFlavor;
import com.tt.miniapphost.util.JsonBuilder;

/**
 * The host user as JSON, for anti-addiction exception reports.
 */
public final class UserInfoJsonBuilder {
    private UserInfoJsonBuilder() {
    }

    public static JsonBuilder of(UserInfoManagerFlavor.UserInfo info) {
        JsonBuilder builder = new JsonBuilder();
        if (info != null) {
            builder.put("userId", info.userId)
                    .put("nickName", info.nickName)
                    .put("sessionId", info.sessionId)
                    .put("authInfo", info.authInfo)
                    .put("isVerified", info.isVerified)
                    .put("country", info.country)
                    .put("language", info.language)
                    .put("gender", info.gender);
        }
        return builder;
    }
}
