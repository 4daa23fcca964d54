/*
 * The server stand-in's Q&A (part of AppServer): a question with its good answers paged
 * (question/brow, question/loadmore), its folded answers paged (questionother/brow, loadmore), an
 * answer's detail and information, digg and bury, and following the question. Questions and their
 * answers are data/wenda.json (an answer with "folded" is a folded one; times are hours before now).
 * Who digs, buries or follows is the session's user, or the device when no one is signed in; what
 * they did is kept for the server's life and shows in the next read. The Q&A answers carry err_no
 * (0: success) as the app's Q&A parsers read it.
 */
package com.example.server;

import com.example.server.AppServer.Answer;
import com.example.server.AppServer.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class WendaRoutes {
    private static final int PAGE = 20;
    /** The err_no the question page shows as "gone" (its no-data view). */
    private static final int NO_QUESTION = 67686;

    private WendaRoutes() {
    }

    static void register(AppServer s) {
        s.route("/wenda/v1/question/brow/", call -> page(s, call, false, true));
        s.route("/wenda/v1/question/loadmore/", call -> page(s, call, false, false));
        s.route("/wenda/v1/questionother/brow/", call -> page(s, call, true, false));
        s.route("/wenda/v1/questionother/loadmore/", call -> page(s, call, true, false));
        s.route("/wenda/v1/commit/digganswer/", call -> act(s, call, "digg"));
        s.route("/wenda/v1/commit/buryanswer/", call -> act(s, call, "bury"));
        s.route("/wenda/v1/commit/followquestion/", call -> {
            JSONObject q = question(s, call.param("qid", ""));
            if (q == null) {
                return Answer.json(error(NO_QUESTION, "问题不存在"));
            }
            JSONObject follows = mine(s, call, "follows");
            if ("1".equals(call.param("follow_type", "1"))) {
                follows.put(q.optString("qid"), true);
            } else {
                follows.remove(q.optString("qid"));
            }
            return Answer.json(error(0, ""));
        });
        // /wenda/v1/answer/detail/{ansid}/
        s.route("/wenda/v1/answer/detail/*", call -> {
            String[] parts = call.path.split("/");
            String ansid = parts[parts.length - 1];
            JSONObject[] found = answer(s, ansid);
            if (found == null) {
                return Answer.json(error(1, "回答不存在"));
            }
            JSONObject q = found[0];
            JSONObject a = found[1];
            long id = Long.parseLong(ansid);
            JSONObject data = new JSONObject()
                    .put("content", "<p>" + a.optString("text").replace("\n", "</p><p>") + "</p>")
                    .put("group_id", id).put("item_id", id).put("aggr_type", 1)
                    .put("title", q.optString("title"))
                    .put("source", a.optJSONObject("user").optString("uname"))
                    .put("publish_time", time(a)).put("behot_time", time(a))
                    .put("abstract", a.optString("text")).put("answer_abstract", a.optString("text"))
                    .put("digg_count", diggs(s, call, a, "digg")).put("bury_count", diggs(s, call, a, "bury"))
                    .put("comment_count", 0).put("article_type", 0).put("delete", 0);
            return Answer.json(error(0, "").put("data", data));
        });
        s.route("/wenda/info/", call -> {
            JSONObject[] found = answer(s, call.param("ansid", ""));
            if (found == null) {
                return Answer.json(error(1, "回答不存在"));
            }
            JSONObject q = found[0];
            JSONObject a = found[1];
            String did = mine(s, call, "actions").optString(a.optString("ansid"));
            JSONObject wenda = new JSONObject().put("ansid", a.optString("ansid"))
                    .put("ans_count", q.optJSONArray("answers").length())
                    .put("digg_count", diggs(s, call, a, "digg")).put("brow_count", a.optInt("read_count"))
                    .put("is_digg", "digg".equals(did) ? 1 : 0)
                    .put("perm", new JSONObject().put("can_digg_answer", 1).put("can_comment_answer", 1));
            return Answer.json(error(0, "")
                    .put("digg_count", diggs(s, call, a, "digg")).put("bury_count", diggs(s, call, a, "bury"))
                    .put("user_digg", "digg".equals(did)).put("user_bury", "bury".equals(did))
                    .put("comment_count", 0).put("read_count", a.optInt("read_count"))
                    .put("share_url", "https://m.news.example/wenda/answer/" + a.optString("ansid") + "/")
                    .put("is_wenda", 1).put("wenda_data", wenda));
        });
    }

    /** One page of a question's good answers (folded false) or folded ones, from offset, count at a time. */
    private static Answer page(AppServer s, Call call, boolean folded, boolean withQuestion) throws JSONException {
        JSONObject q = question(s, call.param("qid", ""));
        if (q == null) {
            return Answer.json(error(NO_QUESTION, "问题不存在"));
        }
        JSONArray all = answers(q, folded);
        int offset = (int) Math.max(0, call.longParam("offset", 0));
        int count = (int) Math.max(1, call.longParam("count", PAGE));
        JSONArray list = new JSONArray();
        for (int i = offset; i < all.length() && list.length() < count; i++) {
            list.put(answerEntity(s, call, q, all.optJSONObject(i)));
        }
        int next = offset + list.length();
        JSONObject json = error(0, "").put("ans_list", list).put("has_more", next < all.length()).put("offset", next);
        if (withQuestion) {
            json.put("question", questionEntity(s, call, q));
        }
        return Answer.json(json);
    }

    private static JSONObject questionEntity(AppServer s, Call call, JSONObject q) throws JSONException {
        boolean following = mine(s, call, "follows").has(q.optString("qid"));
        return new JSONObject().put("qid", q.optString("qid")).put("title", q.optString("title"))
                .put("create_time", time(q))
                .put("nice_ans_count", answers(q, false).length()).put("normal_ans_count", answers(q, true).length())
                .put("content", new JSONObject().put("text", q.optString("description")))
                .put("user", q.optJSONObject("user")).put("fold_reason", q.optJSONObject("fold_reason"))
                .put("status", 1).put("concern_tag_list", q.optJSONArray("concern_tag_list"))
                .put("follow_count", q.optInt("follow_count") + (following ? 1 : 0)).put("is_follow", following);
    }

    private static JSONObject answerEntity(AppServer s, Call call, JSONObject q, JSONObject a) throws JSONException {
        String did = mine(s, call, "actions").optString(a.optString("ansid"));
        return new JSONObject().put("ansid", a.optString("ansid"))
                .put("content", a.optString("text"))
                .put("ans_url", "https://m.news.example/wenda/answer/" + a.optString("ansid") + "/")
                .put("create_time", time(a))
                .put("digg_count", diggs(s, call, a, "digg")).put("is_digg", "digg".equals(did))
                .put("bury_count", diggs(s, call, a, "bury")).put("is_buryed", "bury".equals(did))
                .put("is_show_bury", true).put("read_count", a.optInt("read_count"))
                .put("content_abstract", new JSONObject().put("text", a.optString("text")))
                .put("user", a.optJSONObject("user"))
                .put("schema", "sslocal://wenda_detail?ansid=" + a.optString("ansid") + "&qid=" + q.optString("qid")
                        + "&group_flags=262144");
    }

    /** Digg or bury of an answer by the caller; one of the two, once. */
    private static Answer act(AppServer s, Call call, String action) throws JSONException {
        String ansid = call.param("ansid", "");
        if (answer(s, ansid) == null) {
            return Answer.json(error(1, "回答不存在"));
        }
        JSONObject actions = mine(s, call, "actions");
        if (actions.has(ansid)) {
            return Answer.json(error(1, "digg".equals(actions.optString(ansid)) ? "已经赞过" : "已经踩过"));
        }
        actions.put(ansid, action);
        JSONObject counts = s.object("wenda_counts");
        counts.put(ansid + ":" + action, counts.optInt(ansid + ":" + action) + 1);
        return Answer.json(error(0, ""));
    }

    /** The data's count plus every caller's diggs (or buries) kept since the start. */
    private static int diggs(AppServer s, Call call, JSONObject a, String action) {
        return a.optInt(action + "_count") + s.object("wenda_counts").optInt(a.optString("ansid") + ":" + action);
    }

    /** What this caller did (actions: ansid → digg|bury; follows: qid), by session user or the device's guest
     *  (the Q&A client's own requests carry no device id, the answer's information does). */
    private static JSONObject mine(AppServer s, Call call, String what) throws JSONException {
        JSONObject user = AccountRoutes.sessionUser(s, call);
        String who = user != null ? "user:" + user.optLong("user_id") : "device";
        JSONObject all = s.object("wenda_" + what);
        if (!all.has(who)) {
            all.put(who, new JSONObject());
        }
        return all.getJSONObject(who);
    }

    private static JSONArray answers(JSONObject q, boolean folded) {
        JSONArray out = new JSONArray();
        JSONArray all = q.optJSONArray("answers");
        for (int i = 0; all != null && i < all.length(); i++) {
            if (all.optJSONObject(i).optBoolean("folded") == folded) {
                out.put(all.optJSONObject(i));
            }
        }
        return out;
    }

    static JSONArray questions(AppServer s) {
        return s.object("wenda").optJSONArray("questions");
    }

    private static JSONObject question(AppServer s, String qid) {
        JSONArray qs = questions(s);
        for (int i = 0; qs != null && i < qs.length(); i++) {
            if (qid.equals(qs.optJSONObject(i).optString("qid"))) {
                return qs.optJSONObject(i);
            }
        }
        return null;
    }

    /** {question, answer} of an answer id, or null. */
    static JSONObject[] answer(AppServer s, String ansid) {
        JSONArray qs = questions(s);
        for (int i = 0; qs != null && i < qs.length(); i++) {
            JSONArray as = qs.optJSONObject(i).optJSONArray("answers");
            for (int j = 0; as != null && j < as.length(); j++) {
                if (ansid.equals(as.optJSONObject(j).optString("ansid"))) {
                    return new JSONObject[]{qs.optJSONObject(i), as.optJSONObject(j)};
                }
            }
        }
        return null;
    }

    private static long time(JSONObject o) {
        return System.currentTimeMillis() / 1000 - o.optLong("hours_ago") * 3600;
    }

    private static JSONObject error(int no, String tips) throws JSONException {
        return new JSONObject().put("err_no", no).put("err_tips", tips);
    }
}
