/*
 * The task center's API (task_center_tab_info.url + /pangle_calendar/api/v1: the task page's
 * httpRequest, the reading-time pendant, the read reports, the freshman red packet) on the server
 * stand-in (AppServer). The tasks are data/tasks.json; a task done (/task/done, found by task_id or
 * by the form and type the app reports) is recorded for the signed-in user (signed out: the
 * guest, 0), counted for today (or for good when the task is not "daily") up to its max_times, and
 * the next /task/list shows it. What the tasks paid (gold, or cash for a "reward": "cash" task and
 * the drawn red packet) is the user's balance that both user/info paths answer; the red-packet mine
 * tab's menu (/promotion/) is data/tasks.json's promotion, its pop-up (/redpacket/popup_info/) its popup.
 */
package com.example.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDate;
import java.util.Iterator;

final class TaskRoutes {
    private static final String API = "/pangle_calendar/api/v1";

    private TaskRoutes() {
    }

    static void register(AppServer s) {
        s.route(API + "/task/list", call -> {
            JSONArray tasks = s.object("tasks").getJSONArray("tasks");
            JSONArray list = new JSONArray();
            for (int i = 0; i < tasks.length(); i++) {
                JSONObject task = tasks.getJSONObject(i);
                int times = times(s, call, task);
                list.put(new JSONObject(task.toString()).put("done_times", times)
                        .put("is_done", times >= task.optInt("max_times", 1)));
            }
            return AppServer.Answer.json(ok().put("tasks", list));
        });
        s.route(API + "/task/list/redpack", call -> {
            JSONObject freshman = find(s, null, 6, 0);
            return AppServer.Answer.json(ok().put("is_new", freshman != null && times(s, call, freshman) == 0));
        });
        s.route(API + "/task/done", call -> {
            JSONObject body = "POST".equals(call.method) ? call.json() : new JSONObject();
            String taskId = body.has("task_id") ? body.getString("task_id") : call.param("task_id", null);
            Integer form = body.has("form") ? (Integer) body.getInt("form") : intParam(call, "form");
            Integer type = body.has("type") ? (Integer) body.getInt("type") : intParam(call, "type");
            JSONObject task = find(s, taskId, form, type);
            if (task == null) {
                return AppServer.Answer.json(status(400, 10002, "没有这个任务"));
            }
            int times = times(s, call, task);
            if (times >= task.optInt("max_times", 1)) {
                return AppServer.Answer.json(status(400, 10006, "任务已完成").put("task_id", task.getInt("task_id")));
            }
            s.object("task_done").put(key(s, call, task), times + 1);
            return AppServer.Answer.json(ok().put("task_id", task.getInt("task_id"))
                    .put("amount", task.optInt("amount")).put("done_times", times + 1));
        });
        // The freshman red packet's draw (RedPacketManager, task_id 6: the task of form 6) and its
        // confirm_url (RedPacketConfirmManager); one packet a user, 1025 once it is taken.
        s.route("/score_task/v1/task/luck_draw/", call -> luckDraw(s, call, false));
        s.route("/score_task/v1/task/luck_draw/confirm/", call -> luckDraw(s, call, true));
        // The red packet screen's WeChat share texts (RedpacketShareModelManager): data/tasks.json's
        // share_model, filled with the signed-in user and the freshman packet's amount.
        s.route("/redpacket/share_model/", call -> {
            JSONObject user = AccountRoutes.sessionUser(s, call);
            if (user == null) {
                return AppServer.Answer.json(new JSONObject().put("err_no", 1).put("err_tips", "请先登录"));
            }
            JSONObject task = find(s, null, 6, 0);
            String amount = String.format("%.2f", task.optInt("amount") / 100.0);
            String models = s.object("tasks").getJSONObject("share_model").toString()
                    .replace("{name}", JSONObject.quote(user.optString("screen_name")).replaceAll("^\"|\"$", ""))
                    .replace("{amount}", amount).replace("{user_id}", String.valueOf(user.getLong("user_id")));
            return AppServer.Answer.json(new JSONObject().put("err_no", 0).put("data", new JSONObject(models)));
        });
        // The user's balance as the plain mine tab (and the task page, by httpRequest) reads it:
        // income_infos, cash in hundredths and gold.
        s.route(API + "/user/info", call -> {
            int[] balance = balance(s, call);
            return AppServer.Answer.json(ok().put("income_infos", new JSONArray()
                    .put(new JSONObject().put("text", "CashBalance").put("amount", balance[0]))
                    .put(new JSONObject().put("text", "ScoreBalance").put("amount", balance[1]))));
        });
        // The red-packet mine tab's totals (MineRedPacketManager): cash in yuan, gold, apprentices (none).
        s.route("/score_task/v1/user/info/", call -> {
            if (AccountRoutes.sessionUser(s, call) == null) {
                return AppServer.Answer.json(new JSONObject().put("err_no", 1).put("err_tips", "请先登录"));
            }
            int[] balance = balance(s, call);
            return AppServer.Answer.json(new JSONObject().put("err_no", 0).put("data", new JSONObject()
                    .put("cash", new JSONObject().put("amount", String.format("%.2f", balance[0] / 100.0)))
                    .put("score", new JSONObject().put("amount", String.valueOf(balance[1])))
                    .put("apprentice", new JSONObject().put("amount", "0"))));
        });
        // The mine tab's pop-up (RedPacketPopUpInfoManager, key my_tab): data/tasks.json's popup, offered
        // until the app posts its pop_up_post_url (once shown) for the user (signed out: the device).
        s.route("/redpacket/popup_info/", call -> {
            JSONObject popup = new JSONObject(s.object("tasks").getJSONObject("popup").toString())
                    .put("pop_up", !s.object("popup_shown").has(viewer(s, call)))
                    .put("pop_up_post_url", "https://beta.service.example/redpacket/popup_info/shown/");
            return AppServer.Answer.json(new JSONObject().put("err_no", 0).put("data", popup));
        });
        s.route("/redpacket/popup_info/shown/", call -> {
            s.object("popup_shown").put(viewer(s, call), true);
            return AppServer.Answer.json(new JSONObject().put("err_no", 0));
        });
        s.route("/redpacket/popup.png", call -> AppServer.Answer.file(s.file("redpacket_popup.png"), "image/png"));
        // The red-packet mine tab's menu (MineMenuManager): its sections of rows, each a key, name and link.
        s.route("/promotion/", call -> AppServer.Answer.json(new JSONObject().put("err_no", 0)
                .put("data", s.object("tasks").getJSONObject("promotion"))));
    }

