/*
 * Models a media account parsed from server JSON, either in place through extractFields or as a
 * new instance from extractFromMediaInfoJson, which keys it by media_id. Each instance holds the
 * EntryItem that EntryItem.obtain returns for its constructor id; applyToEntry pushes subscription
 * state and display fields into it, and isLike and isLoading read back from it. The user_auth_info
 * JSON text is unpacked into authInfo and authType for convertUserInfoModel. Equality uses the id
 * alone, while ordering follows modifyTime. Most methods first ask PatchProxy whether a
 * replacement is registered and, if so, return its dispatched result instead of running the body.
 */
package com.ss.android.article.base.feature.model;

import android.text.TextUtils;

import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.model.UserInfoModel;
import com.ss.android.article.base.feature.subscribe.model.EntryItem;
import com.ss.android.common.AbsApiThread;

import org.json.JSONException;
import org.json.JSONObject;

public class PgcUser implements Comparable<PgcUser> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public long id;
    public long userId;
    public String name;
    public String avatarUrl;
    public String desc;
    public String reason; // 推荐理由
    public String scheme;
    /**
     * Bound once in the constructor to the id passed there; later assignments to id do not rebind
     * it.
     */
    public final EntryItem entry;
    /**
     * Only compareTo reads it, and nothing in this class sets it.
     */
    public long modifyTime; // 修改时间

    /**
     * Raw JSON text. Being non-empty is what makes isUserVerified true, and its auth_info and
     * auth_type keys fill the two private fields below.
     */
    public String user_auth_info;
    private String authInfo;
    private String authType;
    public String shareUrl; // 分享的url

    public boolean userVerified;

    public PgcUser(long id) {
        this.id = id;
        entry = EntryItem.obtain(id);
    }

    public void extractFields(JSONObject obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 39449, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 39449, new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }
        id = obj.optLong("id");
        userId = obj.optLong("user_id");
        name = obj.optString("name");
        avatarUrl = obj.optString("avatar_url");
        desc = obj.optString("description");
        reason = obj.optString("reason");
        scheme = obj.optString("open_url");
        // Runs after name, avatarUrl and desc are assigned because applyToEntry copies them into
        // the entry. A missing is_like key leaves the entry's subscription untouched, and any
        // value above 0 counts as subscribed.
        if (obj.has("is_like")) {
            applyToEntry(obj.optInt("is_like") > 0);
        }
        user_auth_info = obj.optString("user_auth_info");
        // An empty string skips parsing and a malformed one is logged; in both cases authInfo and
        // authType keep whatever they held before.
        if (!TextUtils.isEmpty(user_auth_info)) {
            try {
                JSONObject jsonObject = new JSONObject(user_auth_info);
                authInfo = jsonObject.optString("auth_info");
                authType = jsonObject.optString("auth_type");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null for a null object, or for a media_id that is missing or not positive, since
     * optLong yields 0 then. Otherwise every field is read fresh; for example, media_id 42 gives a
     * user whose id and entry both use 42.
     */
    public static PgcUser extractFromMediaInfoJson(JSONObject obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, null, changeQuickRedirect, true, 39450, new Class[]{JSONObject.class}, PgcUser.class)) {
            return (PgcUser) PatchProxy.accessDispatch(new Object[]{obj}, null, changeQuickRedirect, true, 39450, new Class[]{JSONObject.class}, PgcUser.class);
        }
        if (obj == null) {
            return null;
        }

        long id = obj.optLong("media_id");
        if (id <= 0) {
            return null;
        }
        PgcUser user = new PgcUser(id);
        user.userId = obj.optLong("user_id");
        user.avatarUrl = obj.optString("avatar_url");
        user.name = obj.optString("name");
        user.scheme = obj.optString("open_url");
        user.desc = obj.optString("description");
        user.user_auth_info = obj.optString("user_auth_info");
        user.userVerified = obj.optBoolean("user_verified");
        // The key is read as spelled. As in extractFields, the display fields are assigned before
        // this point so applyToEntry can copy them into the entry.
        if (obj.has("subcribed") && user.entry != null) {
            user.applyToEntry(AbsApiThread.optBoolean(obj, "subcribed", false));
        }

        if (!TextUtils.isEmpty(user.user_auth_info)) {
            try {
                JSONObject jsonObject = new JSONObject(user.user_auth_info);
                user.authInfo = jsonObject.optString("auth_info");
                user.authType = jsonObject.optString("auth_type");

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return user;
    }

    public boolean isLoading() {
        return entry.mIsLoading;
    }

    public boolean isLike() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39451, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39451, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return entry.isSubscribed();
    }

    /**
     * An empty name, avatar or description is not copied, so a sparse response cannot blank out
     * values already in the entry. mType is set to 1 on every call.
     */
    private void applyToEntry(boolean subscribe) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(subscribe ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 39452, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(subscribe ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 39452, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        entry.setSubscribed(subscribe);
        entry.mType = 1;
        if (!StringUtils.isEmpty(name)) {
            entry.mName = name;
        }
        if (!StringUtils.isEmpty(avatarUrl)) {
            entry.mIconUrl = avatarUrl;
        }
        if (!StringUtils.isEmpty(desc)) {
            entry.mDescription = desc;
        }
    }

    /**
     * Two users are equal when their ids match, whatever their other fields; hashCode uses the
     * same id, so the pair stays consistent.
     */
    @Override
    public boolean equals(Object o) {
        if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, 39453, new Class[]{Object.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, 39453, new Class[]{Object.class}, Boolean.TYPE)).booleanValue();
        }
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        PgcUser pgcUser = (PgcUser) o;

        if (id != pgcUser.id)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits: id 4294967298 (high word 1, low word 2) gives 1 XOR 2
        // = 3.
        return (int) (id ^ (id >>> 32));
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39454, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39454, new Class[0], String.class);
        }
        return "id:" + id + ";name: " + name;
    }


    public void parseFromExtraJson(String json) {

    }

    public String getExtraJson() {
        return "";
    }

    /**
     * Sorts newest first: modifyTime 200 against 100 returns -1, so the 200 user comes earlier. A
     * null argument returns 1, and users with different ids but equal modifyTime compare as 0.
     */
    @Override
    public int compareTo(PgcUser pgcUser) {
        if (pgcUser == null) {
            return 1;
        }
        if (modifyTime > pgcUser.modifyTime) {
            return -1;
        } else if (modifyTime == pgcUser.modifyTime) {
            return 0;
        } else {
            return 1;
        }
    }

    public boolean isUserVerified() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39455, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39455, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // The userVerified flag read from JSON is not consulted here.
        return !TextUtils.isEmpty(user_auth_info);
    }

    public UserInfoModel convertUserInfoModel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39456, new Class[0], UserInfoModel.class)) {
            return (UserInfoModel) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39456, new Class[0], UserInfoModel.class);
        }
        // The verified badge follows isUserVerified; authType and authInfo stay null if
        // user_auth_info was never parsed.
        UserInfoModel model = new UserInfoModel();
        model.setAvatarUrl(avatarUrl);
        model.setVerifiedViewVisible(isUserVerified());
        model.setUserAuthType(authType);
        model.setVerifiedInfo(authInfo);
        model.setName(name);

        return model;
    }
}
