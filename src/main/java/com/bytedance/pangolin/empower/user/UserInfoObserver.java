package com.bytedance.pangolin.empower.user;

/** Told when the host app's signed-in user changes (null when signed out). */
public interface UserInfoObserver {
    void onUserInfoUpdate(UserInfo userInfo);
}
