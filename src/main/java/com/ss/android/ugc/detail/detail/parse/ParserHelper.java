/*
 * Builds an ItemComment from one comment's JSON string: the author (id, name, avatar), create
 * time, digg count, the viewer's digg flag, text and id. When a "reply_to_comment" object is
 * present, it also attaches a reply ItemComment that holds only the replied-to user. Any exception
 * during parsing is printed, and the partly filled object is still returned, so the unpatched path
 * never returns null.
 */
package com.ss.android.ugc.detail.detail.parse;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.account.model.SpipeUser;
import com.ss.android.ugc.detail.comment.model.ItemComment;

import org.json.JSONObject;

public class ParserHelper {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static ItemComment parseItemComment(String json) {
        if (PatchProxy.isSupport(new Object[]{json}, null, changeQuickRedirect, true, 54113, new Class[]{String.class}, ItemComment.class)) {
            return (ItemComment) PatchProxy.accessDispatch(new Object[]{json}, null, changeQuickRedirect, true, 54113, new Class[]{String.class}, ItemComment.class);
        }
        ItemComment itemComment = new ItemComment();
        try {
            JSONObject jsonObject = new JSONObject(json);
            // optLong and the other opt getters return 0 or an empty string for missing keys, so
            // absent fields leave zero-valued data instead of throwing.
            SpipeUser user = new SpipeUser(jsonObject.optLong("user_id"));
            user.mScreenName = jsonObject.optString("user_name");
            user.mAvatarUrl = jsonObject.optString("user_profile_image_url");
            itemComment.setUser(user);
            itemComment.setCreateTime(jsonObject.optInt("create_time"));
            itemComment.setDiggCount(jsonObject.optInt("digg_count"));
            // The same user_digg value feeds both setters.
            itemComment.setUserDigged(jsonObject.optInt("user_digg"));
            itemComment.setUserDigg(jsonObject.optInt("user_digg"));
            itemComment.setText(jsonObject.optString("text"));
            itemComment.setId(jsonObject.optString("id"));
            JSONObject replyToComment = jsonObject.optJSONObject("reply_to_comment");
            if (replyToComment != null) {
                // Only the replied-to user is copied into the reply; its text, id and counts are
                // not read.
                ItemComment comment = new ItemComment();
                SpipeUser user1 = new SpipeUser(replyToComment.optLong("user_id"));
                user1.mScreenName = replyToComment.optString("user_name");
                // is_followed counts as following only when it equals 1; 0, a missing key or any
                // other number gives false.
                user1.setIsFollowing(replyToComment.optInt("is_followed") == 1);
                user1.mAvatarUrl = replyToComment.optString("user_profile_image_url");
                comment.setUser(user1);
                itemComment.setReply(comment);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return itemComment;
    }
}
