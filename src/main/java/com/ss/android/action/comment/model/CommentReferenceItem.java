/*
 * Slim model of the comment being replied to. extractFields reads it from a JSON object, and
 * toJson writes it back with mostly the same keys. The text fields start as empty strings, so a
 * reference that was never parsed holds "" rather than null.
 */
package com.ss.android.action.comment.model;

import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.model.UserInfoModel;
import com.ss.android.common.AbsApiThread;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentReferenceItem {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String mAuthInfo;
    public String mAuthType;
    public String mAvatar;
    public String mContentRichSpan;
    public long mId;
    public int mIsOwnner = 0;
    public int mIsPgcAuthor;
    public String mText;
    public UserInfoModel mUserInfoModel;
    public String mUserName;
    public int mRelation;
    public long mUserId;
    public boolean mVerified;
    public boolean mIsFollowed;
    public boolean mIsFollowing;

    public CommentReferenceItem() {
        this.mUserName = "";
        this.mAvatar = "";
        this.mText = "";
    }

    public void extractFields(JSONObject json) {
        if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, 32854, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, 32854, new Class[]{JSONObject.class}, Void.TYPE);
        } else if (json != null) {
            this.mId = json.optLong("id");
            this.mUserId = json.optLong("user_id");
            this.mUserName = json.optString("user_name");
            this.mAvatar = json.optString("user_profile_image_url");
            this.mVerified = AbsApiThread.optBoolean(json, "user_verified", false);
            this.mIsPgcAuthor = json.optInt("is_pgc_author");
            this.mIsFollowed = AbsApiThread.optBoolean(json, "is_followed", false);
            this.mIsFollowing = AbsApiThread.optBoolean(json, "is_following", false);
            this.mRelation = json.optInt("user_relation");
            this.mText = json.optString("text");
            // Prefers is_ownner, then falls back to is_owner and finally to 0. For example,
            // {is_owner:1} gives 1, while {is_ownner:0,is_owner:1} gives 0. toJson writes only
            // is_owner, so reading its output again goes through the fallback.
            this.mIsOwnner = json.optInt("is_ownner", json.optInt("is_owner"));
            this.mContentRichSpan = json.optString("content_rich_span");
            // A new UserInfoModel is made on each call. Auth fields are set only when
            // user_auth_info is a non-empty JSON string that parses; a parse failure is printed
            // and the method carries on.
            this.mUserInfoModel = new UserInfoModel();
            JSONObject authInfoObject;
            try {
                if (json.has("user_auth_info")) {
                    String userAuthInfo = json.optString("user_auth_info");
                    if (!StringUtils.isEmpty(userAuthInfo)) {
                        authInfoObject = new JSONObject(userAuthInfo);
                        this.mAuthInfo = authInfoObject.optString("auth_info");
                        this.mAuthType = authInfoObject.optString("auth_type");
                        this.mUserInfoModel.setVerifiedInfo(this.mAuthInfo);
                        this.mUserInfoModel.setUserAuthType(this.mAuthType);
                    }
                }
            } catch (JSONException jsonExp) {
                jsonExp.printStackTrace();
            }
            // Name and avatar reach the model even when auth parsing failed or was skipped.
            this.mUserInfoModel.setName(this.mUserName);
            this.mUserInfoModel.setAvatarUrl(this.mAvatar);
        }
    }

    /**
     * Writes is_followed and is_following as 1 or 0 instead of booleans. mAuthInfo, mAuthType and
     * the UserInfoModel are left out, so they come back unset when this JSON is read again by
     * extractFields.
     */
    public JSONObject toJson() throws JSONException {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32855, new Class[0], JSONObject.class)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32855, new Class[0], JSONObject.class);
        }
        int i;
        JSONObject oj = new JSONObject();
        oj.put("id", this.mId);
        oj.put("user_id", this.mUserId);
        oj.put("user_name", this.mUserName);
        oj.put("user_profile_image_url", this.mAvatar);
        oj.put("user_verified", this.mVerified);
        oj.put("is_pgc_author", this.mIsPgcAuthor);
        oj.put("user_relation", this.mRelation);
        String str = "is_followed";
        if (this.mIsFollowed) {
            i = 1;
        } else {
            i = 0;
        }
        oj.put(str, i);
        str = "is_following";
        if (this.mIsFollowing) {
            i = 1;
        } else {
            i = 0;
        }
        oj.put(str, i);
        oj.put("text", this.mText);
        oj.put("is_owner", this.mIsOwnner);
        oj.put("content_rich_span", this.mContentRichSpan);
        return oj;
    }
}
