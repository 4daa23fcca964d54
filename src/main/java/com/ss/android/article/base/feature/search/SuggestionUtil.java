/*
 * Fetches keyword suggestions for a prefix from the search suggestion endpoint and returns them as
 * a list of strings. The adapter calls it from its filter's worker thread. An empty prefix, an
 * empty response, a message other than "success" or any exception all yield an empty or partial
 * list, never null.
 */
package com.ss.android.article.base.feature.search;

import com.bytedance.common.utility.StringUtils;
import com.ss.android.article.base.feature.app.constant.Constants;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.common.util.UrlBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Util for access search suggestion api
 */
public class SuggestionUtil {

    public static List<String> getSuggestion(String prefix, int mode) {
        return requestSearchSuggestionApi(prefix, mode);
    }

    public static List<String> requestSearchSuggestionApi(String prefix, int mode) {
        List<String> suggestionList = new ArrayList<String>();
        // An empty prefix returns an empty list without any request.
        if (StringUtils.isEmpty(prefix)) {
            return suggestionList;
        }
        try {
            UrlBuilder builder = new UrlBuilder(Constants.SEARCH_SUGGESTION_URL);
            builder.addParam("keyword", prefix);
            // mode 2 requests media suggestions
            if (mode == 2) {
                builder.addParam("from", "media");
            }
            final String response = NetworkUtils.executeGet(-1,
                    builder.build());
            if (StringUtils.isEmpty(response)) {
                return suggestionList;
            }
            JSONObject jsonObj = new JSONObject(response);
            // getString throws if "message" is missing; the catch below then returns an empty
            // list.
            final String message = jsonObj.getString("message");
            if (!"success".equals(message)) {
                return suggestionList;
            }
            JSONArray data = jsonObj.optJSONArray("data");
            // A missing "data" array yields no words.
            int length = (data != null) ? data.length() : 0;
            for (int i = 0; i < length; i++) {
                JSONObject wordObj = data.getJSONObject(i);
                // optString returns an empty string when "keyword" is absent, so empty entries can
                // appear in the list.
                final String word = wordObj.optString("keyword");
                suggestionList.add(word);
            }
        } catch (Exception e) {
            // Any failure returns whatever words were collected before it.
            e.printStackTrace();
        }
        return suggestionList;
    }
}
