package com.bytedance.bdp;

/** The host user as the runtime's APIs and requests carry it: id, secure id, session and login state. */
public class HostUserInfo {
    private final String userId;
    private final String secUserId;
    private final String hostSession;
    private final boolean login;

    public HostUserInfo(String userId, String secUserId, String hostSession, boolean login) {
        this.userId = userId;
        this.secUserId = secUserId;
        this.hostSession = hostSession;
        this.login = login;
    }

    public String getUserId() {
        return userId;
    }

    public String getSecUserId() {
        return secUserId;
    }

    public String getHostSession() {
        return hostSession;
    }

    public boolean isLogin() {
        return login;
    }
}
