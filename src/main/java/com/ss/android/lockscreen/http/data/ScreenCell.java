package com.ss.android.lockscreen.http.data;

import org.json.JSONObject;

/**
 * One card of the lock screen's feed: an article or a short video from the app's news feed.
 */
public class ScreenCell {
    public enum Type {
        Feed,
        LittleVideo
    }

    /** The cell on screen after the lock screen moved on by a new intent. */
    public static ScreenCell showingCell;

    public Type type = Type.Feed;
    public long groupId;
    public long itemId;
    public boolean isVideo;
    public String title;
    public String source;
    public String imageUrl;
    public String url;

    /** Reads one cell of the news feed ({@code data[].content}); null without a group id. */
    public static ScreenCell fromFeedContent(JSONObject content, boolean littleVideo) {
        if (content == null || content.optLong("group_id") == 0) {
            return null;
        }
        ScreenCell cell = new ScreenCell();
        cell.type = littleVideo ? Type.LittleVideo : Type.Feed;
        cell.groupId = content.optLong("group_id");
        cell.itemId = content.optLong("item_id");
        cell.isVideo = littleVideo || content.optBoolean("has_video");
        cell.title = content.optString("title");
        cell.source = content.optString("source");
        cell.url = content.optString("url");
        JSONObject image = content.optJSONObject("middle_image");
        if (image == null && content.optJSONArray("image_list") != null) {
            image = content.optJSONArray("image_list").optJSONObject(0);
        }
        cell.imageUrl = image != null ? image.optString("url") : "";
        return cell;
    }

    /** The form the lock screen's cache keeps. */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("type", type.name());
            json.put("group_id", groupId);
            json.put("item_id", itemId);
            json.put("is_video", isVideo);
            json.put("title", title);
            json.put("source", source);
            json.put("image_url", imageUrl);
            json.put("url", url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    public static ScreenCell fromJson(JSONObject json) {
        ScreenCell cell = new ScreenCell();
        cell.type = Type.LittleVideo.name().equals(json.optString("type")) ? Type.LittleVideo : Type.Feed;
        cell.groupId = json.optLong("group_id");
        cell.itemId = json.optLong("item_id");
        cell.isVideo = json.optBoolean("is_video");
        cell.title = json.optString("title");
        cell.source = json.optString("source");
        cell.imageUrl = json.optString("image_url");
        cell.url = json.optString("url");
        return cell;
    }
}
