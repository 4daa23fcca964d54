/*
 * The server stand-in's paths for what a reader does to the news beyond reading it (part of the
 * stand-in for the app's own server, see AppServer): the batch of item actions the feed and the
 * detail post (/user_data/batch_action/, gzipped JSON {"actions": [{action, type, id, item_id,
 * aggr_type, timestamp, filter_words}]}) and the detail's report (/feedback/1/report_json/,
 * JSON {group_id, item_id, aggr_type, report_type, report_content, ...}). A "dislike" is kept per
 * reader (the signed-in user, or 0) in the "feed_actions" record, and the feed leaves a disliked
 * article out of that reader's next pages; a report is kept there too, with the time it came.
 */
package com.example.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class FeedActionRoutes {
    private FeedActionRoutes() {
    }

    static void register(AppServer s) {
        s.route("/user_data/batch_action/", call -> {
            JSONArray actions = call.json().optJSONArray("actions");
            if (actions == null || actions.length() == 0) {
                return AppServer.Answer.json(new JSONObject().put("message", "error"));
            }
            JSONObject disliked = reader(s, call).getJSONObject("dislike");
            for (int i = 0; i < actions.length(); i++) {
                JSONObject a = actions.getJSONObject(i);
                if ("dislike".equals(a.optString("action")) && a.optLong("id") > 0) {
                    disliked.put(String.valueOf(a.optLong("id")), new JSONObject()
                            .put("time", System.currentTimeMillis() / 1000)
                            .put("filter_words", a.opt("filter_words")));
                }
            }
            return AppServer.Answer.json(new JSONObject().put("message", "success"));
        });
        s.route("/feedback/1/report_json/", call -> {
            JSONObject report = call.json();
            if (report.optLong("group_id") <= 0 || report.optString("report_type").isEmpty()
                    && report.optString("report_content").isEmpty()) {
                return AppServer.Answer.json(new JSONObject().put("message", "error"));
            }
            reader(s, call).getJSONArray("reports").put(report.put("time", System.currentTimeMillis() / 1000));
            return AppServer.Answer.json(new JSONObject().put("message", "success"));
        });
    }

    /** What one reader posted (dislikes by group id, reports), by user id (0: not signed in). */
    static JSONObject reader(AppServer s, AppServer.Call call) throws JSONException {
        JSONObject user = AccountRoutes.sessionUser(s, call);
        String key = String.valueOf(user == null ? 0 : user.optLong("user_id"));
        JSONObject all = s.object("feed_actions");
        if (!all.has(key)) {
            all.put(key, new JSONObject().put("dislike", new JSONObject()).put("reports", new JSONArray()));
        }
        return all.getJSONObject(key);
    }

    /** Whether this reader disliked the article, so the feed leaves it out. */
    static boolean disliked(AppServer s, AppServer.Call call, JSONObject article) throws JSONException {
        return reader(s, call).getJSONObject("dislike").has(article.optString("group_id"));
    }
}
