/*
 * The calendar page's game reminders (GetCustomEventsThread: /calendar_reminder/world_cup/get_games_data)
 * on the server stand-in (AppServer): the games of data/games.json, each dated "day" days from today
 * at its "time", sent as the JSON string the app reads from data.games.
 */
package com.example.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;

final class GameEventRoutes {
    private GameEventRoutes() {
    }

    static void register(AppServer s) {
        s.route("/calendar_reminder/world_cup/get_games_data", call -> {
            JSONArray given = s.array("games");
            JSONArray games = new JSONArray();
            for (int i = 0; i < given.length(); i++) {
                JSONObject g = given.getJSONObject(i);
                games.put(new JSONObject().put("id", i + 1).put("content", g.getString("content"))
                        .put("time", LocalDate.now().plusDays(g.optInt("day")) + " " + g.getString("time") + ":00"));
            }
            return AppServer.Answer.success(new JSONObject().put("games", games.toString()));
        });
    }
}
