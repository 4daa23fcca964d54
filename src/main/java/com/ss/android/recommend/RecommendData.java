/*
 * Holds the list of recommended users that GetRecommendThread sends on success. Each
 * RecommendEntity is filled by Gson from public fields whose names mirror the response keys. It
 * serves as an impression item keyed by user id, and it lazily builds a UserInfoModel for display
 * from those fields.
 */
package com.ss.android.recommend;

import com.bytedance.article.common.impression.ImpressionItem;
import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.model.UserInfoModel;
import com.ss.android.util.Keepable;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendData {
    /**
     * On the success path this list is never empty, because an empty recommend_users array is
     * reported as failure instead.
     */
    public List<RecommendEntity> mData;

    public static class RecommendEntity implements ImpressionItem, Keepable, Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int status;
        public String name;
        public String screen_name;
        public String description;
        public String avatar_url;
        public long user_id;
        public long media_id;
        public boolean is_followed;
        public int gender;
        public int reason;
        public boolean user_verified;
        public String user_auth_info;
        public boolean is_following;
        public String reason_description;
        public String verified_content;
        public String verified_agency;

        public boolean hasSendEvent = false;

        /**
         * Cache for getUserInfoModel; null until the first call.
         */
        public UserInfoModel userInfoModel;

        @Override
        public String getImpressionId() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 51368, new Class[0], String.class)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 51368, new Class[0], String.class);
            }
            // The decimal form of user_id, e.g. user_id 123 gives "123".
            return String.valueOf(user_id);
        }

        @Override
        public int getImpressionType() {
            return 53;
        }

        @Override
        public JSONObject getImpressionExtras() {
            return null;
        }

        @Override
        public float getMinViewabilityPercentage() {
            return 0;
        }

        @Override
        public long getMinValidDuration() {
            return 0;
        }

        @Override
        public long getMinViewablityDuration() {
            return 0;
        }

        /**
         * Builds the model once and returns the same instance afterwards, so later changes to name
         * or avatar_url do not reach it. Building it also overwrites user_verified and may
         * overwrite reason_description on this entity.
         */
        public UserInfoModel getUserInfoModel() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 51369, new Class[0], UserInfoModel.class)) {
                return (UserInfoModel) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 51369, new Class[0], UserInfoModel.class);
            }
            if (this.userInfoModel == null) {
                this.userInfoModel = new UserInfoModel();
                this.userInfoModel.setAvatarUrl(this.avatar_url);
                this.userInfoModel.setName(this.name);
                // Recomputed from user_auth_info, replacing whatever value Gson parsed into
                // user_verified.
                this.user_verified = !StringUtils.isEmpty(this.user_auth_info);
                if (this.user_verified) {
                    try {
                        // If user_auth_info is not valid JSON, the exception is caught and no auth
                        // type is set, but user_verified stays true, so the verified view is still
                        // shown.
                        JSONObject jsonObject = new JSONObject(this.user_auth_info);
                        this.userInfoModel.setUserAuthType(jsonObject.optString("auth_type"));
                        this.userInfoModel.setVerifiedImageType(1);
                        // optString returns "" when auth_info is absent, so an earlier
                        // reason_description can be cleared.
                        this.reason_description = jsonObject.optString("auth_info");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                this.userInfoModel.setVerifiedViewVisible(this.user_verified);
            }
            return this.userInfoModel;
        }
    }
}
