/*
 * Answers cross-process requests of type getUserInfo with the latest user record. Construction
 * registers the handler as an observer of the UserInfoCallbackImpl singleton, so each setUserInfo
 * there reaches update here and replaces the cached copy. action then copies selected fields into
 * a CrossProcessDataEntity, or returns null while no record has arrived.
 */
package com.bytedance.pangolin.empower.game.user;

import empower.internal.host.util.HostLogger;
import empower.internal.host.util.UserInfoObserver;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapphost.process.data.CrossProcessDataEntity;
import com.tt.miniapphost.process.handler.ISyncHostDataHandler;

public class UserInfoHandler implements UserInfoObserver, ISyncHostDataHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = "UserInfoHandler";
    public UserInfo userInfo;

    /**
     * The handler registers itself each time an instance is made. A handler created after the last
     * setUserInfo holds null until the next one, since update is only called on changes.
     */
    public UserInfoHandler() {
        UserInfoCallbackImpl.getInstance().addUserInfoObserver(this);
    }

    @Override
    @NonNull
    public String getType() {
        return "getUserInfo";
    }

    @Override
    public CrossProcessDataEntity action(@Nullable CrossProcessDataEntity crossProcessDataEntity) {
        if (PatchProxy.isSupport(new Object[]{crossProcessDataEntity}, this, changeQuickRedirect, false, 5471, new Class[]{CrossProcessDataEntity.class}, CrossProcessDataEntity.class)) {
            return (CrossProcessDataEntity) PatchProxy.accessDispatch(new Object[]{crossProcessDataEntity}, this, changeQuickRedirect, false, 5471, new Class[]{CrossProcessDataEntity.class}, CrossProcessDataEntity.class);
        } else if (this.userInfo == null) {
            // Reached before the first update, or after a setUserInfo(null).
            return null;
        } else {
            // Session and auth data are kept out of the log.
            HostLogger.log("tma_empower_game", "userInfo:" + this.userInfo.userId);
            // Nine fields are sent. The key sec_uid differs from the field name secUID, and
            // isVerified and authInfo are not included.
            return CrossProcessDataEntity.Builder.create().put("avatarUrl", this.userInfo.avatarUrl).put("nickName", this.userInfo.nickName).put("gender", this.userInfo.gender).put("language", this.userInfo.language).put("country", this.userInfo.country).put("isLogin", this.userInfo.isLogin).put("userId", this.userInfo.userId).put("sec_uid", this.userInfo.secUID).put("sessionId", this.userInfo.sessionId).build();
        }
    }

    @Override
    public void update(UserInfo userInfo) {
        if (PatchProxy.isSupport(new Object[]{userInfo}, this, changeQuickRedirect, false, 5472, new Class[]{UserInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{userInfo}, this, changeQuickRedirect, false, 5472, new Class[]{UserInfo.class}, Void.TYPE);
            return;
        }
        // Replaces the reference, so later action calls read whatever object the singleton last
        // pushed.
        this.userInfo = userInfo;
        HostLogger.log("tma_empower_game", "userInfo:更新");
    }
}
