/*
 * The server stand-in's accounts (part of AppServer): phone sign-in, the session's user, sign-out,
 * the profile edit (an uploaded avatar is kept in a temporary file and served back at its URL),
 * and one user's page with followers and followings (whom a user follows is
 * the "followings" that EntryRoutes' follow and unfollow change, with the followed user's
 * "followers"; the following list also as /concern/mine/ reads it). Users are data/users.json.
 * Sign-in is a service not rebuilt: a plain stand-in. A code is "sent" for any well-formed phone
 * number (kept in memory and written to the server's output, where a person running the app
 * reads it); signing in with that code answers that phone's user, made on its
 * first sign-in, with a new session. The session goes back to the app as the sessionid cookie
 * (the app's engine keeps cookies in the WebView's CookieManager) and picks the user that
 * /2/user/info/ answers.
 */
package com.example.server;

import com.example.server.AppServer.Answer;
import com.example.server.AppServer.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.Locale;

final class AccountRoutes {
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String AVATAR_HOST = "http://p.account.example/";

    private AccountRoutes() {
    }

    static void register(AppServer s) {
        s.route("/passport/mobile/send_code/v1/", call -> sendCode(s, call));
        s.route("/user/mobile/quick_login/", call -> quickLogin(s, call));
        s.route("/2/user/info/", call -> {
            JSONObject user = sessionUser(s, call);
            return user == null ? error("session_expired", 0, "未登录") : Answer.success(userInfo(user, call.cookie("sessionid")));
        });
        s.route("/passport/user/logout/", call -> {
            String session = call.cookie("sessionid");
            if (session != null) {
                s.object("sessions").remove(session);
            }
            return Answer.success(new JSONObject())
                    .header("Set-Cookie", "sessionid=; Domain=.example; Path=/; Expires=Thu, 01 Jan 1970 00:00:00 GMT");
        });
        s.route("/2/user/audit_info/", call -> {
            JSONObject user = sessionUser(s, call);
            return user == null ? error("session_expired", 0, "未登录") : Answer.success(audit(user));
        });
        s.route("/2/user/update/v2/", call -> {
            JSONObject user = sessionUser(s, call);
            if (user == null) {
                return error("session_expired", 0, "未登录");
            }
            String name = call.param("name", null);
            if (name != null) {
                if (findBy(s, "name", name) != null && findBy(s, "name", name) != user) {
                    return error("name_existed", 1006, "用户名已存在");
                }
                user.put("name", name).put("screen_name", name);
            }
            if (call.params.containsKey("description")) {
                user.put("description", call.param("description", ""));
            }
            String avatar = call.param("avatar", null);
            if (avatar != null) {
                user.put("avatar_url", AVATAR_HOST + avatar);
            }
            return Answer.success(audit(user));
        });
        s.route("/2/user/update_extra/", call -> {
            JSONObject user = sessionUser(s, call);
            if (user == null) {
                return error("session_expired", 0, "未登录");
            }
            for (String key : new String[]{"gender", "birthday", "province", "city"}) {
                if (call.params.containsKey(key)) {
                    user.put(key, call.params.get(key));
                }
            }
            if (call.params.containsKey("province") && !call.params.containsKey("city")) {
                user.remove("city"); // a province without areas (北京)
            }
            if (call.params.containsKey("province") || call.params.containsKey("city")) {
                user.put("area", (user.optString("province") + " " + user.optString("city")).trim());
            }
            // the saved attributes as the edit screen reads them back (AccountEditPresenter)
            return Answer.success(new JSONObject().put("attrs", new JSONObject().put("area", user.optString("area"))
                    .put("birthday", user.optString("birthday")).put("gender", user.optInt("gender"))));
        });
        s.route("/user/profile/homepage/v7/", call -> {
            JSONObject me = sessionUser(s, call);
            // a media account's page (sslocal://media_account?media_id=) asks by media_id
            JSONObject byMedia = findBy(s, "media_id", call.param("media_id", ""));
            long id = call.params.containsKey("user_id") || !call.params.containsKey("media_id")
                    ? call.longParam("user_id", me == null ? 0 : me.getLong("user_id"))
                    : byMedia == null ? 0 : byMedia.getLong("user_id");
            JSONObject user = user(s, id);
            if (user == null) {
                return error("user_not_exist", 1002, "用户不存在");
            }
            JSONObject page = profileUser(user, me).put("current_user_id", me == null ? 0 : me.getLong("user_id"))
                    .put("area", user.optString("area")).put("gender", String.valueOf(user.optInt("gender")))
                    .put("followers_count", user.getJSONArray("followers").length())
                    .put("followings_count", user.getJSONArray("followings").length())
                    .put("top_tab", new JSONArray().put(new JSONObject().put("show_name", "动态").put("type", "dongtai")
                            .put("is_default", true).put("url", "http://profile.example/user/profile/tab/dongtai/?user_id=" + id)));
            return Answer.success(page);
        });
        s.route("/user/following/", call -> relationList(s, call, "followings"));
        s.route("/user/followed/", call -> relationList(s, call, "followers"));
        s.route("/concern/mine/", call -> concernList(s, call));
        // the profile edit's avatar (/2/user/), and the feedback's picture (/2/data/)
        for (String path : new String[]{"/2/user/upload_image/", "/2/data/upload_image/"}) {
            s.route(path, call -> {
                JSONObject images = s.object("uploaded_images");
                String uri = "avatar/" + (images.length() + 1);
                File image = File.createTempFile("avatar", ".img");
                image.deleteOnExit();
                Files.write(image.toPath(), filePart(call));
                images.put(uri, image.getPath());
                return Answer.success(new JSONObject().put("web_uri", uri));
            });
        }
        // what the profile edit saved as the avatar (its URL is AVATAR_HOST + web_uri)
        s.route("/avatar/*", call -> {
            String image = s.object("uploaded_images").optString(call.path.substring(1), null);
            return image == null ? Answer.status(404, "no such image") : Answer.file(new File(image), "image/*");
        });
    }

