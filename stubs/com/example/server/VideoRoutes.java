/*
 * The server stand-in's video paths (part of the stand-in for the app's own server, see AppServer):
 * the short-video cells of the feed (category hotsoon_video, built from data/short_videos.json), a
 * short video's detail by its id (what a link opens), the video player's play_json answer and its
 * failed-play report. The media files are the small placeholders under data/news_media, which the
 * player stand-in takes as sources (it decodes nothing).
 */
package com.example.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class VideoRoutes {
    private VideoRoutes() {
    }

    static final String SHORT_VIDEOS = "hotsoon_video";

    static void register(AppServer s) {
        s.route("/video/play/*", call -> play(s, call));
        s.route("/ugc/video/v1/aweme/detail/info/", call -> detail(s, call));
        s.route("/feedback/1/article_video/", call -> failedPlay(s, call));
        s.route("/ugc/video/v1/digg/digg/", call -> digg(s, call, true));
        s.route("/ugc/video/v1/digg/cancel/", call -> digg(s, call, false));
        s.route("/2/data/v3/post_message/", call -> NewsRoutes.postMessage(s, call));
        s.route("/2/data/comment_action/", call -> commentDigg(s, call));
    }

    /** The short video of a group id, or null. */
    static JSONObject shortVideo(AppServer s, long groupId) {
        JSONArray all = s.array("short_videos");
        for (int i = 0; i < all.length(); i++) {
            if (all.optJSONObject(i).optLong("group_id") == groupId) {
                return all.optJSONObject(i);
            }
        }
        return null;
    }

    /** /ugc/video/v1/digg/digg/ and /cancel/: this reader diggs a short video (group_id) or takes it back, counted for the next reads. */
    private static AppServer.Answer digg(AppServer s, AppServer.Call call, boolean digg) throws JSONException {
        JSONObject v = shortVideo(s, call.longParam("group_id", 0));
        if (v == null) {
            return AppServer.Answer.json(new JSONObject().put("message", "error"));
        }
        return toggle(NewsRoutes.actions(s, call).getJSONObject("digg"), v.getString("group_id"), digg, v);
    }

    /**
     * /2/data/comment_action/: this reader diggs a comment (comment_id) or takes it back (action
     * cancel_digg), counted for the next list (the short-video detail's comment list posts it).
     */
    private static AppServer.Answer commentDigg(AppServer s, AppServer.Call call) throws JSONException {
        String id = call.param("comment_id", "");
        JSONArray all = s.array("comments");
        for (int i = 0; i < all.length(); i++) {
            if (id.equals(all.getJSONObject(i).optString("id"))) {
                JSONObject mine = NewsRoutes.actions(s, call);
                if (!mine.has("comment_digg")) {
                    mine.put("comment_digg", new JSONObject());
                }
                return toggle(mine.getJSONObject("comment_digg"), id, "digg".equals(call.param("action", "")), all.getJSONObject(i));
            }
        }
        return AppServer.Answer.json(new JSONObject().put("message", "error"));
    }

    /** Marks key as digged by this reader (or not) in done, moving item's digg_count when that changes. */
    private static AppServer.Answer toggle(JSONObject done, String key, boolean digg, JSONObject item) throws JSONException {
        if (digg != done.has(key)) {
            if (digg) {
                done.put(key, System.currentTimeMillis() / 1000);
            } else {
                done.remove(key);
            }
            item.put("digg_count", item.optInt("digg_count") + (digg ? 1 : -1));
        }
        return AppServer.Answer.json(new JSONObject().put("message", "success")
                .put("data", new JSONObject().put("digg_count", item.optInt("digg_count"))));
    }

    /** The short videos, newest first. */
    static List<JSONObject> shortVideos(AppServer s, long now) {
        JSONArray all = s.array("short_videos");
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < all.length(); i++) {
            list.add(all.optJSONObject(i));
        }
        Collections.sort(list, (a, b) -> Long.compare(NewsRoutes.time(b, now), NewsRoutes.time(a, now)));
        return list;
    }

    private static JSONObject url(String file) throws JSONException {
        return new JSONObject().put("uri", "news_media/" + file)
                .put("url_list", new JSONArray().put(NewsRoutes.MEDIA + file));
    }

    /** A short video as the feed's cell 49 carries it (raw_data as the short-video parser reads it). */
    static JSONObject shortCell(AppServer s, AppServer.Call call, JSONObject v, long now) throws JSONException {
        long gid = v.getLong("group_id");
        JSONObject cover = new JSONObject().put("uri", "news_media/" + v.getString("cover"))
                .put("url", NewsRoutes.MEDIA + v.getString("cover") + ".png").put("width", 64).put("height", 40)
                .put("url_list", new JSONArray().put(new JSONObject().put("url", NewsRoutes.MEDIA + v.getString("cover") + ".png")));
        JSONObject user = v.getJSONObject("user");
        JSONObject raw = new JSONObject()
                .put("group_id", gid).put("item_id", gid).put("title", v.getString("title"))
                .put("create_time", NewsRoutes.time(v, now))
                .put("thumb_image_list", new JSONArray().put(cover))
                .put("large_image_list", new JSONArray().put(cover))
                .put("first_frame_image_list", new JSONArray().put(cover))
                .put("user", new JSONObject().put("info", new JSONObject().put("user_id", user.getLong("user_id"))
                        .put("name", user.getString("name")).put("avatar_url", user.getString("avatar_url")))
                        .put("relation", new JSONObject().put("is_following", 0))
                        .put("relation_count", new JSONObject().put("followers_count", 0).put("followings_count", 0)))
                .put("video", new JSONObject().put("video_id", "short" + gid).put("width", 360).put("height", 640)
                        .put("duration", v.optDouble("duration")).put("play_addr", url(v.getString("video_file")))
                        .put("download_addr", url(v.getString("video_file")))
                        .put("origin_cover", url(v.getString("cover") + ".png")))
                .put("action", new JSONObject().put("digg_count", v.optInt("digg_count"))
                        .put("user_digg", NewsRoutes.actions(s, call).getJSONObject("digg").has(v.getString("group_id")) ? 1 : 0)
                        .put("comment_count", NewsRoutes.comments(s, gid, now).size())
                        .put("play_count", v.optInt("play_count")).put("forward_count", v.optInt("forward_count")))
                .put("status", new JSONObject().put("allow_share", true).put("allow_comment", true))
                .put("share", new JSONObject().put("share_url", "http://m.news.example/group/" + gid + "/")
                        .put("share_title", v.getString("title")))
                .put("detail_schema", "sslocal://awemevideo?group_id=" + gid + "&user_id=" + user.getLong("user_id")
                        + "&category_name=" + SHORT_VIDEOS);
        return new JSONObject().put("cell_type", 49).put("cell_ctrls", new JSONObject().put("cell_layout_style", 1)).put("id", gid).put("behot_time", NewsRoutes.time(v, now))
                .put("cursor", NewsRoutes.time(v, now)).put("raw_data", raw);
    }

    /** /ugc/video/v1/aweme/detail/info/: the short video of group_id as its cell's raw_data (an unknown id: error). */
    private static AppServer.Answer detail(AppServer s, AppServer.Call call) throws JSONException {
        JSONObject v = shortVideo(s, call.longParam("group_id", 0));
        if (v == null) {
            return AppServer.Answer.json(new JSONObject().put("message", "error"));
        }
        return AppServer.Answer.success(shortCell(s, call, v, System.currentTimeMillis() / 1000).getJSONObject("raw_data"));
    }

    /** The player's play_json answer: the video's files (the article whose video_id the path names). */
    private static AppServer.Answer play(AppServer s, AppServer.Call call) throws JSONException {
        String videoId = call.path.substring(call.path.lastIndexOf('/', call.path.length() - 2) + 1).replace("/", "");
        JSONArray all = s.array("articles");
        for (int i = 0; i < all.length(); i++) {
            JSONObject a = all.getJSONObject(i);
            if (videoId.equals(a.optString("video_id")) && a.has("video_file")) {
                return AppServer.Answer.json(new JSONObject().put("message", "success").put("video_id", videoId)
                        .put("data", new JSONArray().put(new JSONObject().put("url", NewsRoutes.MEDIA + a.getString("video_file"))
                                .put("format", "mp4").put("site", "news").put("headers", new JSONObject()))));
        }
        }
        return AppServer.Answer.json(new JSONObject().put("message", "error").put("video_id", videoId));
    }

    /** /feedback/1/article_video/: a failed play, kept in data/video_feedback. */
    private static AppServer.Answer failedPlay(AppServer s, AppServer.Call call) throws JSONException {
        JSONObject reports = s.object("video_feedback");
        reports.put(String.valueOf(reports.length() + 1), new JSONObject(call.params));
        return AppServer.Answer.json(new JSONObject().put("message", "success"));
    }
}
