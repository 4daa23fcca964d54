/*
 * The server stand-in's messages (part of AppServer): replies and diggs to the signed-in user
 * (/message/list/, action_type comment|digg) and notifications (/notification/list/), built from
 * what happened: data/messages.json (each event to one user, or to everyone with to_user_id 0,
 * hours_ago before now, or at "time" in milliseconds) and the replies and diggs that users post to
 * another's comment (tell). Newest first, paged by cursor (the event's
 * time in milliseconds).
 */
package com.example.server;

import com.example.server.AppServer.Answer;
import com.example.server.AppServer.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class MessageRoutes {
    private MessageRoutes() {
    }

    static void register(AppServer s) {
        s.route("/message/list/", call -> list(s, call, false));
        s.route("/notification/list/", call -> list(s, call, true));
    }

    private static Answer list(AppServer s, Call call, boolean notifications) throws JSONException {
        JSONObject me = AccountRoutes.sessionUser(s, call);
        if (me == null) {
            return Answer.json(new JSONObject().put("message", "error")
                    .put("data", new JSONObject().put("name", "session_expired")));
        }
        long myId = me.getLong("user_id");
        String actionType = call.param("action_type", "");
        long minCursor = call.longParam("min_cursor", 0);
        long maxCursor = call.longParam("max_cursor", 0);
        int count = (int) call.longParam("count", 20);
        JSONArray events = s.array("messages");
        java.util.List<JSONObject> picked = new java.util.ArrayList<>();
        long now = System.currentTimeMillis();
        for (int i = 0; i < events.length(); i++) {
            JSONObject e = events.getJSONObject(i);
            long to = e.optLong("to_user_id");
            boolean notify = "notify".equals(e.optString("action"));
            long cursor = e.has("time") ? e.getLong("time") : now - e.optLong("hours_ago") * 3600_000L;
            if ((to != myId && !(notify && to == 0)) || notify != notifications
                    || (!actionType.isEmpty() && !actionType.equals(e.optString("action")))
                    || cursor <= minCursor || (maxCursor > 0 && cursor >= maxCursor)) {
                continue;
            }
            picked.add(item(s, e, cursor));
        }
        picked.sort((a, b) -> Long.compare(b.optLong("cursor"), a.optLong("cursor")));
        JSONArray page = new JSONArray();
        for (int i = 0; i < picked.size() && i < count; i++) {
            page.put(picked.get(i));
        }
        JSONObject data = new JSONObject().put("data", page).put("has_more", picked.size() > count);
        if (page.length() > 0) {
            data.put("min_cursor", page.getJSONObject(0).getLong("cursor"))
                    .put("max_cursor", page.getJSONObject(page.length() - 1).getLong("cursor"));
        }
        return Answer.success(data);
    }

    /** What another user did to a user's comment on article groupId (a reply, or a digg) goes to that user's messages. */
    static void tell(AppServer s, long to, long from, boolean reply, String content, long groupId) throws JSONException {
        if (to == 0 || to == from) {
            return;
        }
        JSONArray events = s.array("messages");
        long id = 0;
        for (int i = 0; i < events.length(); i++) {
            id = Math.max(id, events.getJSONObject(i).optLong("id"));
        }
        JSONObject article = NewsRoutes.article(s, groupId);
        events.put(new JSONObject().put("id", id + 1).put("to_user_id", to).put("from_user_id", from)
                .put("action", reply ? "comment" : "digg").put("type", reply ? 101 : 111)
                .put("time", System.currentTimeMillis()).put("content", content)
                .put("action_desc", reply ? "回复了你的评论" : "赞了你的评论")
                .put("group", new JSONObject().put("group_id", groupId)
                        .put("title", article == null ? "" : article.optString("title")).put("thumb_url", "")));
    }

    private static JSONObject item(AppServer s, JSONObject e, long cursor) throws JSONException {
        JSONObject item = new JSONObject().put("id", e.getLong("id")).put("cursor", cursor)
                .put("create_time", cursor / 1000).put("type", e.optInt("type"))
                .put("content", e.optString("content")).put("action_desc", e.optString("action_desc"));
        JSONObject from = AccountRoutes.user(s, e.optLong("from_user_id"));
        if (from != null) {
            item.put("user", new JSONObject().put("user_id", from.getLong("user_id"))
                    .put("screen_name", from.optString("screen_name")).put("avatar_url", from.optString("avatar_url"))
                    .put("description", from.optString("description")));
        }
        if (e.has("group")) {
            item.put("group", e.getJSONObject("group"));
        }
        return item;
    }
}
