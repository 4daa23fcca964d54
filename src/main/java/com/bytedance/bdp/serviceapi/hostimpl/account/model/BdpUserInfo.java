package com.bytedance.bdp.serviceapi.hostimpl.account.model;

/** The host's signed-in user as the runtime sees it; a new one is the signed-out user. */
public class BdpUserInfo {
    public String avatarUrl;
    public String nickName;
    public String gender;
    public String language;
    public String country;
    public boolean isLogin;
    public String userId;
    public String secUID;
    public String sessionId;
    public String did;
}
