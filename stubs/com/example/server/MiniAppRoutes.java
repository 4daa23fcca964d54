/*
 * The server stand-in's mini-app routes: the developer meta service's app meta and the package
 * files it names (the mini-app platform itself is not rebuilt). Data: data/miniapp/apps.json, the
 * apps by app id ({name, icon, type 1 app | 2 game, versions: {version type: {version, version_code,
 * package}}}), and each package file beside it (a .ttpkg, as PackageLoader reads it).
 *
 * GET /api/apps/meta?appid=ID&version_type=current (MetaService asks before a launch) answers
 *   {"code":0,"data":{"appid","name","icon","type","version","version_type","version_code",
 *    "packages":[{"root":"__APP__","md5":<the file's md5>,"urls":[<package URL>],"independent":false}]}}
 *   or {"code":1,"message":"invalid appid"} (an id that is not letters, digits and '_': the gold farm,
 *   EMPowerManager's, is opened by the app's scrubbed id YOUR_MINI_GAME_APP_ID),
 *   {"code":2,"message":"app not found"} (no such app or version type).
 * GET /miniapp/FILE (the package URL, https://package.miniapp.example/miniapp/FILE) answers the file.
 */
package com.example.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;

final class MiniAppRoutes {
    static final String PACKAGE_BASE = "https://package.miniapp.example/miniapp/";

    private MiniAppRoutes() {
    }

    static void register(AppServer s) {
        s.route("/api/apps/meta", call -> {
            String appId = call.param("appid", "");
            if (!appId.matches("[0-9A-Za-z_]+")) {
                return AppServer.Answer.json(new JSONObject().put("code", 1).put("message", "invalid appid"));
            }
            JSONObject app = s.object("miniapp/apps").optJSONObject(appId);
            String versionType = call.param("version_type", "current");
            JSONObject version = app == null ? null : app.getJSONObject("versions").optJSONObject(versionType);
            if (version == null) {
                return AppServer.Answer.json(new JSONObject().put("code", 2).put("message", "app not found"));
            }
            String pkg = version.getString("package");
            JSONObject main = new JSONObject().put("root", "__APP__").put("md5", md5(s.file("miniapp/" + pkg)))
                    .put("urls", new JSONArray().put(PACKAGE_BASE + pkg)).put("independent", false);
            return AppServer.Answer.json(new JSONObject().put("code", 0).put("data", new JSONObject()
                    .put("appid", appId).put("name", app.getString("name")).put("icon", app.optString("icon"))
                    .put("type", app.getInt("type")).put("version", version.getString("version"))
                    .put("version_type", versionType).put("version_code", version.getLong("version_code"))
                    .put("packages", new JSONArray().put(main))));
        });
        s.route("/miniapp/*", call -> {
            String name = call.path.substring("/miniapp/".length());
            return name.contains("/") || name.endsWith(".json")
                    ? AppServer.Answer.status(404, "no package " + name)
                    : AppServer.Answer.file(s.file("miniapp/" + name), "application/octet-stream");
        });
    }

    private static String md5(File f) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(Files.readAllBytes(f.toPath()))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
