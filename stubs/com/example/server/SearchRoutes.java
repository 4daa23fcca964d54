/*
 * The server stand-in's search suggestions (part of AppServer): /search/suggest/ answers the
 * titles in the data that hold the keyword (case ignored): articles (data/articles.json, when the
 * data folder has it), the Q&A's questions and the subscription entries; from=media asks for the
 * entries' names only. /search/ is the search result page, a plain web page of the same titles.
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
            JSONArray data = new JSONArray();
            for (String title : titles(s, call.param("from", ""), keyword)) {
                if (data.length() < MAX) {
                    data.put(new JSONObject().put("keyword", title));
                }
            }
            return Answer.success(data);
        });
        s.route("/search/", call -> {
            String keyword = call.param("keyword", "").trim();
            StringBuilder page = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                    .append(escape(keyword)).append(" - 搜索</title></head><body><ul>");
            Set<String> found = titles(s, call.param("from", ""), keyword.toLowerCase(Locale.ROOT));
            for (String title : found) {
                page.append("<li>").append(escape(title)).append("</li>");
            }
            page.append("</ul>").append(found.isEmpty() ? "<p>没有找到相关内容</p>" : "").append("</body></html>");
            return Answer.html(page.toString());
        });
    }

    /** The titles in the data that hold the keyword: articles and questions, or for media the entries' names. */
    private static Set<String> titles(AppServer s, String from, String keyword) {
        Set<String> titles = new LinkedHashSet<>();
        if (!"media".equals(from)) {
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
        titles.removeIf(title -> keyword.isEmpty() || title.isEmpty() || !title.toLowerCase(Locale.ROOT).contains(keyword));
        return titles;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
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
