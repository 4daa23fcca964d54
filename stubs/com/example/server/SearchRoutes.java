/*
 * The server stand-in's search suggestions (part of AppServer): /search/suggest/ answers the
 * titles in the data that hold the keyword (case ignored): articles (data/articles.json, when the
 * data folder has it), the Q&A's questions and the subscription entries; from=media asks for the
 * entries' names only. The search result page itself is a web page.
 */
package com.example.server;

import com.example.server.AppServer.Answer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

final class SearchRoutes {
    private static final int MAX = 10;

    private SearchRoutes() {
    }

    static void register(AppServer s) {
        s.route("/search/suggest/", call -> {
            String keyword = call.param("keyword", "").trim().toLowerCase(Locale.ROOT);
            Set<String> titles = new LinkedHashSet<>();
            if (!"media".equals(call.param("from", ""))) {
                if (s.file("articles.json").isFile()) {
                    Object articles = s.file("articles.json").length() > 0 ? load(s) : null;
                    JSONArray list = articles instanceof JSONArray ? (JSONArray) articles
                            : articles instanceof JSONObject ? ((JSONObject) articles).optJSONArray("articles") : null;
                    for (int i = 0; list != null && i < list.length(); i++) {
                        titles.add(list.optJSONObject(i) == null ? "" : list.optJSONObject(i).optString("title"));
                    }
                }
                JSONArray questions = WendaRoutes.questions(s);
                for (int i = 0; questions != null && i < questions.length(); i++) {
                    titles.add(questions.optJSONObject(i).optString("title"));
                }
            }
            for (JSONObject e : EntryRoutes.all(s)) {
                titles.add(e.optString("name"));
            }
            JSONArray data = new JSONArray();
            for (String title : titles) {
                if (!keyword.isEmpty() && !title.isEmpty() && title.toLowerCase(Locale.ROOT).contains(keyword)
                        && data.length() < MAX) {
                    data.put(new JSONObject().put("keyword", title));
                }
            }
            return Answer.success(data);
        });
    }

    /** The articles file, an array or an object holding "articles". */
    private static Object load(AppServer s) {
        try {
            return s.array("articles");
        } catch (ClassCastException e) {
            return s.object("articles");
        }
    }
}