    /** A user as lists and pages show one, with how the signed-in user (me, may be null) stands to them. */
    private static JSONObject profileUser(JSONObject user, JSONObject me) throws JSONException {
        long id = user.getLong("user_id");
        return new JSONObject().put("user_id", id).put("name", user.optString("name"))
                .put("screen_name", user.optString("screen_name")).put("avatar_url", user.optString("avatar_url"))
                .put("description", user.optString("description")).put("media_id", user.optLong("media_id"))
                .put("is_following", me != null && contains(me.getJSONArray("followings"), id))
                .put("is_followed", me != null && contains(me.getJSONArray("followers"), id));
    }

    private static boolean contains(JSONArray ids, long id) {
        for (int i = 0; i < ids.length(); i++) {
            if (ids.optLong(i) == id) {
                return true;
            }
        }
        return false;
    }

    /** A user's followers or followings (user_id, else the signed-in user), count from offset. */
    private static Answer relationList(AppServer s, Call call, String key) throws JSONException {
        JSONObject me = sessionUser(s, call);
        long id = call.longParam("user_id", me == null ? 0 : me.getLong("user_id"));
        JSONObject owner = user(s, id);
        if (owner == null) {
            return error("session_expired", 0, "未登录");
        }
        JSONArray ids = owner.getJSONArray(key);
        int offset = (int) call.longParam("offset", 0);
        int count = (int) call.longParam("count", 20);
        JSONArray users = new JSONArray();
        for (int i = offset; i < ids.length() && i < offset + count; i++) {
            JSONObject u = user(s, ids.getLong(i));
            if (u != null) {
                users.put(profileUser(u, me));
            }
        }
        return Answer.success(new JSONObject().put("users", users).put("total_cnt", ids.length())
                .put("has_more", offset + count < ids.length()));
    }

    /**
     * The following list as NewConcernUserListManager reads it: a top-level data array (avatar as
     * icon), has_more and the cursor, count from offset; user_id, else the signed-in user.
     */
    private static Answer concernList(AppServer s, Call call) throws JSONException {
        JSONObject me = sessionUser(s, call);
        JSONObject owner = user(s, call.longParam("user_id", me == null ? 0 : me.getLong("user_id")));
        if (owner == null) {
            return error("session_expired", 105, "未登录");
        }
        JSONArray ids = owner.getJSONArray("followings");
        int offset = (int) call.longParam("offset", 0);
        int count = (int) call.longParam("count", 20);
        JSONArray users = new JSONArray();
        for (int i = offset; i < ids.length() && i < offset + count; i++) {
            JSONObject u = user(s, ids.getLong(i));
            if (u != null) {
                users.put(profileUser(u, me).put("icon", u.optString("avatar_url")));
            }
        }
        return Answer.json(new JSONObject().put("message", "success").put("data", users)
                .put("has_more", offset + count < ids.length()).put("cursor", String.valueOf(offset + users.length())));
    }