    /** What the user's (signed out: the guest's) tasks and red packet paid: {cash in hundredths, gold}. */
    private static int[] balance(AppServer s, AppServer.Call call) throws JSONException {
        long who = who(s, call);
        JSONObject done = s.object("task_done");
        int[] balance = {s.object("luck_draw").optInt(String.valueOf(who)), 0};
        for (Iterator<String> keys = done.keys(); keys.hasNext(); ) {
            String key = keys.next();
            JSONObject task = key.startsWith(who + ":") ? find(s, key.split("[:@]")[1], null, null) : null;
            if (task != null) {
                balance["cash".equals(task.optString("reward")) ? 0 : 1] += task.optInt("amount") * done.getInt(key);
            }
        }
        return balance;
    }

    private static AppServer.Answer luckDraw(AppServer s, AppServer.Call call, boolean confirm) throws JSONException {
        JSONObject user = AccountRoutes.sessionUser(s, call);
        String key = String.valueOf(user == null ? 0 : user.getLong("user_id"));
        JSONObject task = find(s, null, (int) call.longParam("task_id", 6), 0);
        if (user != null && s.object("luck_draw").has(key)) {
            return AppServer.Answer.json(new JSONObject().put("err_no", 1025).put("err_tips", "已经领取过新人红包"));
        } else if (confirm && user == null) {
            return AppServer.Answer.json(new JSONObject().put("err_no", 1).put("err_tips", "请先登录"));
        } else if (confirm) {
            s.object("luck_draw").put(key, task.optInt("amount"));
        }
        return AppServer.Answer.json(new JSONObject().put("err_no", 0).put("data", new JSONObject()
                .put("amount", task.optInt("amount")).put("limit_take_cash_amount", task.optInt("limit_take_cash_amount"))
                .put("task_status", 1).put("confirm_url", "https://beta.service.example/score_task/v1/task/luck_draw/confirm/?task_id=6")));
    }

    /** The task named by id, else the first whose form and type (those it has) match the report's. */
    private static JSONObject find(AppServer s, String taskId, Integer form, Integer type) throws JSONException {
        JSONArray tasks = s.object("tasks").getJSONArray("tasks");
        for (int i = 0; i < tasks.length(); i++) {
            JSONObject t = tasks.getJSONObject(i);
            if (taskId != null) {
                if (taskId.equals(t.optString("task_id"))) {
                    return t;
                }
                continue;
            }
            boolean byForm = t.has("form") && form != null && t.getInt("form") == form;
            boolean byType = t.has("type") && type != null && t.getInt("type") == type;
            if ((byForm || byType) && (!t.has("form") || byForm) && (!t.has("type") || byType)) {
                return t;
            }
        }
        return null;
    }

    private static Integer intParam(AppServer.Call call, String name) {
        long v = call.longParam(name, Long.MIN_VALUE);
        return v == Long.MIN_VALUE ? null : (int) v;
    }

    /** How often the user has done the task: today for a daily task, ever for the others. */
    private static int times(AppServer s, AppServer.Call call, JSONObject task) throws JSONException {
        return s.object("task_done").optInt(key(s, call, task));
    }

    private static String key(AppServer s, AppServer.Call call, JSONObject task) throws JSONException {
        return who(s, call) + ":" + task.getInt("task_id") + (task.optBoolean("daily", true) ? "@" + LocalDate.now() : "");
    }

    /** The signed-in user's id, else the device's. */
    private static String viewer(AppServer s, AppServer.Call call) throws JSONException {
        long who = who(s, call);
        return who != 0 ? String.valueOf(who) : "device " + call.param("device_id", "");
    }

    /** The signed-in user's id, 0 for the guest. */
    private static long who(AppServer s, AppServer.Call call) throws JSONException {
        JSONObject user = AccountRoutes.sessionUser(s, call);
        return user == null ? 0 : user.getLong("user_id");
    }

    private static JSONObject ok() throws JSONException {
        return status(200, 0, "success");
    }

    private static JSONObject status(int status, int code, String message) throws JSONException {
        // The API's answers: base_resp and the fields beside it, at the top level.
        return new JSONObject().put("base_resp", SettingsRoutes.baseResp(status, code, message));
    }
}
