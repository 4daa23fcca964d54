package com.ss.android.ad.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Banner model filled by parse(). Absent keys read as ""; only a missing id leaves every field at
 * its default: null, or "" for packageName.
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
            // Only id is required: getString throws when it is missing, and the object is then
            // returned unfilled. The other keys may be absent (e.g. no app fields on a web banner).
            try {
                info.id = json.getString("id");
                info.title = json.optString("title");
                info.downloadUrl = json.optString("download_url");
                info.url = json.optString("url");
                info.content = json.optString("content");
                info.feedIconUrl = json.optString("feed_icon_url");
                info.ackClick = json.optString("ack_click");
                info.ackValidImpr = json.optString("ack_valid_impr");
                info.packageName = json.optString("app_pkg_name");
                info.displayName = json.optString("app_display_name");
                info.scheme = json.optString("app_scheme");
                info.downloadText = json.optString("download_text");
                JSONObject videoJson = json.optJSONObject("video");
                if (videoJson != null) {
                    info.video = new Video();
                    info.video.coverImageUrl = videoJson.optString("cover_image_url");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return info;
        }
    }
}