    /** The bytes of a multipart/form-data body's (first) file part, empty when there is none. */
    private static byte[] filePart(Call call) {
        String type = call.header("Content-Type");
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b < 0) {
            return new byte[0];
        }
        String boundary = "\r\n--" + type.substring(b + 9).replace("\"", "").split(";")[0].trim();
        String body = new String(call.body, StandardCharsets.ISO_8859_1);
        int head = body.indexOf("filename=\"");
        int start = head < 0 ? -1 : body.indexOf("\r\n\r\n", head);
        int end = start < 0 ? -1 : body.indexOf(boundary, start);
        return end < 0 ? new byte[0] : body.substring(start + 4, end).getBytes(StandardCharsets.ISO_8859_1);
    }

    /** The user whose session the request carries, or null. */
    static JSONObject sessionUser(AppServer s, Call call) throws JSONException {
        String session = call.cookie("sessionid");
        long id = session == null || session.isEmpty() ? 0 : s.object("sessions").optLong(session);
        return id == 0 ? null : user(s, id);
    }

    static JSONObject user(AppServer s, long id) {
        JSONArray users = s.array("users");
        for (int i = 0; i < users.length(); i++) {
            if (users.optJSONObject(i).optLong("user_id") == id) {
                return users.optJSONObject(i);
            }
        }
        return null;
    }

    static JSONObject findBy(AppServer s, String key, String value) {
        JSONArray users = s.array("users");
        for (int i = 0; i < users.length(); i++) {
            if (value.equals(users.optJSONObject(i).optString(key))) {
                return users.optJSONObject(i);
            }
        }
        return null;
    }

    private static Answer sendCode(AppServer s, Call call) throws JSONException {
        String mobile = call.param("mobile", "");
        if (!mobile.matches("1\\d{10}")) {
            return error("error", 1001, "手机号格式不正确");
        }
        String code = String.format(Locale.US, "%04d", RANDOM.nextInt(10000));
        s.object("sms_codes").put(mobile, code);
        System.out.println("[server] sms to " + mobile + ": 验证码 " + code);
        return Answer.success(new JSONObject().put("retry_time", 60));
    }

    private static Answer quickLogin(AppServer s, Call call) throws JSONException {
        String mobile = call.param("mobile", "");
        String code = call.param("code", "");
        if (!code.equals(s.object("sms_codes").optString(mobile, null))) {
            return error("error", 1202, "验证码错误");
        }
        s.object("sms_codes").remove(mobile);
        JSONObject user = findBy(s, "mobile", mobile);
        boolean isNew = user == null;
        if (isNew) {
            JSONArray users = s.array("users");
            long id = 50000;
            for (int i = 0; i < users.length(); i++) {
                id = Math.max(id, users.optJSONObject(i).optLong("user_id"));
            }
            String name = "手机用户" + mobile.substring(7);
            user = new JSONObject().put("user_id", id + 1).put("mobile", mobile).put("name", name)
                    .put("screen_name", name).put("description", "").put("gender", 0).put("area", "")
                    .put("birthday", "").put("avatar_url", "").put("media_id", 0)
                    .put("followings", new JSONArray()).put("followers", new JSONArray());
            users.put(user);
        }
        String session = new java.math.BigInteger(128, RANDOM).toString(16);
        s.object("sessions").put(session, user.optLong("user_id"));
        return Answer.success(userInfo(user, session).put("new_user", isNew))
                .header("Set-Cookie", "sessionid=" + session + "; Domain=.example; Path=/");
    }

    /** The user as the sign-in and user info answers give it (UserInfoThread.parseUserInfo). */
    static JSONObject userInfo(JSONObject user, String session) throws JSONException {
        JSONArray connects = new JSONArray();
        String mobile = user.optString("mobile");
        if (!mobile.isEmpty()) {
            connects.put(new JSONObject().put("platform", "mobile")
                    .put("platform_screen_name", mobile.substring(0, 3) + "****" + mobile.substring(7)));
        }
        JSONArray bound = user.optJSONArray("connects");
        for (int i = 0; bound != null && i < bound.length(); i++) {
            connects.put(bound.get(i));
        }
        return new JSONObject().put("user_id", user.optLong("user_id")).put("name", user.optString("name"))
                .put("screen_name", user.optString("screen_name")).put("description", user.optString("description"))
                .put("gender", user.optInt("gender")).put("avatar_url", user.optString("avatar_url"))
                .put("media_id", user.optLong("media_id")).put("session_key", session).put("connects", connects);
    }

    /** The profile edit's audit state (UserAuditModel): the current info, nothing waiting for review. */
    private static JSONObject audit(JSONObject user) throws JSONException {
        JSONObject current = new JSONObject();
        for (String key : new String[]{"user_id", "name", "screen_name", "avatar_url", "description", "area", "birthday", "media_id"}) {
            current.put(key, user.opt(key));
        }
        current.put("gender", String.valueOf(user.optInt("gender")));
        current.put("followers_count", user.optJSONArray("followers").length());
        current.put("followings_count", user.optJSONArray("followings").length());
        return new JSONObject().put("current_info", current);
    }

    private static Answer error(String name, int code, String description) throws JSONException {
        return Answer.json(new JSONObject().put("message", "error").put("data",
                new JSONObject().put("name", name).put("error_code", code).put("description", description)));
    }
}
