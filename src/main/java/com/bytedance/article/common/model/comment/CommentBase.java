/*
 * A serializable data holder for one comment, with public fields that other code fills and reads
 * directly, and a helper that reads the share link.
 */
package com.bytedance.article.common.model.comment;

import com.bytedance.article.common.model.repost.RepostParam;
import com.bytedance.article.common.model.repost.Share;
import com.meituan.robust.ChangeQuickRedirect;
import com.ss.android.account.model.ActionData;

import java.io.Serializable;

public class CommentBase implements Serializable {

    /**
     * These are integer codes for the kinds of action that can be taken on a comment.
     */
    public static interface CommentActionType {
        //action type in comment
        int TYPE_COMMENT_DELETE = 0;
        int TYPE_COMMENT_DIGG = 1;
        int TYPE_COMMENT_COMMENT = 2;
    }

    public long id;
    public long item_id;
    public long group_id;
    public String content;
    public String content_rich_span;
    public long create_time;
    public Share share;
    public String detail_schema;
    public ActionData action;
    public RepostParam repost_params;
    public int status;
    public String content_decoration;

    /**
     * This returns the share URL when share data is present and an empty string otherwise. It can
     * still return null if share_url itself is null.
     */
    public String getShareUrl() {
        if (share != null){
            return share.share_url;
        }
        return "";
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
