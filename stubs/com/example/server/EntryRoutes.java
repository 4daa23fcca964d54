/*
 * The server stand-in's subscriptions (part of AppServer): the groups of subscribable entries
 * (/entry/group_list/), one entry (/entry/profile/), the caller's subscribed entries
 * (/entry/subscribe_list/), and the follow and unfollow the app's subscribe button posts
 * (/2/relation/follow/v2/, /2/relation/unfollow/ with the entry's user_id). Entries are
 * data/entries.json. Whom the caller follows is the session user's "followings" in data/users.json
 * (and a followed user there gets the caller in their "followers"), or, when no one is signed in, a
 * list kept per device; the next list shows what was changed.
 */
package com.example.server;

import com.example.server.AppServer.Answer;
import com.example.server.AppServer.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class EntryRoutes {
    private EntryRoutes() {
    }

    static void register(AppServer s) {
        s.route("/entry/group_list/", call -> {
            JSONArray follows = follows(s, call);
            JSONArray groups = s.object("entries").optJSONArray("groups");
            JSONArray data = new JSONArray();
            for (int i = 0; groups != null && i < groups.length(); i++) {
                JSONObject g = groups.optJSONObject(i);
                JSONArray list = new JSONArray();
                JSONArray entries = g.optJSONArray("entries");
                for (int j = 0; entries != null && j < entries.length(); j++) {
                    list.put(entry(entries.optJSONObject(j), follows, j));
                }
                data.put(new JSONObject().put("id", g.optLong("id")).put("name", g.optString("name")).put("list", list));
            }
            return Answer.success(data);
        });
        s.route("/entry/profile/", call -> {
            JSONObject e = find(s, "id", call.longParam("entry_id", 0));
            return e == null ? failure("没有这个订阅号") : Answer.success(entry(e, follows(s, call), -1));
        });
        s.route("/entry/subscribe_list/", call -> {
            JSONArray follows = follows(s, call);
            JSONArray list = new JSONArray();
            for (JSONObject e : all(s)) {
                if (contains(follows, e.optLong("user_id"))) {
                    list.put(entry(e, follows, list.length()).put("badge", 0)
                            .put("item_description", e.optString("description")).put("last_time", 0));
                }
            }
            // the version names the list; the same version asked for again needs no refresh
            String version = Integer.toHexString(list.toString().hashCode());
            return Answer.success(new JSONObject().put("data", list).put("version", version)
                    .put("tip_new", false).put("refresh", !version.equals(call.param("version", ""))));
        });
        s.route("/2/relation/follow/v2/", call -> follow(s, call, true));
        s.route("/2/relation/unfollow/", call -> follow(s, call, false));
    }

    private static Answer follow(AppServer s, Call call, boolean follow) throws JSONException {
        long userId = call.longParam("user_id", 0);
        if (userId <= 0) {
            return failure("用户不存在");
        }
        JSONArray follows = follows(s, call);
        for (int i = follows.length() - 1; i >= 0; i--) {
            if (follows.optLong(i) == userId) {
                follows.remove(i);
            }
        }
        if (follow) {
            follows.put(userId);
        }
        // a signed-in follower is also in the followed user's followers
        JSONObject me = AccountRoutes.sessionUser(s, call);
        JSONObject followed = AccountRoutes.user(s, userId);
        if (me != null && followed != null) {
            JSONArray followers = followed.getJSONArray("followers");
            for (int i = followers.length() - 1; i >= 0; i--) {
                if (followers.optLong(i) == me.getLong("user_id")) {
                    followers.remove(i);
                }
            }
            if (follow) {
                followers.put(me.getLong("user_id"));
            }
        }
        JSONObject e = find(s, "user_id", userId);
        return Answer.success(new JSONObject().put("user", new JSONObject().put("user_id", userId)
                .put("is_following", follow).put("is_followed", false).put("media_id", e == null ? 0 : e.optLong("id"))));
    }

    /** The entry as the app's EntryItem reads it, with whether the caller subscribed it. */
    private static JSONObject entry(JSONObject e, JSONArray follows, int index) throws JSONException {
        return new JSONObject().put("id", e.optLong("id")).put("type", 1).put("name", e.optString("name"))
                .put("description", e.optString("description")).put("icon", e.optString("icon"))
                .put("subscribe_count", e.optInt("subscribe_count"))
                .put("is_subscribed", contains(follows, e.optLong("user_id"))).put("user_id", e.optLong("user_id"))
                .put("index", index).put("url", "https://m.news.example/entry/" + e.optLong("id") + "/")
                .put("share_url", "https://m.news.example/entry/" + e.optLong("id") + "/");
    }

    /** Whom the caller follows: the session user's followings, or the device's list. */
    private static JSONArray follows(AppServer s, Call call) throws JSONException {
        JSONObject user = AccountRoutes.sessionUser(s, call);
        if (user != null) {
            if (!user.has("followings")) {
                user.put("followings", new JSONArray());
            }
            return user.getJSONArray("followings");
        }
        JSONObject devices = s.object("entry_follows");
        String device = call.param("device_id", call.param("iid", ""));
        if (!devices.has(device)) {
            devices.put(device, new JSONArray());
        }
        return devices.getJSONArray(device);
    }

    static java.util.List<JSONObject> all(AppServer s) {
        java.util.List<JSONObject> out = new java.util.ArrayList<>();
        JSONArray groups = s.object("entries").optJSONArray("groups");
        for (int i = 0; groups != null && i < groups.length(); i++) {
            JSONArray entries = groups.optJSONObject(i).optJSONArray("entries");
            for (int j = 0; entries != null && j < entries.length(); j++) {
                out.add(entries.optJSONObject(j));
            }
        }
        return out;
    }

    private static JSONObject find(AppServer s, String key, long value) {
        for (JSONObject e : all(s)) {
            if (e.optLong(key) == value) {
                return e;
            }
        }
        return null;
    }

    private static boolean contains(JSONArray ids, long id) {
        for (int i = 0; i < ids.length(); i++) {
            if (ids.optLong(i) == id) {
                return true;
            }
        }
        return false;
    }

    private static Answer failure(String description) throws JSONException {
        return Answer.json(new JSONObject().put("message", "error")
                .put("data", new JSONObject().put("description", description)));
    }
}
