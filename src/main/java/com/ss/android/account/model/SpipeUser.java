package com.ss.android.account.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A user of the app's social features, with the platform they were found on.
 */
public class SpipeUser extends BaseUser {
    public String mPlatform;
    public String mPlatformScreenName;
    public String mReason;
    public boolean mIsSnsFriend;
    /** The avatar decoration the user wears. */
    public String mUserDecoration;
    /** When the user last visited (seconds), in a visitor list. */
    public long mLastVisitTime;

    public SpipeUser(long userId) {
        super(userId);
    }

    /** The user of the API object, or null when it has no user_id. */
    public static SpipeUser parseUser(JSONObject json) throws JSONException {
        if (json == null || json.optLong("user_id", 0) <= 0) {
            return null;
        }
        SpipeUser user = new SpipeUser(json.optLong("user_id"));
        user.parse(json);
        user.mPlatform = json.optString("platform", null);
        user.mPlatformScreenName = json.optString("platform_screen_name", null);
        user.mReason = json.optString("reason", null);
        user.mUserDecoration = json.optString("user_decoration", null);
        user.mLastVisitTime = json.optLong("last_visit_time");
        return user;
    }
}
