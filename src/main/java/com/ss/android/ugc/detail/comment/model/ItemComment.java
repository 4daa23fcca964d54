/*
 * Holds one comment on an item: its string id, author, text, digg values, status, creation time,
 * an optional nested reply, a display prefix, and whether it counts as newest or hot. Most fields
 * are filled through plain setters. getId parses the stored string into a long. equals compares
 * comments by author id, comment id and item id, and falls back to the ids alone when either
 * author is missing.
 */
package com.ss.android.ugc.detail.comment.model;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.model.SpipeUser;

public class ItemComment {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The id is kept as text, and getId converts it on every call. The field is package-private,
     * so code in this package can read it without the getter.
     */
    String id;
    String replyId;
    SpipeUser user;
    String text;
    int diggCount;
    int status;
    private long itemId;
    int userDigged;
    int createTime;
    private ItemComment reply;
    private String replyPrefix;
    private int userDigg;
    /**
     * Starts as Newest, so isHot returns false until this field is changed.
     */
    private Type mCommentType = Type.Newest;

    public enum Type {
        Newest, Hot;

        public static ChangeQuickRedirect changeQuickRedirect;
    }

    public ItemComment getReply() {
        return reply;
    }

    public void setReply(ItemComment reply) {
        this.reply = reply;
    }

    /**
     * 是否热门评论
     */
    public boolean isHot() {
        return mCommentType == Type.Hot;
    }

    public long getItemId() {
        return itemId;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }


    public int getUserDigg() {
        return userDigg;
    }

    public void setUserDigg(int userDigg) {
        this.userDigg = userDigg;
    }

    public int getDiggCount() {
        return diggCount;
    }

    public void setDiggCount(int diggCount) {
        this.diggCount = diggCount;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Parses id on each call. When id is null or not numeric, parseLong throws, the stack trace is
     * printed and 0 is returned. For example, "123" gives 123 and "abc" gives 0.
     */
    public long getId() {
        // When PatchProxy.isSupport reports a redirect for this method, the value comes from
        // accessDispatch and the body below is skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 53872, new Class[0], Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 53872, new Class[0], Long.TYPE)).longValue();
        }
        long result = 0;
        try {
            result = Long.parseLong(this.id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public void setId(String id) {
        this.id = id;
    }

    public SpipeUser getUser() {
        return this.user;
    }

    public void setUser(SpipeUser spipeUser) {
        this.user = spipeUser;
    }

    /**
     * createTime is stored as an int and widened here, so any stored value comes back unchanged as
     * a long.
     */
    public long getCreateTime() {
        return (long) this.createTime;
    }

    public String getReplyPrefix() {
        return this.replyPrefix;
    }

    public void setReplyPrefix(String replyPrefix) {
        this.replyPrefix = replyPrefix;
    }

    @Override
    public boolean equals(Object obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 53873, new Class[]{Object.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 53873, new Class[]{Object.class}, Boolean.TYPE)).booleanValue();
        } else if (obj == null || !(obj instanceof ItemComment)) {
            return false;
        } else {
            ItemComment itemComment = (ItemComment) obj;
            // When either author is missing, equality rests only on this id text against the other
            // comment's parsed id, and on the item id.
            if (this.user == null || itemComment.getUser() == null) {
                return TextUtils.equals(this.id, String.valueOf(itemComment.getId())) && itemComment.getItemId() == this.itemId;
            }
            // When both authors are present, user id, comment id and item id must all match, or
            // the comments are unequal.
            if (itemComment.getUser().mUserId != this.user.mUserId || !TextUtils.equals(this.id, String.valueOf(itemComment.getId())) || itemComment.getItemId() != this.itemId) {
                return false;
            }
            return true;
        }
    }

    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }

    public void setUserDigged(int userDigged) {
        this.userDigged = userDigged;
    }
}
