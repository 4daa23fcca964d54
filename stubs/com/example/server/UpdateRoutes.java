/*
 * The server stand-in's comment-detail paths (part of the stand-in for the app's own server, see
 * AppServer): a comment as its detail page reads it (update/detail), its replies paged by offset
 * and count (update/comment/list), the users who digged it (update/digg_list), and what that page
 * and the talk page (v1 paths) post: a reply (update/action/comment), a digg or its undo on the comment (update/action/digg)
 * and on a reply (update/comment/digg). Built from data/comments.json (each comment's replies, a
 * reply's reply_to, the named diggers beside the anonymous rest of digg_count); what is posted
 * goes into those loaded comments, so the next read (and the article's comment tab) shows it.
 */
package com.example.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class UpdateRoutes {
    private UpdateRoutes() {
    }

    static void register(AppServer s) {
        long now = System.currentTimeMillis() / 1000;
        s.route("/update/detail/v2/", call -> detail(s, call, now));
        s.route("/update/detail/v7/", call -> detail(s, call, now));
        s.route("/update/comment/list/v2/", call -> replies(s, call, now));
        s.route("/update/comment/list/", call -> replies(s, call, now));
        s.route("/update/digg_list/v2/", call -> diggList(s, call));
        s.route("/update/action/digg/v2/", call -> digg(s, call, comment(s, call.longParam("comment_id", 0))));
        s.route("/update/action/digg/", call -> digg(s, call, comment(s, call.longParam("id", 0))));
        s.route("/update/action/cancel_digg/", call -> digg(s, call, comment(s, call.longParam("id", 0))));
        s.route("/update/comment/digg/v2/", call -> digg(s, call,
                reply(comment(s, call.longParam("id", 0)), call.longParam("reply_id", 0))));
        s.route("/update/comment/digg/", call -> digg(s, call, anyReply(s, call.longParam("comment_id", 0))));
        s.route("/update/action/comment/v2/", call -> postReply(s, call));
        s.route("/update/action/comment/", call -> postReply(s, call));
    }

    /** A top-level comment of data/comments.json by id (null when none). */
    static JSONObject comment(AppServer s, long id) {
        JSONArray all = s.array("comments");
        for (int i = 0; i < all.length(); i++) {
            if (all.optJSONObject(i).optLong("id") == id) {
                return all.optJSONObject(i);
            }
        }
        return null;
    }

    private static JSONObject reply(JSONObject comment, long id) {
        JSONArray replies = comment == null ? new JSONArray() : comment.optJSONArray("replies");
        for (int i = 0; replies != null && i < replies.length(); i++) {
            if (replies.optJSONObject(i).optLong("id") == id) {
                return replies.optJSONObject(i);
            }
        }
        return null;
    }

    /** A reply of any comment by its id (the talk page's reply digg names the reply alone). */
    private static JSONObject anyReply(AppServer s, long id) {
        JSONArray all = s.array("comments");
        for (int i = 0; i < all.length(); i++) {
            JSONObject r = reply(all.optJSONObject(i), id);
            if (r != null) {
                return r;
            }
        }
        return null;
    }

    /** The reader's key among a comment's diggers: the signed-in user's id, or 0 for the device's guest. */
    private static long reader(AppServer s, AppServer.Call call) throws JSONException {
        JSONObject user = AccountRoutes.sessionUser(s, call);
        return user == null ? 0 : user.optLong("user_id");
    }

    private static boolean digged(JSONObject item, long reader) {
        JSONArray diggers = item.optJSONArray("diggers");
        for (int i = 0; diggers != null && i < diggers.length(); i++) {
            if (diggers.optJSONObject(i).optLong("user_id") == reader) {
                return true;
            }
        }
        return false;
    }

    private static JSONObject user(JSONObject item) throws JSONException {
        return new JSONObject().put("user_id", item.optLong("user_id")).put("screen_name", item.optString("user_name"))
                .put("avatar_url", item.optString("avatar_url"));
    }

    /** A reply as the reply list and a posted reply carry it, with the reply it answers. */
    private static JSONObject replyJson(JSONObject comment, JSONObject r, long reader, long now) throws JSONException {
        JSONObject json = new JSONObject().put("id", r.optLong("id")).put("content", r.optString("text"))
                .put("create_time", NewsRoutes.time(r, now)).put("user", user(r))
                .put("digg_count", r.optInt("digg_count")).put("user_digg", digged(r, reader) ? 1 : 0)
                .put("is_owner", reader > 0 && reader == r.optLong("user_id") ? 1 : 0);
        JSONObject to = reply(comment, r.optLong("reply_to"));
        if (to != null) {
            json.put("reply_user", user(to)).put("reply_to_comment", new JSONObject().put("id", to.optLong("id"))
                    .put("user_id", to.optLong("user_id")).put("user_name", to.optString("user_name"))
                    .put("user_profile_image_url", to.optString("avatar_url")).put("text", to.optString("text")));
        }
        return json;
    }

    /** The replies of a comment, newest first. */
    private static List<JSONObject> sortedReplies(JSONObject comment, long now) {
        List<JSONObject> list = new ArrayList<>();
        JSONArray replies = comment.optJSONArray("replies");
        for (int i = 0; replies != null && i < replies.length(); i++) {
            list.add(replies.optJSONObject(i));
        }
        Collections.sort(list, (a, b) -> Long.compare(NewsRoutes.time(b, now), NewsRoutes.time(a, now)));
        return list;
    }

    /** /update/detail/v2/ (comment_id) and v7 (id): the comment, its article, counts, first diggers and replies. */
    private static AppServer.Answer detail(AppServer s, AppServer.Call call, long now) throws JSONException {
        long id = call.longParam("comment_id", call.longParam("id", 0));
        JSONObject c = comment(s, id);
        if (c == null) {
            return AppServer.Answer.success(new JSONObject().put("id", id).put("cell_type", 1).put("delete", true));
        }
        long reader = reader(s, call);
        JSONObject data = new JSONObject().put("id", id).put("cell_type", 1).put("delete", false)
                .put("create_time", NewsRoutes.time(c, now)).put("content", c.optString("text"))
                .put("user", user(c)).put("digg_count", c.optInt("digg_count")).put("user_digg", digged(c, reader) ? 1 : 0)
                .put("comment_count", c.optJSONArray("replies") == null ? 0 : c.getJSONArray("replies").length())
                .put("share_url", "http://m.news.example/comment/" + id + "/");
        JSONObject a = NewsRoutes.article(s, c.optLong("group_id"));
        if (a != null) {
            data.put("group", new JSONObject().put("group_id", a.optLong("group_id")).put("item_id", a.optLong("item_id"))
                    .put("aggr_type", a.optInt("aggr_type")).put("title", a.optString("title"))
                    .put("thumb_url", a.has("middle_image") ? a.getJSONObject("middle_image").optString("url") : "")
                    .put("open_url", "sslocal://detail?groupid=" + a.optLong("group_id")));
        }
        JSONArray diggers = new JSONArray();
        JSONArray all = c.optJSONArray("diggers");
        for (int i = all == null ? -1 : all.length() - 1; i >= 0 && diggers.length() < 5; i--) {
            if (all.optJSONObject(i).optLong("user_id") > 0) {
                diggers.put(user(all.optJSONObject(i)));
            }
        }
        JSONArray replies = new JSONArray();
        for (JSONObject r : sortedReplies(c, now)) {
            replies.put(replyJson(c, r, reader, now));
        }
        return AppServer.Answer.success(data.put("digg_list", diggers).put("comments", replies));
    }

    /** /update/comment/list/v2/: a comment's replies newest first, from offset, count a page. */
    private static AppServer.Answer replies(AppServer s, AppServer.Call call, long now) throws JSONException {
        JSONObject c = comment(s, call.longParam("id", 0));
        if (c == null) {
            return AppServer.Answer.json(new JSONObject().put("message", "error").put("data", new JSONObject()));
        }
        List<JSONObject> list = sortedReplies(c, now);
        int offset = (int) call.longParam("offset", 0);
        int count = (int) call.longParam("count", 20);
        long reader = reader(s, call);
        JSONArray page = new JSONArray();
        for (int i = offset; i < list.size() && i < offset + count; i++) {
            page.put(replyJson(c, list.get(i), reader, now));
        }
        return AppServer.Answer.success(new JSONObject().put("data", page).put("total_count", list.size())
                .put("has_more", offset + count < list.size()));
    }

    /** /update/digg_list/v2/: the named diggers of a comment, last first, from offset; the rest of digg_count is anonymous. */
    private static AppServer.Answer diggList(AppServer s, AppServer.Call call) throws JSONException {
        JSONObject c = comment(s, call.longParam("id", 0));
        if (c == null) {
            return AppServer.Answer.json(new JSONObject().put("message", "error").put("data", new JSONObject()));
        }
        List<JSONObject> named = new ArrayList<>();
        JSONArray all = c.optJSONArray("diggers");
        for (int i = all == null ? -1 : all.length() - 1; i >= 0; i--) {
            if (all.optJSONObject(i).optLong("user_id") > 0) {
                named.add(all.optJSONObject(i));
            }
        }
        int offset = (int) call.longParam("offset", 0);
        int count = (int) call.longParam("count", 20);
        JSONArray page = new JSONArray();
        for (int i = offset; i < named.size() && i < offset + count; i++) {
            page.put(user(named.get(i)));
        }
        return AppServer.Answer.success(new JSONObject().put("data", page).put("total_count", c.optInt("digg_count"))
                .put("has_more", offset + count < named.size())
                .put("anonymous_count", Math.max(0, c.optInt("digg_count") - named.size())));
    }

    /** A digg (or, with action cancel_digg or the cancel path, its undo) by this reader on a comment or a reply. */
    private static AppServer.Answer digg(AppServer s, AppServer.Call call, JSONObject item) throws JSONException {
        if (item == null) {
            return AppServer.Answer.json(new JSONObject().put("message", "error").put("data", new JSONObject()));
        }
        long reader = reader(s, call);
        boolean undo = call.param("action", "").startsWith("cancel") || call.path.contains("cancel_digg");
        if (!item.has("diggers")) {
            item.put("diggers", new JSONArray());
        }
        JSONArray diggers = item.getJSONArray("diggers");
        if (undo && digged(item, reader)) {
            for (int i = 0; i < diggers.length(); i++) {
                if (diggers.optJSONObject(i).optLong("user_id") == reader) {
                    diggers.remove(i);
                    break;
                }
            }
            item.put("digg_count", item.optInt("digg_count") - 1);
        } else if (!undo && !digged(item, reader)) {
            JSONObject user = AccountRoutes.sessionUser(s, call);
            diggers.put(new JSONObject().put("user_id", reader)
                    .put("user_name", user == null ? "" : user.optString("screen_name", user.optString("name")))
                    .put("avatar_url", user == null ? "" : user.optString("avatar_url")));
            item.put("digg_count", item.optInt("digg_count") + 1);
            MessageRoutes.tell(s, item.optLong("user_id"), reader, false, "", item.optLong("group_id"));
        }
        return AppServer.Answer.success(new JSONObject().put("id", item.optLong("id"))
                .put("digg_count", item.optInt("digg_count")).put("user_digg", digged(item, reader) ? 1 : 0));
    }

    /** /update/action/comment/v2/: a signed-in user's reply to comment id (reply_comment_id: to one of its replies). */
    private static AppServer.Answer postReply(AppServer s, AppServer.Call call) throws JSONException {
        JSONObject user = AccountRoutes.sessionUser(s, call);
        JSONObject c = comment(s, call.longParam("id", 0));
        String text = call.param("content", "").trim();
        if (user == null || c == null || text.isEmpty()) {
            return AppServer.Answer.json(new JSONObject().put("message", "error").put("data", new JSONObject()
                    .put("name", user == null ? "session_expired" : "error")
                    .put("description", user == null ? "请先登录" : "回复失败")));
        }
        long id = 0;
        JSONArray all = s.array("comments");
        for (int i = 0; i < all.length(); i++) {
            id = Math.max(id, all.getJSONObject(i).optLong("id"));
            JSONArray replies = all.getJSONObject(i).optJSONArray("replies");
            for (int j = 0; replies != null && j < replies.length(); j++) {
                id = Math.max(id, replies.getJSONObject(j).optLong("id"));
            }
        }
        JSONObject r = new JSONObject().put("id", id + 1).put("user_id", user.optLong("user_id"))
                .put("user_name", user.optString("screen_name", user.optString("name")))
                .put("avatar_url", user.optString("avatar_url")).put("age_minutes", 0).put("digg_count", 0).put("text", text);
        if (reply(c, call.longParam("reply_comment_id", 0)) != null) {
            r.put("reply_to", call.longParam("reply_comment_id", 0));
        }
        if (!c.has("replies")) {
            c.put("replies", new JSONArray());
        }
        c.getJSONArray("replies").put(r);
        JSONObject to = r.has("reply_to") ? reply(c, r.getLong("reply_to")) : c;
        MessageRoutes.tell(s, to.optLong("user_id"), user.optLong("user_id"), true, text, c.optLong("group_id"));
        return AppServer.Answer.success(new JSONObject().put("comment",
                replyJson(c, r, user.optLong("user_id"), System.currentTimeMillis() / 1000)));
    }
}
