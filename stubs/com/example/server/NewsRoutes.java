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
        s.route("/article/content/lite/*", call -> content(s, call, now));
        s.route("/article/full/lite/*", call -> content(s, call, now));
        s.route("/article/information/", call -> information(s, call, now));
        s.route("/article/information/v16/", call -> information(s, call, now));
        s.route("/article/v2/tab_comments/", call -> tabComments(s, call, now));
        s.route("/article/v1/tab_comments/", call -> tabComments(s, call, now));
        s.route("/2/data/v4/post_message/", call -> postMessage(s, call));
        s.route("/2/data/post_message/", call -> postMessage(s, call));
        s.route("/2/data/item_action/", call -> itemAction(s, call));
        s.route("/2/data/v46/favorites/", call -> favorites(s, call, now));
    }

    /** /2/data/v46/favorites/: this reader's favorites, last favorited first, count a page older than max_repin_time. */
    private static AppServer.Answer favorites(AppServer s, AppServer.Call call, long now) throws JSONException {
        JSONObject repins = actions(s, call).getJSONObject("repin");
        long max = call.longParam("max_repin_time", 0);
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject a : articles(s, null, now)) {
            long t = repins.optLong(a.getString("group_id"));
            if (t > 0 && (max <= 0 || t < max)) {
                list.add(readerCell(s, call, a, now));
            }
        }
        Collections.sort(list, (a, b) -> Long.compare(b.optLong("user_repin_time"), a.optLong("user_repin_time")));
        int count = (int) call.longParam("count", 20);
        JSONArray data = new JSONArray();
        for (int i = 0; i < list.size() && i < count; i++) {
            data.put(list.get(i));
        }
        return AppServer.Answer.json(new JSONObject().put("message", "success").put("data", data)
                .put("has_more", list.size() > count).put("login_status", AccountRoutes.sessionUser(s, call) == null ? 0 : 1));
    }

    /** What one reader did to the articles (diggs, burys, favorites), kept in data/news_actions by user (0: not signed in). */
    static JSONObject actions(AppServer s, AppServer.Call call) throws JSONException {
        JSONObject user = AccountRoutes.sessionUser(s, call);
        String key = String.valueOf(user == null ? 0 : user.optLong("user_id"));
        JSONObject all = s.object("news_actions");
        if (!all.has(key)) {
            all.put(key, new JSONObject().put("digg", new JSONObject()).put("bury", new JSONObject())
                    .put("repin", new JSONObject()));
        }
        return all.getJSONObject(key);
    }

    /** An article with what this reader did to it. */
    static JSONObject readerCell(AppServer s, AppServer.Call call, JSONObject a, long now) throws JSONException {
        JSONObject cell = cell(s, a, now);
        JSONObject mine = actions(s, call);
        String gid = a.getString("group_id");
        cell.put("user_digg", mine.getJSONObject("digg").has(gid) ? 1 : 0);
        cell.put("user_bury", mine.getJSONObject("bury").has(gid) ? 1 : 0);
        cell.put("user_repin", mine.getJSONObject("repin").has(gid) ? 1 : 0);
        if (mine.getJSONObject("repin").has(gid)) {
            cell.put("user_repin_time", mine.getJSONObject("repin").getLong(gid));
        }
        return cell;
    }

    /** /article/content/lite/15/1/{gid}/{iid}/{aggr}/ and /article/full/lite/...: the article's content (a gallery's pictures). */
    private static AppServer.Answer content(AppServer s, AppServer.Call call, long now) throws JSONException {
        String[] parts = call.path.substring(call.path.indexOf("/15/1/") + 6).split("/");
        JSONObject a = article(s, Long.parseLong(parts[0]));
        if (a == null) {
            return AppServer.Answer.success(new JSONObject().put("group_id", Long.parseLong(parts[0])).put("delete", 1));
        }
        JSONObject data = readerCell(s, call, a, now);
        data.put("content", a.optString("content"));
        data.put("delete", 0);
        if (a.has("image_detail")) {
            data.put("image_detail", a.get("image_detail"));
            // A gallery's pictures as its screen reads them (each with the title and its caption),
            // and as its content when it has none (the detail opens only on content).
            JSONArray gallery = new JSONArray();
            StringBuilder html = new StringBuilder();
            for (int i = 0; i < a.getJSONArray("image_detail").length(); i++) {
                JSONObject picture = a.getJSONArray("image_detail").getJSONObject(i);
                gallery.put(new JSONObject().put("sub_title", a.getString("title"))
                        .put("sub_abstract", picture.optString("description")).put("sub_image", picture));
                html.append("<p><img src=\"").append(picture.optString("url")).append("\"/></p><p>")
                        .append(picture.optString("description")).append("</p>");
            }
            data.put("gallery", gallery);
            if (a.optString("content").isEmpty()) {
                data.put("content", html.toString());
            }
        }
        return AppServer.Answer.success(data);
    }

    /** /article/information/: counts, this reader's diggs and favorite, the dislike reasons, the like row and the same category's other articles. */
    static AppServer.Answer information(AppServer s, AppServer.Call call, long now) throws JSONException {
        JSONObject a = article(s, call.longParam("group_id", 0));
        if (a == null) {
            return AppServer.Answer.success(new JSONObject().put("delete", 1));
        }
        JSONObject data = readerCell(s, call, a, now);
        data.put("ban_comment", 0);
        JSONArray related = new JSONArray();
        JSONArray relatedRows = new JSONArray();
        for (JSONObject other : articles(s, a.optString("category"), now)) {
            if (other != a && related.length() < 3) {
                related.put(cell(s, other, now));
                relatedRows.put(new JSONObject().put("title", other.optString("title"))
                        .put("group_id", other.getLong("group_id")).put("item_id", other.optLong("item_id"))
                        .put("aggr_type", other.optInt("aggr_type"))
                        .put("open_page_url", "sslocal://detail?groupid=" + other.getLong("group_id")
                                + "&item_id=" + other.optLong("item_id") + "&aggr_type=" + other.optInt("aggr_type"))
                        .put("type_name", other.opt("type_name")).put("type_color", other.opt("type_color")));
            }
        }
        data.put("related_news", related);
        // The like row under the text (its 不喜欢 opens the article's filter_words), then the
        // related news rows under it (each opens its article's detail).
        data.put("ordered_info", new JSONArray().put(new JSONObject().put("name", "like_and_rewards")
                .put("data", new JSONObject().put("like_num", a.optInt("like_count")).put("user_like", 0)))
                .put(new JSONObject().put("name", "related_news").put("data", relatedRows)));
        return AppServer.Answer.success(data);
    }

    /** A comment as the comment lists carry it (its replies too). */
    static JSONObject comment(JSONObject c, long now) throws JSONException {
        JSONObject item = new JSONObject();
        for (String key : new String[]{"id", "group_id", "text", "user_id", "user_name", "avatar_url", "digg_count"}) {
            item.put(key, c.opt(key));
        }
        item.put("item_id", c.optLong("group_id"));
        item.put("create_time", time(c, now));
        item.put("content_rich_span", "{\"links\":[]}");
        item.put("reply_count", c.has("replies") ? c.getJSONArray("replies").length() : 0);
        return item;
    }

    /** /article/v2/tab_comments/: an article's comments newest first from offset, count a page; fold=2 the folded ones (FoldCommentPresenter), 0 or 1 the others. */
    private static AppServer.Answer tabComments(AppServer s, AppServer.Call call, long now) throws JSONException {
        boolean folded = call.longParam("fold", 0) == 2;
        List<JSONObject> shown = new ArrayList<>();
        int foldCount = 0;
        for (JSONObject c : comments(s, call.longParam("group_id", 0), now)) {
            if (c.optBoolean("folded") == folded) {
                shown.add(c);
            }
            foldCount += c.optBoolean("folded") ? 1 : 0;
        }
        int offset = (int) call.longParam("offset", 0);
        int count = (int) call.longParam("count", 20);
        JSONArray data = new JSONArray();
        for (int i = offset; i < shown.size() && i < offset + count; i++) {
            data.put(new JSONObject().put("cell_type", 1).put("comment", comment(shown.get(i), now)));
        }
        return AppServer.Answer.json(new JSONObject().put("message", "success").put("data", data)
                .put("has_more", offset + count < shown.size()).put("total_number", shown.size())
                .put("fold_comment_count", foldCount).put("go_topic_detail", true));
    }

    /** /2/data/v4/post_message/: a new comment on group_id (an article, short video or answer; a reply with reply_to_comment_id), kept for the next list. */
    static AppServer.Answer postMessage(AppServer s, AppServer.Call call) throws JSONException {
        JSONObject user = AccountRoutes.sessionUser(s, call);
        String text = call.param("text", "").trim();
        long gid = call.longParam("group_id", 0);
        if (user == null || text.isEmpty() || article(s, gid) == null && VideoRoutes.shortVideo(s, gid) == null
                && WendaRoutes.answer(s, String.valueOf(gid)) == null) {
            return AppServer.Answer.json(new JSONObject().put("message", "error").put("data", new JSONObject()
                    .put("name", user == null ? "session_expired" : "error")
                    .put("description", user == null ? "请先登录" : "评论失败")));
        }
        JSONArray all = s.array("comments");
        long id = 7100000000000000001L;
        for (int i = 0; i < all.length(); i++) {
            id = Math.max(id, all.getJSONObject(i).optLong("id") + 1);
            JSONArray replies = all.getJSONObject(i).optJSONArray("replies");
            for (int j = 0; replies != null && j < replies.length(); j++) {
                id = Math.max(id, replies.getJSONObject(j).optLong("id") + 1);
            }
        }
        JSONObject c = new JSONObject().put("id", id).put("group_id", gid).put("text", text)
                .put("user_id", user.optLong("user_id")).put("user_name", user.optString("screen_name", user.optString("name")))
                .put("avatar_url", user.optString("avatar_url")).put("age_minutes", 0).put("digg_count", 0)
                .put("replies", new JSONArray());
        long replyTo = call.longParam("reply_to_comment_id", 0);
        JSONObject parent = null;
        for (int i = 0; replyTo > 0 && i < all.length(); i++) {
            if (all.getJSONObject(i).optLong("id") == replyTo) {
                parent = all.getJSONObject(i);
            }
        }
        if (parent != null) {
            parent.getJSONArray("replies").put(c);
            MessageRoutes.tell(s, parent.optLong("user_id"), user.optLong("user_id"), true, text, gid);
        } else {
            all.put(c);
        }
        return AppServer.Answer.success(comment(c, System.currentTimeMillis() / 1000));
    }

    /** /2/data/item_action/: digg, bury, repin (favorite) and their undo on group_id, counted for the next reads. */
    private static AppServer.Answer itemAction(AppServer s, AppServer.Call call) throws JSONException {
        String action = call.param("action", "");
        JSONObject a = article(s, call.longParam("group_id", 0));
        if (a == null) {
            return AppServer.Answer.json(new JSONObject().put("message", "error"));
        }
        String gid = a.getString("group_id");
        boolean undo = action.startsWith("un");
        String kind = undo ? action.substring(2) : action;
        String counter = "digg".equals(kind) ? "digg_count" : "bury".equals(kind) ? "bury_count" : "repin_count";
        JSONObject done = actions(s, call).optJSONObject(kind);
        if (done == null) {
            return AppServer.Answer.json(new JSONObject().put("message", "error"));
        }
        if (undo && done.has(gid)) {
            done.remove(gid);
            a.put(counter, a.optInt(counter) - 1);
        } else if (!undo && !done.has(gid)) {
            done.put(gid, System.currentTimeMillis() / 1000);
            a.put(counter, a.optInt(counter) + 1);
        }
        return AppServer.Answer.success(new JSONObject().put("action", action).put("group_id", a.getLong("group_id"))
                .put(counter, a.optInt(counter)));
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
                "video_duration", "video_detail_info", "group_flags", "gallary_flag", "gallary_image_count", "filter_words"}) {
            if (a.has(key)) {
                cell.put(key, a.get(key));
            }
        }
        long gid = a.getLong("group_id");
        if (VideoDetailRoutes.isVideo(a)) {
            cell.put("video_play_info", VideoDetailRoutes.playInfo(s, a));
        }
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
            // the media account's user (users.json by media_id), whom the author row follows
            JSONObject author = AccountRoutes.findBy(s, "media_id", a.getString("media_id"));
            long authorId = author == null ? 0 : author.getLong("user_id");
            cell.put("media_info", new JSONObject().put("media_id", a.getLong("media_id")).put("user_id", authorId)
                    .put("name", a.optString("source")).put("avatar_url", MEDIA + "avatar.png"));
            cell.put("media_user_id", authorId);
        }
        return cell;
    }

    /**
     * /api/news/feed/v46/: the category's articles newest first, count a page; min_behot_time asks
     * for the ones newer than it (refresh), max_behot_time for the ones older (more).
     */
    private static AppServer.Answer feed(AppServer s, AppServer.Call call, long now) throws JSONException {
        boolean shorts = VideoRoutes.SHORT_VIDEOS.equals(call.param("category", null));
        List<JSONObject> list = shorts ? VideoRoutes.shortVideos(s, now) : articles(s, call.param("category", null), now);
        int count = (int) call.longParam("count", 20);
        long min = call.longParam("min_behot_time", 0);
        long max = call.longParam("max_behot_time", 0);
        List<JSONObject> window = new ArrayList<>();
        for (JSONObject a : list) {
            long t = time(a, now);
            if ((min <= 0 || t > min) && (max <= 0 || t < max) && (shorts || !FeedActionRoutes.disliked(s, call, a))) {
                window.add(a);
            }
        }
        // A refresh takes the newest ones next to what the app has, more takes the next older ones.
        List<JSONObject> page = window.subList(0, Math.min(count, window.size()));
        JSONArray data = new JSONArray();
        for (JSONObject a : page) {
            data.put(new JSONObject().put("content", (shorts ? VideoRoutes.shortCell(s, call, a, now) : cell(s, a, now)).toString()));
        }
        boolean older = !page.isEmpty() && time(page.get(page.size() - 1), now) > time(list.get(list.size() - 1), now);
        return AppServer.Answer.json(new JSONObject().put("message", "success").put("data", data)
                .put("has_more", older)
                .put("has_more_to_refresh", min > 0 && window.size() > page.size())
                .put("total_number", data.length()));
    }
}
