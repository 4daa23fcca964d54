/*
 * Serializable holder for the user; EPUserInfoManager hands it to observers and reads userId from
 * it for the ad config and app log uid. Fields are public and mutable; gender, language and
 * country start with fixed defaults, the rest null or false.
 */
package com.bytedance.pangolin.empower.user;

import java.io.Serializable;

public class UserInfo implements Serializable {
    public String avatarUrl;
    public String nickName;
    public String gender = "0";
    /**
     * 用户语言
     */
    public String language = "zh";
    /**
     * 用户国家
     */
    public String country = "中国";
    /**
     * 用户是否登陆
     */
    public boolean isLogin;
    /**
     * 用户id
     */
    public String userId;
    public String sessionId;
    /**
     * 设备id
     */
    public String did;

    @Override
    public String toString() {
        return "UserInfo{" +
                "avatarUrl='" + avatarUrl + '\'' +
                ", nickName='" + nickName + '\'' +
                ", gender='" + gender + '\'' +
                ", language='" + language + '\'' +
                ", country='" + country + '\'' +
                ", isLogin=" + isLogin +
                ", userId='" + userId + '\'' +
                ", sessionId='" + sessionId + '\'' +
                ", did='" + did + '\'' +
                '}';
    }
}
