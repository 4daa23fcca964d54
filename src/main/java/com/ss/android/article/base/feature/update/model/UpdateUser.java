/*
 * Holds a user profile read from a JSON feed entry and writes it back to JSON in the same key
 * layout. extract picks the id, builds the object and fills it through extractFields, which also
 * derives mUserInfoModel and mUserAuthModel from the freshly parsed fields. toJson reverses the
 * parse, and updateFields copies profile fields from a newer instance onto this one. Each method
 * other than the constructor first hands the call to PatchProxy when it reports support for it.
 */
package com.ss.android.article.base.feature.update.model;

import com.bytedance.article.dex.impl.GsonDependManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.model.BaseUser;
import com.ss.android.account.model.UserAuthModel;
import com.ss.android.account.model.UserInfoModel;
import com.ss.android.article.common.entity.UserRoleEntity;
import com.ss.android.article.common.model.Converter;
import com.ss.android.article.common.model.UserRole;
import com.ss.android.common.AbsApiThread;
import com.ss.android.image.model.ImageInfo;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateUser extends BaseUser {

	public static final int ROLE_TOPIC_ADMIN = 1;

	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * Final copy of the id also passed to the base constructor; updateFields never changes it.
	 */
	public final long userId;
	
	public String name;
	public String avatarUrl;

	public String description;
	public boolean userVerified;
	public String verifiedReason;
	public int role;
	public UserRole userRole;
	public List<ImageInfo> authorBadges;
	public String ornamentUrl;


	/**
	 * Rebuilt from name and avatarUrl on every extractFields call; toJson does not write it.
	 */
	public UserInfoModel mUserInfoModel;

	public UserAuthModel mUserAuthModel;

	public UpdateUser(long userId) {
		super(userId);
		this.userId = userId;
	}

	@Override
	public JSONObject toJson() throws JSONException {
		// When PatchProxy reports support for this method, the result of accessDispatch is
		// returned and the body below is skipped.
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40237, new Class[0], JSONObject.class)) {
			return (JSONObject) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40237, new Class[0], JSONObject.class);
		}
		// Starts from the base class JSON, so the keys below are added to it or replace any
		// same-named key.
		JSONObject data = super.toJson();
		data.put("user_id", userId);
		// The name is written under screen_name, the first key extractFields checks, so a round
		// trip keeps it.
		data.put("screen_name", name);
		data.put("avatar_url", avatarUrl);

		data.put("description", description);
		data.put("user_verified", userVerified);
		data.put("verified_reason", verifiedReason);
		data.put("role", role);
		data.put("user_decoration", ornamentUrl);

		JSONArray badgeArray = ImageInfo.toJsonArray(authorBadges);
		if (badgeArray != null) {
			data.put("author_badge", badgeArray);
		}

		if (userRole != null) {
			JSONObject roleJsonObj = new JSONObject();
			roleJsonObj.put("role_name", userRole.mRoleName);
			// The display type is stored 1-based: the enum's first constant is written as 1, the
			// second as 2.
			roleJsonObj.put("role_display_type", userRole.mDisplayType.ordinal()+1);
			data.put("user_role", roleJsonObj);
		}

		if (null != mUserAuthModel) {
			data.put("user_auth_info", mUserAuthModel.toJson());
		}
		return data;
	}

	@Override
	public boolean extractFields(JSONObject data) {
		if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 40238, new Class[]{JSONObject.class}, Boolean.TYPE)) {
			return (Boolean) PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 40238, new Class[]{JSONObject.class}, Boolean.TYPE);
		}
		super.extractFields(data);

		// The first present key wins: with both screen_name and name present, screen_name is used;
		// with none of the three keys, name keeps its earlier value.
		if (data.has("screen_name")) { // 设置名字
			name = data.optString("screen_name");
		} else if (data.has("name")) {
			name = data.optString("name");
		} else if (data.has("user_name")) {
			name = data.optString("user_name");
		}

		authorBadges = ImageInfo.optImageList(data, "author_badge", true);

		// optString gives an empty string, not null, for a missing key, so these fields are reset
		// to "" on each parse.
		avatarUrl = data.optString("avatar_url");
		description = data.optString("description");
		userVerified = AbsApiThread.optBoolean(data, "user_verified", false);
		verifiedReason = data.optString("verified_reason");

		// A missing role gives 0; ROLE_TOPIC_ADMIN is 1.
		role = data.optInt("role");
		ornamentUrl = data.optString("user_decoration");

		JSONObject roleJson = data.optJSONObject("user_role");
		if (roleJson != null) {
			// user_role is parsed through Gson into the raw entity and then converted; when the
			// key is absent or the entity is null, userRole keeps its previous value.
			UserRoleEntity rawUserRole = GsonDependManager.inst().fromJson(roleJson.toString(), UserRoleEntity.class);
			if (rawUserRole != null) {
				// This local shadows the int role field set above.
				UserRole role = Converter.userRole(rawUserRole);
				userRole = role;
			}
		}

		// OR-ed with the current state, so is_friend can only turn following on; a 0 or missing
		// value never clears it.
		setIsFollowing(isFollowing() || data.optInt("is_friend") == 1);

		// Must come after name and avatarUrl are set, since the model takes their current values.
		mUserInfoModel = new UserInfoModel();
        mUserInfoModel.setAvatarUrl(avatarUrl);
        mUserInfoModel.setName(name);

        UserAuthModel userAuthModel = UserAuthModel.parse(data.optString("user_auth_info"));
        // Assigned even when parse returns null, replacing any earlier auth model; verified info
        // and auth type are copied only for a non-null model.
        mUserAuthModel = userAuthModel;
        if (userAuthModel != null) {
        	mUserInfoModel.setVerifiedInfo(userAuthModel.authInfo);
        	mUserInfoModel.setUserAuthType(userAuthModel.authType);
        }

		return true;
	}

	public static UpdateUser extract(JSONObject data, boolean fail) {
		if (PatchProxy.isSupport(new Object[]{data, new Byte(fail ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 40239, new Class[]{JSONObject.class, Boolean.TYPE}, UpdateUser.class)) {
			return (UpdateUser) PatchProxy.accessDispatch(new Object[]{data, new Byte(fail ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 40239, new Class[]{JSONObject.class, Boolean.TYPE}, UpdateUser.class);
		}
		if (data == null) {
			return null;
		}
		// Example: {"id": 42} has no user_id, so the first read gives 0 and the else branch sets
		// 42; with neither key the id stays 0.
		long userId = data.optLong("user_id");
		if (data.has("user_id")) {
			userId = data.optLong("user_id");
		} else if (data.has("id")) {
			userId = data.optLong("id");
		}
		// With fail set, only a negative id is rejected; an id of 0 still builds a user.
		if (fail && userId < 0) {
			return null;
		}
		UpdateUser user = new UpdateUser(userId);
		// The shown body of extractFields ends by returning true, so a user that passes the id
		// check is returned.
		boolean hasExtracted = user.extractFields(data);
		return hasExtracted ? user : null;
	}

	public void updateFields(UpdateUser other) {
		if (PatchProxy.isSupport(new Object[]{other}, this, changeQuickRedirect, false, 40240, new Class[]{UpdateUser.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{other}, this, changeQuickRedirect, false, 40240, new Class[]{UpdateUser.class}, Void.TYPE);
			return;
		}
		// Only profile fields are copied: userId, mUserInfoModel and mUserAuthModel stay as they
		// were, and authorBadges and userRole become references to the other user's objects.
		super.updateFields(other);
		
		this.avatarUrl = other.avatarUrl;
		this.name = other.name;
		this.description = other.description;
		this.userVerified = other.userVerified;
		this.verifiedReason = other.verifiedReason;
		this.role = other.role;
		this.userRole = other.userRole;
		this.authorBadges = other.authorBadges;
		this.ornamentUrl = other.ornamentUrl;
	}
}
