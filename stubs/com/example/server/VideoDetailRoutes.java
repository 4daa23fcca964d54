/*
 * The server stand-in's long-video detail paths (part of the stand-in for the app's own server, see
 * AppServer): a video article's information as the video detail reads it (the counts, its play
 * count at the top, this reader's digg and favorite, and the related videos: the same category's
 * other videos, newest first, as related_video_toutiao cards, all in the shown section, then the
 * card of the album that holds it, from data/video_albums.json, whose videos /video/album/ lists), and the
 * play info that a video's cells carry (video_play_info: its file under data/news_media as the
 * player's one clarity). Other articles' information is the news paths' (NewsRoutes); registered
 * after them, it takes their information paths over.
 */
package com.example.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class VideoDetailRoutes {
    private VideoDetailRoutes() {
    }

    static void register(AppServer s) {
        long now = System.currentTimeMillis() / 1000;
        s.route("/article/information/", call -> information(s, call, now));
        s.route("/article/information/v16/", call -> information(s, call, now));
        s.route("/video/album/", call -> album(s, call, now));
    }

    /** The album (data/video_albums.json) that holds a video, or null. */
    private static JSONObject albumOf(AppServer s, long groupId) throws JSONException {
        JSONArray all = s.array("video_albums");
        for (int i = 0; i < all.length(); i++) {
            JSONArray ids = all.getJSONObject(i).getJSONArray("group_ids");
            for (int j = 0; j < ids.length(); j++) {
                if (ids.getLong(j) == groupId) {
                    return all.getJSONObject(i);
                }
            }
        }
        return null;
    }

    /** /video/album/: an album's videos (album_id) as cells, in the album's order. */
    private static AppServer.Answer album(AppServer s, AppServer.Call call, long now) throws JSONException {
        JSONArray all = s.array("video_albums");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).optLong("album_id") == call.longParam("album_id", 0)) {
                JSONArray ids = all.getJSONObject(i).getJSONArray("group_ids");
                JSONArray videos = new JSONArray();
                for (int j = 0; j < ids.length(); j++) {
                    videos.put(NewsRoutes.cell(s, NewsRoutes.article(s, ids.getLong(j)), now));
                }
                return AppServer.Answer.success(videos);
            }
        }
        return AppServer.Answer.json(new JSONObject().put("message", "error"));
    }

    /** A video article: one with a video file in the data folder. */
    static boolean isVideo(JSONObject a) {
        return a != null && a.has("video_file");
    }

    private static AppServer.Answer information(AppServer s, AppServer.Call call, long now) throws JSONException {
        JSONObject a = NewsRoutes.article(s, call.longParam("group_id", 0));
        if (!isVideo(a)) {
            return NewsRoutes.information(s, call, now);
        }
        JSONObject data = NewsRoutes.readerCell(s, call, a, now);
        data.put("ban_comment", 0);
        data.put("video_watch_count", a.getJSONObject("video_detail_info").optInt("video_watch_count"));
        JSONArray related = new JSONArray();
        for (JSONObject other : NewsRoutes.articles(s, a.optString("category"), now)) {
            if (other != a && isVideo(other)) {
                related.put(NewsRoutes.cell(s, other, now).put("card_type", "video"));
            }
        }
        JSONObject album = albumOf(s, a.getLong("group_id"));
        if (album != null) { // the album's card, as the related list's album row reads it
            JSONArray ids = album.getJSONArray("group_ids");
            related.put(new JSONObject().put("card_type", "album").put("title", album.getString("title"))
                    .put("source", album.getString("source")).put("show_tag", album.optString("tag"))
                    .put("media_id", album.optLong("media_id")).put("video_subject_id", album.getLong("album_id"))
                    .put("comment_count", ids.length()).put("url", "/video/album/?album_id=" + album.getLong("album_id"))
                    .put("middle_image", NewsRoutes.article(s, ids.getLong(0)).get("middle_image")));
        }
        data.put("related_video_toutiao", related);
        data.put("related_video_section", related.length());
        return AppServer.Answer.success(data);
    }

    /** The video_play_info string of a video's cells: its id, length and its file (with its size) as the one clarity. */
    static String playInfo(AppServer s, JSONObject a) throws JSONException {
        String file = a.getString("video_file");
        JSONObject clarity = new JSONObject().put("main_url", NewsRoutes.MEDIA + file)
                .put("size", s.file("news_media/" + file).length())
                .put("definition", "360p").put("vwidth", 640).put("vheight", 360);
        return new JSONObject().put("video_id", a.getString("video_id"))
                .put("video_duration", a.optDouble("video_duration")).put("auto_definition", "360p")
                .put("video_list", new JSONObject().put("video_1", clarity)).toString();
    }
}
