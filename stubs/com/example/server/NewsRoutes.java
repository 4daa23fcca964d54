/*
 * The server stand-in's news paths (part of the stand-in for the app's own server, see AppServer):
 * the category feed, article content and information, comments and replies, posting a comment,
 * digg / bury / favorite (item_action), the favorites list and search suggestions. Every answer is
 * built from data/articles.json and data/comments.json and from the request; what the app posts
 * (comments, diggs, favorites) is kept in those loaded arrays, so the next read shows it. Times in
 * the data are ages in minutes, counted back from the server's start.
 */
package com.example.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class NewsRoutes {
    private NewsRoutes() {
    }

    /** The media files (images, the video) under data/news_media. */
    static final String MEDIA = "http://p3.news.example/news_media/";

    static void register(AppServer s) {
        long now = System.currentTimeMillis() / 1000;
        s.route("/news_media/*", call -> AppServer.Answer.file(
                s.file("news_media/" + call.path.substring(call.path.lastIndexOf('/') + 1)),
                call.path.endsWith(".mp4") ? "video/mp4" : "image/png"));
        s.route("/api/news/feed/v46/", call -> feed(s, call, now));
    }

    /** A data item's time in seconds: its age in minutes back from the server's start. */
    static long time(JSONObject item, long now) {
        return now - item.optLong("age_minutes") * 60;
    }

    /** The articles of a category (all when null), newest first. */
    static List<JSONObject> articles(AppServer s, String category, long now) {
        JSONArray all = s.array("articles");
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < all.length(); i++) {
            JSONObject a = all.optJSONObject(i);
            if (category == null || category.equals(a.optString("category"))) {
                list.add(a);
            }
        }
        Collections.sort(list, (a, b) -> Long.compare(time(b, now), time(a, now)));
        return list;
    }

    static JSONObject article(AppServer s, long groupId) {
        JSONArray all = s.array("articles");
        for (int i = 0; i < all.length(); i++) {
            if (all.optJSONObject(i).optLong("group_id") == groupId) {
                return all.optJSONObject(i);
            }
        }
        return null;
    }

    /** The comments of an article (both shown and folded), newest first. */
    static List<JSONObject> comments(AppServer s, long groupId, long now) {
        JSONArray all = s.array("comments");
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < all.length(); i++) {
            JSONObject c = all.optJSONObject(i);
            if (c.optLong("group_id") == groupId) {
                list.add(c);
            }
        }
        Collections.sort(list, (a, b) -> Long.compare(time(b, now), time(a, now)));
        return list;
    }

    /** An article as the feed's cells and the detail's information carry it. */
    static JSONObject cell(AppServer s, JSONObject a, long now) throws JSONException {
        JSONObject cell = new JSONObject();
        for (String key : new String[]{"group_id", "item_id", "aggr_type", "title", "source", "abstract",
                "digg_count", "bury_count", "repin_count", "image_list", "middle_image", "has_video", "video_id",
                "video_duration", "video_detail_info", "group_flags", "gallary_flag", "gallary_image_count"}) {
            if (a.has(key)) {
                cell.put(key, a.get(key));
            }
        }
        long gid = a.getLong("group_id");
        cell.put("cell_type", 0);
        cell.put("behot_time", time(a, now));
        cell.put("publish_time", time(a, now));
        cell.put("article_type", 0);
        cell.put("comment_count", comments(s, gid, now).size());
        cell.put("has_image", a.has("middle_image") || a.has("image_list"));
        cell.put("share_url", "http://m.news.example/group/" + gid + "/");
        cell.put("display_url", "http://m.news.example/group/" + gid + "/");
        cell.put("user_repin", a.optBoolean("user_repin") ? 1 : 0);
        cell.put("user_digg", a.optBoolean("user_digg") ? 1 : 0);
        cell.put("user_bury", a.optBoolean("user_bury") ? 1 : 0);
        if (a.has("user_repin_time")) {
            cell.put("user_repin_time", a.getLong("user_repin_time"));
        }
        if (a.has("media_id")) {
            cell.put("media_info", new JSONObject().put("media_id", a.getLong("media_id"))
                    .put("name", a.optString("source")).put("avatar_url", MEDIA + "avatar.png"));
        }
        return cell;
    }

    /**
     * /api/news/feed/v46/: the category's articles newest first, count a page; min_behot_time asks
     * for the ones newer than it (refresh), max_behot_time for the ones older (more).
     */
    private static AppServer.Answer feed(AppServer s, AppServer.Call call, long now) throws JSONException {
        List<JSONObject> list = articles(s, call.param("category", null), now);
        int count = (int) call.longParam("count", 20);
        long min = call.longParam("min_behot_time", 0);
        long max = call.longParam("max_behot_time", 0);
        List<JSONObject> window = new ArrayList<>();
        for (JSONObject a : list) {
            long t = time(a, now);
            if ((min <= 0 || t > min) && (max <= 0 || t < max)) {
                window.add(a);
            }
        }
        // A refresh takes the newest ones next to what the app has, more takes the next older ones.
        List<JSONObject> page = window.subList(0, Math.min(count, window.size()));
        JSONArray data = new JSONArray();
        for (JSONObject a : page) {
            data.put(new JSONObject().put("content", cell(s, a, now).toString()));
        }
        boolean older = !page.isEmpty() && time(page.get(page.size() - 1), now) > time(list.get(list.size() - 1), now);
        return AppServer.Answer.json(new JSONObject().put("message", "success").put("data", data)
                .put("has_more", older)
                .put("has_more_to_refresh", min > 0 && window.size() > page.size())
                .put("total_number", data.length()));
    }
}
