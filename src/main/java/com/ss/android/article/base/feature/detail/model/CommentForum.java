/*
 * Parses a forum-post JSON object into a flat CommentForum holding the post id, author details,
 * text, content link, forum link and images; CommentCell uses it for cell_type 2. extractFromJson
 * is the only place that fills the fields. It rejects null input and any object whose "id" is
 * missing or not positive, then reads each remaining field through the opt getters, which supply
 * defaults.
 */
package com.ss.android.article.base.feature.detail.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.image.model.ImageInfo;
import com.ss.android.model.ForumLink;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommentForum {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String contentLink;
    public String forumDescription;
    /**
     * Positive for every instance made by extractFromJson; CommentCell uses it as the cell id.
     */
    public long forumId;
    public ForumLink forumLink;
    /**
     * Null rather than empty when the post has no usable images.
     */
    public List<ImageInfo> imageList;
    public int isBlocked;
    public int isBlocking;
    public String userAvatarImageUrl;
    public String userDesrcription;
    public long userId;
    public String userName;
    public boolean user_verified;

    public static CommentForum extractFromJson(JSONObject postObject) {
        if (PatchProxy.isSupport(new Object[]{postObject}, null, changeQuickRedirect, true, 34931, new Class[]{JSONObject.class}, CommentForum.class)) {
            return (CommentForum) PatchProxy.accessDispatch(new Object[]{postObject}, null, changeQuickRedirect, true, 34931, new Class[]{JSONObject.class}, CommentForum.class);
        } else if (postObject == null) {
            return null;
        } else {
            // optLong gives 0 when "id" is missing or not numeric, so such posts are dropped along
            // with those that have negative ids.
            long id = postObject.optLong("id");
            if (id <= 0) {
                return null;
            }
            CommentForum forum = new CommentForum();
            forum.forumId = id;
            // When a key is absent, optString without a default returns the empty string, and
            // optInt, optLong and optBoolean return 0 or false.
            forum.userDesrcription = postObject.optString("description");
            forum.userAvatarImageUrl = postObject.optString("avatar_image_url");
            forum.isBlocked = postObject.optInt("is_blocked");
            forum.isBlocking = postObject.optInt("is_blocking");
            forum.userName = postObject.optString("user_name");
            forum.userId = postObject.optLong("user_id");
            forum.user_verified = postObject.optBoolean("user_verified");
            forum.forumDescription = postObject.optString("content");
            // contentLink is set only when "content_link" is an object; otherwise it stays null.
            JSONObject contentLinkObject = postObject.optJSONObject("content_link");
            if (contentLinkObject != null) {
                forum.contentLink = contentLinkObject.optString("url");
            }
            forum.forumLink = ForumLink.extractFromJson(postObject.optJSONObject("forum_link"));
            ArrayList<ImageInfo> imageList = null;
            JSONArray jsonArray = postObject.optJSONArray("image_list");
            if (jsonArray != null) {
                // Entries that are not objects, or that ImageInfo.fromJson turns into null, are
                // skipped. For example, three entries with one string among them give a two-item
                // list.
                imageList = new ArrayList<>(jsonArray.length());
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject imageObject = jsonArray.optJSONObject(i);
                    if (imageObject != null) {
                        ImageInfo imageInfo = ImageInfo.fromJson(imageObject, true);
                        if (imageInfo != null) {
                            imageList.add(imageInfo);
                        }
                    }
                }
            }
            // An array with no usable images leaves imageList null, so readers only need to check
            // for null.
            if (imageList != null && imageList.size() > 0) {
                forum.imageList = imageList;
            }
            return forum;
        }
    }
}
