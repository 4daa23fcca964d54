/*
 * Models one comment on an update. extract builds it from a server JSON object, and toJson writes
 * back the same keys that extract reads. A comment without a positive id, or without a user that
 * can be extracted, comes back as null. Its id also serves as the dedup key and the impression id,
 * and each instance carries its own CommentItemState.
 */
package com.ss.android.article.base.feature.update.model;

import com.bytedance.article.common.impression.ImpressionItem;
import com.bytedance.article.common.model.detail.CommentItemState;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.action.comment.model.CommentReferenceItem;
import com.ss.android.common.AbsApiThread;
import com.ss.android.newmedia.app.IDedupItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微头条评论数据模型
 */
public class UpdateComment implements ImpressionItem,IDedupItem {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static final int NO_DELETE = 0;
    public static final int DELETE_SELF_COMMENT = 1;
    public static final int DELETE_OTHERS_COMMENT = 2;

    public static final int TYPE_UNKNOWN = 4;
    public static final int TYPE_STICK_COMMENT = 1;
    public static final int TYPE_HOT_COMMENT = 2;
    public static final int TYPE_COMMON_COMMENT = 3;

    /**
     * Empty for ids of zero or below. extract never builds such a comment, but the public
     * constructor accepts these ids.
     */
    private final String key;

    public final long id;
    public long createTime;
    public String content;
    public UpdateUser user;
    public UpdateUser replyUser; // 回复过谁

    public String mContentRichSpan;

    public boolean mHasRef;
    public CommentReferenceItem mReferenceInfo;

    /**
     * 0:不可删除
     * 1：自己评论可删
     * 2：他人评论可删
     */
    public int deleteType = NO_DELETE;

    public int mIsOwner;

    /**
     * One state object per comment, created with it and returned as is, so changes made through
     * the getter stay on this instance.
     */
    private CommentItemState mCommentItemState = new CommentItemState();

    public CommentItemState getCommentItemState() {
        return mCommentItemState;
    }

    public UpdateComment(long commentId) {
        this.id = commentId;
        this.key = (commentId > 0) ? String.valueOf(commentId) : "";
    }

    @Override
    public String getItemKey() {
        return key;
    }


    /**
     * Optional parts are written only when set: user and reply_user when non-null, reply_id and
     * digg_count when positive, and reply_to_comment when both mHasRef and mReferenceInfo are set.
     * A number that is left out reads back as 0 through extract.
     */
    public JSONObject toJson() throws JSONException {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40219, new Class[0], JSONObject.class)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40219, new Class[0], JSONObject.class);
        }

        final JSONObject json = new JSONObject();
        json.put("id", this.id);
        json.put("create_time", this.createTime);
        json.put("content_rich_span", this.mContentRichSpan);
        json.put("content", this.content);
        json.put("is_pgc_author", this.isPgcAuthor);

        if (null != user) {
            json.put("user", user.toJson());
        }

        if (null != replyUser) {
            json.put("reply_user", replyUser.toJson());
        }

        if (replyId > 0) {
            json.put("reply_id", replyId);
        }


        if (diggCount > 0) {
            json.put("digg_count", diggCount);
        }

        json.put("user_digg", userDigg);

        if (mHasRef && null != mReferenceInfo) {
            json.put("reply_to_comment", mReferenceInfo.toJson());
        }

        json.put("is_owner", mIsOwner);
        return json;
    }

    public long replyId; // 回复谁
    public boolean userDigg = false; //是否已经赞过
    public int diggCount; //赞数量

    /**
     * Fills every field from the object, using 0, false or an empty string for a missing key. It
     * reports success only when a user could be extracted, but the other fields are set either
     * way.
     */
    private boolean extractFields(JSONObject json) {
        if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, 40220, new Class[]{JSONObject.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, 40220, new Class[]{JSONObject.class}, Boolean.TYPE)).booleanValue();
        }
        createTime = json.optLong("create_time");
        mContentRichSpan = json.optString("content_rich_span");
        content = json.optString("content");
        user = UpdateUser.extract(json.optJSONObject("user"), false);
        replyUser = UpdateUser.extract(json.optJSONObject("reply_user"), false);
        replyId = json.optLong("reply_id");


        diggCount = json.optInt("digg_count", 0);
        userDigg = AbsApiThread.optBoolean(json, "user_digg", false);
        isPgcAuthor = AbsApiThread.optBoolean(json, "is_pgc_author", false);

        // mHasRef records whether the key is present, and CommentReferenceItem parses the nested
        // object.
        if (json.has("reply_to_comment")) {
            mHasRef = true;
            JSONObject refJson = json.optJSONObject("reply_to_comment");
            mReferenceInfo = new CommentReferenceItem();
            mReferenceInfo.extractFields(refJson);
        } else {
            mHasRef = false;
        }

        mIsOwner = json.optInt("is_owner", 0);

        if (null == this.user) {
            return false;
        }

        return true;
    }

    /**
     * Returns null for a null object, a non-positive id or a missing user, so a caller gets either
     * a comment with a user or nothing.
     */
    public static UpdateComment extract(JSONObject json) {
        if (PatchProxy.isSupport(new Object[]{json}, null, changeQuickRedirect, true, 40221, new Class[]{JSONObject.class}, UpdateComment.class)) {
            return (UpdateComment) PatchProxy.accessDispatch(new Object[]{json}, null, changeQuickRedirect, true, 40221, new Class[]{JSONObject.class}, UpdateComment.class);
        }
        if (null == json) {
            return null;
        }

        // The id comes from "id" when that key exists, otherwise from "comment_id". If "id" exists
        // but is not a number, optLong gives 0 and the comment is rejected without trying
        // comment_id.
        long commentId = json.has("id") ? json.optLong("id") : json.optLong("comment_id");
        if (commentId <= 0) {
            return null;
        }

        UpdateComment commentItem = new UpdateComment(commentId);

        if (commentItem.extractFields(json)) {
            return commentItem;
        }
        return null;
    }

    public boolean isPgcAuthor;

    @Override
    public String getImpressionId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 40222, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 40222, new Class[0], String.class);
        }
        // The comment id as text; the impression settings below it are constants, with zero
        // minimum durations, a zero percentage and no extras.
        return String.valueOf(id);
    }

    @Override
    public int getImpressionType() {
        return 20;
    }

    @Override
    public JSONObject getImpressionExtras() {
        return null;
    }

    @Override
    public long getMinValidDuration() {
        return 0;
    }

    @Override
    public long getMinViewablityDuration() {
        return 0;
    }

    @Override
    public float getMinViewabilityPercentage() {
        return 0;
    }

    /**
     * Comments always take part in dedup by their key.
     */
    @Override
    public boolean skipDedup() {
        return false;
    }

}
