/*
 * The server stand-in's feedback (part of AppServer): what a device posts (multipart, with an
 * optional picture uploaded first) is stored as that device's message, and the list pages through
 * them, newest first, with the help desk's standing note from data/feedback.json as default_item.
 * The FAQ tab's page (faq/v2) is data/faq.html. The red-packet mine tab's 用户反馈 row opens a
 * plain web page (score_task/page/feedback): the note, this device's messages and a form whose
 * post is stored as the feedback screen's is.
 */
package com.example.server;

import com.example.server.AppServer.Answer;
import com.example.server.AppServer.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

final class FeedbackRoutes {
    private FeedbackRoutes() {
    }

    static void register(AppServer s) {
        s.route("/pangle_calendar/api/v1/feedback/2/post_message/", call -> post(s, call));
        s.route("/pangle_calendar/api/v1/feedback/3/list/", call -> list(s, call));
        s.route("/faq/v2/", call -> Answer.file(s.file("faq.html"), "text/html; charset=utf-8"));
        s.route("/score_task/page/feedback/", call -> page(s, call));
    }

    /** The feedback web page; a post (the form's content and contact) is stored by post(), its error shown. */
    private static Answer page(AppServer s, Call call) throws JSONException {
        String said = "";
        if ("POST".equals(call.method)) {
            JSONObject answer = new JSONObject(new String(post(s, call).body, StandardCharsets.UTF_8));
            said = answer.getJSONObject("data").optString("description", "已提交，我们会尽快回复");
        }
        StringBuilder page = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0\"><title>用户反馈</title></head><body>");
        JSONObject note = s.object("feedback").optJSONObject("default_item");
        if (note != null) {
            page.append("<p>").append(escape(note.optString("content"))).append("</p>");
        }
        JSONArray items = items(s);
        for (int i = items.length() - 1; i >= 0; i--) {
            if (device(call).equals(items.getJSONObject(i).optString("device"))) {
                page.append("<p>我：").append(escape(items.getJSONObject(i).getString("content"))).append("</p>");
            }
        }
        page.append("<p>").append(said).append("</p><form method=\"post\">"
                + "<textarea name=\"content\" placeholder=\"请描述您遇到的问题或建议\"></textarea>"
                + "<input name=\"contact\" placeholder=\"联系方式（选填）\"><button type=\"submit\">提交</button>"
                + "</form></body></html>");
        return Answer.html(page.toString());
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static Answer post(AppServer s, Call call) throws JSONException {
        Map<String, String> parts = multipart(call);
        String content = parts.getOrDefault("content", "").trim();
        if (content.isEmpty()) {
            return Answer.json(new JSONObject().put("message", "error")
                    .put("data", new JSONObject().put("name", "content_empty").put("description", "反馈内容不能为空")));
        }
        JSONArray items = items(s);
        long id = items.length() == 0 ? 1 : items.getJSONObject(items.length() - 1).getLong("id") + 1;
        JSONObject item = new JSONObject().put("id", id).put("device", device(call)).put("type", 0)
                .put("content", content).put("pub_date", System.currentTimeMillis() / 1000)
                .put("contact", parts.getOrDefault("contact", ""));
        String image = parts.get("image_uri");
        if (image != null && !image.isEmpty()) {
            item.put("image_url", "http://p.feedback.example/" + image);
        }
        items.put(item);
        return Answer.success(new JSONObject().put("id", id));
    }

    /** This device's messages, newest first: after min_id (newer) or before max_id (older), count of them. */
    private static Answer list(AppServer s, Call call) throws JSONException {
        String device = device(call);
        long minId = call.longParam("min_id", 0);
        long maxId = call.longParam("max_id", 0);
        int count = (int) call.longParam("count", 20);
        JSONArray items = items(s);
        JSONArray page = new JSONArray();
        boolean more = false;
        for (int i = items.length() - 1; i >= 0; i--) {
            JSONObject item = items.getJSONObject(i);
            long id = item.getLong("id");
            if (!device.equals(item.optString("device")) || id <= minId || (maxId > 0 && id >= maxId)) {
                continue;
            }
            if (page.length() == count) {
                more = true;
                break;
            }
            page.put(new JSONObject(item.toString()));
        }
        JSONObject answer = new JSONObject().put("message", "success").put("data", page).put("has_more", more);
        JSONObject note = s.object("feedback").optJSONObject("default_item");
        if (note != null) {
            answer.put("default_item", note);
        }
        return Answer.json(answer);
    }

    private static JSONArray items(AppServer s) throws JSONException {
        JSONObject feedback = s.object("feedback");
        if (!feedback.has("items")) {
            feedback.put("items", new JSONArray());
        }
        return feedback.getJSONArray("items");
    }

    private static String device(Call call) {
        return call.param("device_id", call.param("iid", ""));
    }

    /** The text fields of a multipart/form-data body (files are left out). */
    static Map<String, String> multipart(Call call) {
        Map<String, String> parts = new HashMap<>(call.params);
        String type = call.header("Content-Type");
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b < 0) {
            return parts;
        }
        String boundary = "--" + type.substring(b + 9).replace("\"", "").split(";")[0].trim();
        String body = new String(call.body, StandardCharsets.ISO_8859_1);
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) {
                continue;
            }
            String head = part.substring(0, headEnd);
            int n = head.indexOf("name=\"");
            if (n < 0 || head.contains("filename=\"")) {
                continue;
            }
            String name = head.substring(n + 6, head.indexOf('"', n + 6));
            String value = part.substring(headEnd + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            parts.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
        return parts;
    }
}
