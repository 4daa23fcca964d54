package com.ss.android.newmedia.feedback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One message of the feedback conversation (the user's, the service's, or the service's default
 * tip, type 2), as the feedback list API sends it and the local table keeps it.
 */
public class FeedbackItem {

    /** A link inside content: url over the characters [start, start + length). */
    public static class FeedbackLink {
        public String url;
        public int start;
        public int length;
    }

    public long item_id;
    /** 0: written by the user; 1: a new answer of the service; 2: the service's tip. */
    public int type;
    public String content;
    /** Seconds. */
    public long timestamp;
    public String avatar_url;
    public String image_url;
    public int width;
    public int height;
    public List<FeedbackLink> feedbackLinks;

    public FeedbackItem(long id) {
        item_id = id;
    }

    public void extractFields(JSONObject json) {
        content = json.optString("content");
        timestamp = json.optLong("pub_date");
        type = json.optInt("type");
        avatar_url = json.optString("avatar_url");
        image_url = json.optString("image_url");
        width = json.optInt("image_width");
        height = json.optInt("image_height");
        feedbackLinks = parseLinks(json.optJSONArray("links"));
    }

    static List<FeedbackLink> parseLinks(JSONArray array) {
        if (array == null) {
            return null;
        }
        List<FeedbackLink> links = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            if (o == null || o.optString("url").isEmpty()) {
                continue;
            }
            FeedbackLink link = new FeedbackLink();
            link.url = o.optString("url");
            link.start = o.optInt("start");
            link.length = o.optInt("length");
            links.add(link);
        }
        return links;
    }

    JSONArray linksToJson() {
        JSONArray array = new JSONArray();
        if (feedbackLinks != null) {
            for (FeedbackLink link : feedbackLinks) {
                JSONObject o = new JSONObject();
                try {
                    o.put("url", link.url);
                    o.put("start", link.start);
                    o.put("length", link.length);
                } catch (org.json.JSONException ignored) {
                }
                array.put(o);
            }
        }
        return array;
    }
}
