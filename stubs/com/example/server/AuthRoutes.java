/*
 * The server stand-in's third-party sign-in (part of AppServer): the web login that
 * AuthorizeActivity opens in AuthActivity, /2/auth/login/v2/?platform=... Sign-in with QQ, Weibo
 * and the other platforms is a service not rebuilt: this page stands in for the platform's own
 * authorize page. It asks for the name of the platform account; authorizing signs in the user
 * bound to that account (made and bound on its first sign-in, data/users.json "connects") with a
 * new session, and ends as the real flow does on snssdk1221://callback?session_key=...&new_platform=,
 * which AuthActivity hands back to the app (the session goes along as the sessionid cookie, and
 * /2/user/info/ then lists the platform among the user's connects). Cancelling ends on the
 * callback with error_description.
 */
package com.example.server;

import com.example.server.AppServer.Answer;
import com.example.server.AppServer.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigInteger;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

final class AuthRoutes {
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String CALLBACK = "snssdk1221://callback";

    private AuthRoutes() {
    }

    static void register(AppServer s) {
        s.route("/2/auth/login/v2/", call -> page(call.param("platform", ""), ""));
        s.route("/2/auth/login/v2/authorize/", call -> authorize(s, call));
    }

    private static String platformName(String platform) {
        switch (platform) {
            case "qzone_sns":
                return "QQ";
            case "sina_weibo":
                return "新浪微博";
            case "qq_weibo":
                return "腾讯微博";
            case "renren_sns":
                return "人人网";
            default:
                return null;
        }
    }

    /** The platform's authorize page: the account name, authorize, cancel. */
    private static Answer page(String platform, String error) throws Exception {
        String name = platformName(platform);
        if (name == null) {
            return callback("error_description=" + encode("不支持的登录方式"));
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + name + "授权登录</title></head><body>"
                + "<h3>" + name + "授权登录</h3><p>黄历天气 将获得你的公开信息（昵称、头像）</p>"
                + "<form action=\"/2/auth/login/v2/authorize/\" method=\"get\">"
                + "<input type=\"hidden\" name=\"platform\" value=\"" + platform + "\">"
                + "<p><input name=\"nickname\" placeholder=\"" + name + "帐号\"></p>"
                + (error.isEmpty() ? "" : "<p class=\"error\">" + error + "</p>")
                + "<p><button type=\"submit\">授权并登录</button></p></form>"
                + "<p><a href=\"/2/auth/login/v2/authorize/?platform=" + platform + "&amp;cancel=1\">取消</a></p>"
                + "</body></html>";
        return Answer.html(html);
    }

    private static Answer authorize(AppServer s, Call call) throws Exception {
        String platform = call.param("platform", "");
        if (platformName(platform) == null || call.params.containsKey("cancel")) {
            return callback("error_description=" + encode("已取消授权"));
        }
        String nickname = call.param("nickname", "").trim();
        if (nickname.isEmpty()) {
            return page(platform, "请输入帐号");
        }
        JSONObject user = bound(s, platform, nickname);
        boolean isNew = user == null;
        if (isNew) {
            JSONArray users = s.array("users");
            long id = 50000;
            for (int i = 0; i < users.length(); i++) {
                id = Math.max(id, users.optJSONObject(i).optLong("user_id"));
            }
            user = new JSONObject().put("user_id", id + 1).put("name", nickname).put("screen_name", nickname)
                    .put("description", "").put("gender", 0).put("area", "").put("birthday", "")
                    .put("avatar_url", "").put("media_id", 0)
                    .put("followings", new JSONArray()).put("followers", new JSONArray())
                    .put("connects", new JSONArray().put(new JSONObject().put("platform", platform)
                            .put("platform_screen_name", nickname).put("platform_uid", platform + "_" + (id + 1))));
            users.put(user);
        }
        String session = new BigInteger(128, RANDOM).toString(16);
        s.object("sessions").put(session, user.getLong("user_id"));
        return callback("session_key=" + session + "&new_platform=" + (isNew ? 1 : 0))
                .header("Set-Cookie", "sessionid=" + session + "; Domain=.example; Path=/");
    }

    /** The user whose connects hold this platform account, or null. */
    private static JSONObject bound(AppServer s, String platform, String nickname) {
        JSONArray users = s.array("users");
        for (int i = 0; i < users.length(); i++) {
            JSONArray connects = users.optJSONObject(i).optJSONArray("connects");
            for (int j = 0; connects != null && j < connects.length(); j++) {
                JSONObject c = connects.optJSONObject(j);
                if (platform.equals(c.optString("platform")) && nickname.equals(c.optString("platform_screen_name"))) {
                    return users.optJSONObject(i);
                }
            }
        }
        return null;
    }

    /** The end of the web login: the page goes on to the app's callback address. */
    private static Answer callback(String query) {
        return Answer.status(302, "").header("Location", CALLBACK + "?" + query);
    }

    private static String encode(String text) throws Exception {
        return URLEncoder.encode(text, StandardCharsets.UTF_8.name());
    }
}
