/*
 * Model of one comment, filled from a JSON object by extractFields. That method reads the author,
 * counts, media, badges and block flags, parses nested replies with itself and reads the
 * replied-to comment into a CommentReferenceItem. getText4Repost builds repost text from the
 * author and content, and toZZJsonObject writes back a small subset of the fields. The derived
 * fields (mTimeStr, mUser, mUserInfoModel, mMediaUrl) only hold data after extractFields has run;
 * on a new instance mTimeStr is empty and the object fields are null.
 */
package com.ss.android.action.comment.model;

import android.text.TextUtils;

import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.SpipeData;
import com.ss.android.account.model.SpipeUser;
import com.ss.android.account.model.UserInfoModel;
import com.ss.android.common.AbsApiThread;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.model.ForumLink;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentItem {
    /**
     * deleteType holds one of these three values. It starts at NO_DELETE, and extractFields never
     * changes it.
     */
    public static final int DELETE_OTHERS_COMMENT = 2;
    public static final int DELETE_SELF_COMMENT = 1;
    public static final int NO_DELETE = 0;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared formatter for mTimeStr, showing month-day and hour:minute in the default time zone.
     */
    private static SimpleDateFormat mFmt = new SimpleDateFormat("MM-dd HH:mm");
    public String content_rich_span;
    public int deleteType = 0;
    public String key;
    public int mAggrType;
    public String mAuthInfo;
    public String mAuthType;
    public List<ImageInfo> mAuthorFlagIcons;
    public String mAvatar;
    public int mBuryCount;
    public int mCommentCount;
    public String mContent;
    public String mDescription;
    public int mDiggCount;
    public String mExpirePlatform;
    public ForumLink mForumLink;
    public boolean mFromFriend;
    public long mGroupId;
    public boolean mHasRef;
    public long mId;
    public boolean mIsFollowed;
    public boolean mIsFollowing;
    public int mIsPgcAuthor;
    public boolean isStick = false;
    public long mItemId;
    public String mMediaId;
    public String mMediaInfoJson;
    public String mMediaName;
    public String mMediaUrl;
    public String mOpenUrl;
    public String mPlatform;
    public long mPushlishTime;
    public CommentReferenceItem mReferenceInfo;
    public int mRelation;
    public List<CommentItem> mReplyList;
    public String mTempContent;
    public String mTempContentRichSpan;
    public String mTimeStr = "";
    public SpipeUser mUser;
    public boolean mUserBury;
    public String mUserDecoration;
    public boolean mUserDigg;
    public long mUserId;
    public UserInfoModel mUserInfoModel;
    public String mUserName;
    public String mUserProfileUrl;
    public String mUserAuthInfo;
    public boolean mVerified;
    public String mVerifiedReason;

    /**
     * True only when a SpipeUser exists and is marked as blocking or blocked. Before extractFields
     * has run mUser is null, so the result is false.
     */
    public boolean hasBlockRelation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32849, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32849, new Class[0], Boolean.TYPE)).booleanValue();
        }
        if (this.mUser == null || !(this.mUser.isBlocking() || this.mUser.isBlocked())) {
            return false;
        }
        return true;
    }

    public void extractFields(JSONObject json) throws JSONException {
        if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, 32850, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, 32850, new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }
        // The id is required: "id" wins over "comment_id", and if neither is present parsing stops
        // with a JSONException before any other field is set.
        if (json.has("id")) {
            this.mId = json.getLong("id");
        } else if (json.has("comment_id")) {
            this.mId = json.getLong("comment_id");
        } else {
            throw new JSONException("must have comment id");
        }
        this.mGroupId = json.optLong("group_id");
        this.mItemId = json.optLong("item_id");
        this.mAggrType = json.optInt("aggr_type");
        this.mPushlishTime = json.optLong("create_time");
        this.mUserDecoration = json.optString("user_decoration");
        this.mUserName = json.optString("user_name");
        // Falls back to screen_name when user_name is missing or empty; the avatar below follows
        // the same pattern with avatar_url.
        if (StringUtils.isEmpty(this.mUserName)) {
            this.mUserName = json.optString("screen_name");
        }
        this.mIsPgcAuthor = json.optInt("is_pgc_author", 0);
        // Unlike the opt reads, text and content_rich_span are mandatory. A missing key throws
        // JSONException and leaves the fields already set above in place.
        this.mContent = json.getString("text");
        this.content_rich_span = json.getString("content_rich_span");
        this.mAvatar = json.optString("user_profile_image_url");
        if (StringUtils.isEmpty(this.mAvatar)) {
            this.mAvatar = json.optString("avatar_url");
        }
        this.mPlatform = json.optString("platform");
        this.mVerified = json.optBoolean("user_verified");
        this.mVerifiedReason = json.optString("verified_reason");
        this.mUserId = json.optLong("user_id");
        this.mUserProfileUrl = json.optString("user_profile_url");
        this.mCommentCount = json.optInt("reply_count");
        this.mDiggCount = json.optInt("digg_count");
        this.mBuryCount = json.optInt("bury_count");
        this.mOpenUrl = json.optString("open_url");
        // Any positive number counts as digged or buried; a missing key gives 0 and so false.
        this.mUserDigg = json.optInt("user_digg") > 0;
        this.mUserBury = json.optInt("user_bury") > 0;
        this.mDescription = json.optString("additional_info");
        this.mForumLink = ForumLink.extractFromJson(json.optJSONObject("forum_link"));
        // create_time is in seconds, hence the factor of 1000; for example, 90 becomes 90000 ms. A
        // missing create_time gives 0, which formats as the epoch in local time.
        this.mTimeStr = mFmt.format(new Date(this.mPushlishTime * 1000));
        // A new SpipeUser is built on every parse. Its block flags are set only when their keys
        // are present; otherwise SpipeUser's own defaults apply.
        this.mUser = new SpipeUser(this.mUserId);
        if (json.has("is_blocked")) {
            this.mUser.setIsBlocked(AbsApiThread.optBoolean(json, "is_blocked", false));
        }
        if (json.has("is_blocking")) {
            this.mUser.setIsBlocking(AbsApiThread.optBoolean(json, "is_blocking", false));
        }
        this.mUserInfoModel = new UserInfoModel();
        // user_auth_info carries a JSON string. The raw string is kept even if it fails to parse;
        // the error is then printed and the auth fields keep their earlier values.
        try {
            if (json.has("user_auth_info")) {
                String userAuthInfo = json.optString("user_auth_info");
                this.mUserAuthInfo = userAuthInfo;
                if (!StringUtils.isEmpty(userAuthInfo)) {
                    JSONObject authInfoObject = new JSONObject(userAuthInfo);
                    this.mAuthInfo = authInfoObject.optString("auth_info");
                    this.mAuthType = authInfoObject.optString("auth_type");
                    this.mUserInfoModel.setVerifiedInfo(this.mAuthInfo);
                    this.mUserInfoModel.setUserAuthType(this.mAuthType);
                }
            }
        } catch (JSONException jsonExp) {
            jsonExp.printStackTrace();
        }
        // Name and avatar are applied after the auth block, so they reach the model even when auth
        // parsing failed.
        this.mUserInfoModel.setName(this.mUserName);
        this.mUserInfoModel.setAvatarUrl(this.mAvatar);
        // Replies are parsed with this same method. A reply that throws JSONException is printed
        // and left out, so mReplyList can be shorter than the array. mReplyList stays null when
        // reply_list is absent or not an array.
        if (json.has("reply_list")) {
            JSONArray arr = json.optJSONArray("reply_list");
            if (arr != null) {
                int L = arr.length();
                this.mReplyList = new ArrayList(L);
                for (int i = 0; i < L; i++) {
                    JSONObject job = arr.optJSONObject(i);
                    CommentItem item = new CommentItem();
                    try {
                        item.extractFields(job);
                        this.mReplyList.add(item);
                    } catch (JSONException exp) {
                        exp.printStackTrace();
                    }
                }
            }
        }
        JSONObject media = json.optJSONObject("media_info");
        // The whole media object is kept as a string so toZZJsonObject can write it out again; the
        // media URL is built only for a non-empty media_id.
        if (media != null) {
            this.mMediaInfoJson = media.toString();
            this.mMediaName = media.optString("name");
            this.mMediaId = media.optString("media_id");
            if (!StringUtils.isEmpty(this.mMediaId)) {
                this.mMediaUrl = "http://media.example/m" + this.mMediaId + "/";
            }
        }
        this.mAuthorFlagIcons = ImageInfo.optImageList(json, "author_badge", true);
        this.mRelation = json.optInt("user_relation");
        this.mIsFollowed = AbsApiThread.optBoolean(json, "is_followed", false);
        this.mIsFollowing = AbsApiThread.optBoolean(json, "is_following", false);
        // The mere presence of reply_to_comment sets mHasRef. If its value is not an object, the
        // reference item receives null and keeps its empty-string defaults.
        if (json.has("reply_to_comment")) {
            this.mHasRef = true;
            JSONObject referenceObject = json.optJSONObject("reply_to_comment");
            this.mReferenceInfo = new CommentReferenceItem();
            this.mReferenceInfo.extractFields(referenceObject);
            return;
        }
        this.mHasRef = false;
    }

    public String getText4Repost(SpipeData spipe) {
        if (PatchProxy.isSupport(new Object[]{spipe}, this, changeQuickRedirect, false, 32851, new Class[]{SpipeData.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{spipe}, this, changeQuickRedirect, false, 32851, new Class[]{SpipeData.class}, String.class);
        }
        return getText4Repost(spipe, this.mUserName, this.mContent);
    }

    public static String getText4Repost(SpipeData spipe, String author, String content) {
        if (PatchProxy.isSupport(new Object[]{spipe, author, content}, null, changeQuickRedirect, true, 32852, new Class[]{SpipeData.class, String.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{spipe, author, content}, null, changeQuickRedirect, true, 32852, new Class[]{SpipeData.class, String.class, String.class}, String.class);
        } else if (StringUtils.isEmpty(author) && StringUtils.isEmpty(content)) {
            return "";
        } else {
            StringBuilder buf = new StringBuilder(" ");
            if (spipe.isPlatformBinded("qq_weibo")) {
                buf.append("|| ");
            } else {
                buf.append("// ");
            }
            if (!StringUtils.isEmpty(author)) {
                buf.append("@");
                buf.append(author);
                buf.append(": ");
            }
            if (!StringUtils.isEmpty(content)) {
                buf.append(content);
            }
            return buf.toString();
        }
    }

    /**
     * Writes only the id, text, user id, name, media_info and avatar. A JSON error is printed, and
     * the partly filled object is still returned.
     */
    public JSONObject toZZJsonObject() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 32853, new Class[0], JSONObject.class)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 32853, new Class[0], JSONObject.class);
        }
        JSONObject obj = new JSONObject();
        try {
            obj.put("comment_id", this.mId);
            obj.put("text", this.mContent);
            obj.put("user_id", this.mUserId);
            obj.put("user_name", this.mUserName);
            if (!TextUtils.isEmpty(this.mMediaInfoJson)) {
                obj.put("media_info", new JSONObject(this.mMediaInfoJson));
            }
            obj.put("avatar_url", this.mAvatar);
        } catch (JSONException exp) {
            exp.printStackTrace();
        }
        return obj;
    }
}
