/*
 * The server stand-in's third-party sign-in (part of AppServer): the web login that
 * AuthorizeActivity opens in AuthActivity, /2/auth/login/v2/?platform=... Sign-in with QQ, Weibo
 * and the other platforms is a service not rebuilt: this page stands in for the platform's own
 * authorize page. It asks for the name of the platform account; authorizing signs in the user
 * bound to that account (made and bound on its first sign-in, data/users.json "connects") with a
 * new session, and ends as the real flow does on snssdk1221://callback?session_key=...&new_platform=,
 * which AuthActivity hands back to the app (the session goes along as the sessionid cookie, and
 * /2/user/info/ then lists the platform among the user's connects). Cancelling ends on the
 * callback with error_description. WeChat signs in through its app instead (the phone's WeChat, a
 * service not rebuilt): the app posts the code WeChat handed it to /2/auth/sso_callback/v2/
 * (platform=weixin, session_key=code); here the code stands for the WeChat account, and the user
 * bound to it (its "platform_uid" in connects, made and bound on its first sign-in) is answered as
 * /2/user/info/ gives a user, with a new session as the sessionid cookie.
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
        s.route("/2/auth/sso_callback/v2/", call -> weixin(s, call));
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
        JSONObject user = bound(s, platform, "platform_screen_name", nickname);
        boolean isNew = user == null;
        if (isNew) {
            user = newUser(s, platform, nickname, null);
        }
        String session = new BigInteger(128, RANDOM).toString(16);
        s.object("sessions").put(session, user.getLong("user_id"));
        return callback("session_key=" + session + "&new_platform=" + (isNew ? 1 : 0))
                .header("Set-Cookie", "sessionid=" + session + "; Domain=.example; Path=/");
    }

    /** WeChat's code signs in the WeChat account's user (UserInfoThread.parseUserInfo reads the answer). */
    private static Answer weixin(AppServer s, Call call) throws Exception {
        String code = call.param("session_key", "");
        if (!"weixin".equals(call.param("platform", "")) || code.isEmpty()) {
            return Answer.json(new JSONObject().put("message", "error").put("data",
                    new JSONObject().put("name", "error").put("description", "不支持的登录方式")));
        }
        JSONObject user = bound(s, "weixin", "platform_uid", code);
        boolean isNew = user == null;
        if (isNew) {
            user = newUser(s, "weixin", "微信用户" + code.substring(Math.max(0, code.length() - 4)), code);
        }
        String session = new BigInteger(128, RANDOM).toString(16);
        s.object("sessions").put(session, user.getLong("user_id"));
        return Answer.success(AccountRoutes.userInfo(user, session).put("new_user", isNew)).header("Set-Cookie", "sessionid=" + session + "; Domain=.example; Path=/");
    }

    /** A user made on a platform account's first sign-in, bound to it (uid null: one made up). */
    private static JSONObject newUser(AppServer s, String platform, String name, String uid) throws JSONException {
        JSONArray users = s.array("users");
        long id = 50000;
        for (int i = 0; i < users.length(); i++) {
            id = Math.max(id, users.optJSONObject(i).optLong("user_id"));
        }
        JSONObject user = new JSONObject().put("user_id", id + 1).put("name", name).put("screen_name", name)
                .put("description", "").put("gender", 0).put("area", "").put("birthday", "")
                .put("avatar_url", "").put("media_id", 0)
                .put("followings", new JSONArray()).put("followers", new JSONArray())
                .put("connects", new JSONArray().put(new JSONObject().put("platform", platform)
                        .put("platform_screen_name", name).put("platform_uid", uid != null ? uid : platform + "_" + (id + 1))));
        users.put(user);
        return user;
    }

    /** The user whose connects hold this platform account (found by the connect's key), or null. */
    private static JSONObject bound(AppServer s, String platform, String key, String value) {
        JSONArray users = s.array("users");
        for (int i = 0; i < users.length(); i++) {
            JSONArray connects = users.optJSONObject(i).optJSONArray("connects");
            for (int j = 0; connects != null && j < connects.length(); j++) {
                JSONObject c = connects.optJSONObject(j);
                if (platform.equals(c.optString("platform")) && value.equals(c.optString(key))) {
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
