/*
 * Carries a user profile in both directions. extractFromUserInfoJson builds an instance from
 * server JSON, extractFromUgcUser writes one back to JSON, and userInfoModel hands the display
 * fields to a UserInfoModel. Booleans are written as 1 or 0 and read back in either number or
 * boolean form, so a round trip keeps them. authType and authInfo are never written out; they are
 * rebuilt on read from the user_auth_info text.
 */
package com.ss.android.article.base.feature.model;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.model.UserInfoModel;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class UgcUser implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean isLoading; // 是否正在加载
    public String avatar_url;
    public String name;
    public String description;
    public long user_id;
    /**
     * Still read and written by the JSON methods, but isUserVerified ignores it.
     */
    @Deprecated
    public boolean user_verified;
    public String verified_content;
    public String user_auth_info;
    public boolean follow;
    /**
     * These defaults stay only when user_auth_info is empty or fails to parse. A parsed object
     * that lacks either key yields an empty string instead.
     */
    public String authType = "0";
    public String authInfo = "";

    public static UgcUser extractFromUserInfoJson(JSONObject obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, null, changeQuickRedirect, true, 39460, new Class[]{JSONObject.class}, UgcUser.class)) {
            return (UgcUser) PatchProxy.accessDispatch(new Object[]{obj}, null, changeQuickRedirect, true, 39460, new Class[]{JSONObject.class}, UgcUser.class);
        }
        if (obj == null) {
            return null;
        }

        UgcUser user = new UgcUser();
        user.avatar_url = obj.optString("avatar_url");
        user.name = obj.optString("name");
        user.description = obj.optString("description");
        user.user_id = obj.optLong("user_id");
        // Reads as an int first, with -1 as the sentinel: 1 gives true and 0 gives false. A JSON
        // boolean, which optInt cannot read, falls through to optBoolean.
        int verified = obj.optInt("user_verified", -1);
        if (verified == -1) {
            user.user_verified = obj.optBoolean("user_verified", false);
        } else {
            user.user_verified = verified != 0;
        }
        user.verified_content = obj.optString("verified_content");
        user.user_auth_info = obj.optString("user_auth_info");

        if (!TextUtils.isEmpty(user.user_auth_info)) {
            try {
                JSONObject jsonObject = new JSONObject(user.user_auth_info);
                user.authInfo = jsonObject.optString("auth_info");
                user.authType = jsonObject.optString("auth_type");

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // follow is decoded with the same int-then-boolean fallback as user_verified.
        int follow = obj.optInt("follow", -1);
        if (follow == -1) {
            user.follow = obj.optBoolean("follow", false);
        } else {
            user.follow = follow != 0;
        }
        return user;
    }

    public static JSONObject extractFromUgcUser(UgcUser object) {
        if (PatchProxy.isSupport(new Object[]{object}, null, changeQuickRedirect, true, 39461, new Class[]{UgcUser.class}, JSONObject.class)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{object}, null, changeQuickRedirect, true, 39461, new Class[]{UgcUser.class}, JSONObject.class);
        }
        // A null user gives null rather than an empty object.
        if (object == null) {
            return null;
        }
        JSONObject obj = new JSONObject();
        try {
            obj.put("avatar_url", object.avatar_url);
            obj.put("name", object.name);
            obj.put("description", object.description);
            obj.put("user_id", object.user_id);
            obj.put("user_verified", object.user_verified ? 1 : 0);
            obj.put("verified_content", object.verified_content);
            obj.put("user_auth_info", object.user_auth_info);
            obj.put("follow", object.follow ? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * 将该对象转化为一个用户对象
     */
    public UserInfoModel userInfoModel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39462, new Class[0], UserInfoModel.class)) {
            return (UserInfoModel) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39462, new Class[0], UserInfoModel.class);
        }
        // The badge shows when user_auth_info is non-empty; authType and authInfo are the parsed
        // values or their defaults.
        UserInfoModel model = new UserInfoModel();
        model.setAvatarUrl(avatar_url);
        model.setVerifiedViewVisible(isUserVerified());
        model.setUserAuthType(authType);
        model.setVerifiedInfo(authInfo);
        model.setName(name);

        return model;
    }

    public boolean isUserVerified() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39463, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39463, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // An empty or missing user_auth_info means not verified, even when user_verified is true.
        return !TextUtils.isEmpty(user_auth_info);
    }


}
