/*
 * The daily remind's material (DailyRemindService: service.example/lock_screen/material/) on the
 * server stand-in (AppServer): today's entry of data/daily_remind.json (the entries in turn, one a
 * day), its picture served from the data folder.
 */
package com.example.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.time.LocalDate;

final class DailyRemindRoutes {
    private static final String IMAGES = "/lock_screen/image/";

    private DailyRemindRoutes() {
    }

    static void register(AppServer s) {
        s.route("/lock_screen/material/", call -> {
            JSONArray materials = s.array("daily_remind");
            if (materials.length() == 0) {
                return AppServer.Answer.json(new JSONObject().put("err_no", 1).put("err_msg", "no material"));
            }
            JSONObject today = materials.getJSONObject((int) (LocalDate.now().toEpochDay() % materials.length()));
            return AppServer.Answer.json(new JSONObject().put("err_no", 0).put("data", new JSONObject()
                    .put("desc", today.getString("desc"))
                    .put("image_url", "http://service.example" + IMAGES + today.getString("image"))));
        });
        s.route(IMAGES + "*", call -> AppServer.Answer.file(
                s.file(new File(call.path.substring(IMAGES.length())).getName()), "image/png"));
    }
}
