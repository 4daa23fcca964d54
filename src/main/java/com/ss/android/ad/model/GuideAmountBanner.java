package com.ss.android.ad.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Banner model filled by parse(). Fields it does not reach keep their defaults: null, or "" for
 * packageName.
 */
public class GuideAmountBanner {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String id;
    public String title;
    public String url;
    public String downloadUrl;
    public String[] imageList;
    public String content;
    public String feedIconUrl;
    public String packageName = "";
    public String displayName;
    public String downloadText;
    public String scheme;
    public int feedType;
    public String ackClick;
    public String ackValidImpr;
    public Video video;

    public static class Video {
        public String coverImageUrl;
        public String coverAnimatedUrl;
    }

    /**
     * Returns null for null input. Otherwise it always returns an object, even after a
     * JSONException is caught.
     */
    public static GuideAmountBanner parse(JSONObject json) {
        if (PatchProxy.isSupport(new Object[]{json}, null, changeQuickRedirect, true, 33074, new Class[]{JSONObject.class}, GuideAmountBanner.class)) {
            return (GuideAmountBanner) PatchProxy.accessDispatch(new Object[]{json}, null, changeQuickRedirect, true, 33074, new Class[]{JSONObject.class}, GuideAmountBanner.class);
        } else if (json == null) {
            return null;
        } else {
            GuideAmountBanner info = new GuideAmountBanner();
            // getString and getJSONObject throw on a missing key, so parsing stops at the first
            // absent field. Every later field stays unset, and the object is still returned partly
            // filled.
            try {
                info.id = json.getString("id");
                info.title = json.getString("title");
                info.downloadUrl = json.getString("download_url");
                info.url = json.getString("url");
                info.content = json.getString("content");
                info.feedIconUrl = json.getString("feed_icon_url");
                info.ackClick = json.getString("ack_click");
                info.ackValidImpr = json.getString("ack_valid_impr");
                info.packageName = json.getString("app_pkg_name");
                info.displayName = json.getString("app_display_name");
                info.scheme = json.getString("app_scheme");
                info.downloadText = json.getString("download_text");
                JSONObject videoJson = json.getJSONObject("video");
                if (videoJson != null) {
                    info.video = new Video();
                    info.video.coverImageUrl = videoJson.getString("cover_image_url");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return info;
        }
    }
}
