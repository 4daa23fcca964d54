/*
 * The lock screen's config on the server stand-in (part of the stand-in for the app's own server,
 * see AppServer): /lockscreen/v1/config/ answers feed_params, the query the lock screen's
 * CellLoader then sends to the news feed (/api/news/feed/v46/, NewsRoutes). The query is built
 * from data/articles.json: no category (the feed's list of every article) and a count of all the
 * articles there, at most a page of 20.
 */
package com.example.server;

import org.json.JSONObject;

final class LockScreenRoutes {
    private LockScreenRoutes() {
    }

    static void register(AppServer s) {
        s.route("/lockscreen/v1/config/", call -> AppServer.Answer.success(new JSONObject().put("feed_params",
                new JSONObject().put("count", Math.min(20, s.array("articles").length())))));
    }
}
