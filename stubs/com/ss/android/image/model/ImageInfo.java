/*
 * Stand-in for the maker's image SDK ImageInfo (not served by any registry), written from the
 * app's callers: an image as the API describes it ({"uri", "url", "url_list": [{"url"}], "width",
 * "height"}), with its cache key (MD5 of the first URL) and its URL list kept as JSON text.
 */
package com.ss.android.image.model;

import com.bytedance.common.utility.DigestUtils;
import com.ss.android.image.Image;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ImageInfo implements Serializable {
    public String mUri;
    public String mKey;
    /** The url_list array as JSON text. */
    public String mUrlList;
    public int mWidth;
    public int mHeight;
    public boolean mNeedAlpha;
    public boolean mIsGif;
    /** Where a tap on the image leads ("open_url"); empty when the image only shows itself. */
    public String mOpenUrl;
    public transient Image mImage;

    public ImageInfo(String uri, String urlList) {
        this(uri, urlList, 0, 0);
    }

    public ImageInfo(String uri, String urlList, int width, int height) {
        this(uri, urlList, width, height, false);
    }

    public ImageInfo(String uri, String urlList, int width, int height, boolean needAlpha) {
        mUri = uri;
        mUrlList = urlList;
        mWidth = width;
        mHeight = height;
        mNeedAlpha = needAlpha;
        mKey = DigestUtils.md5Hex(uri);
    }

    /** An image is usable when it has a uri or at least one URL. */
    public boolean isValid() {
        return (mUri != null && mUri.length() > 0) || !extractImageUrlList(null, mUrlList).isEmpty();
    }

    public String getKey() {
        return mKey;
    }

    /** The image, or null when the object names none. */
    public static ImageInfo fromJson(JSONObject json, boolean needAlpha) {
        if (json == null) {
            return null;
        }
        String uri = json.optString("uri", null);
        JSONArray urls = json.optJSONArray("url_list");
        if ((uri == null || uri.isEmpty())) {
            uri = json.optString("url", null);
        }
        if ((uri == null || uri.isEmpty()) && (urls == null || urls.length() == 0)) {
            return null;
        }
        ImageInfo info = new ImageInfo(uri, urls == null ? null : urls.toString(), json.optInt("width"),
                json.optInt("height"), needAlpha);
        info.mOpenUrl = json.optString("open_url", null);
        return info;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("uri", mUri);
            json.put("width", mWidth);
            json.put("height", mHeight);
            if (mUrlList != null) {
                json.put("url_list", new JSONArray(mUrlList));
            }
            if (mOpenUrl != null) {
                json.put("open_url", mOpenUrl);
            }
        } catch (JSONException ignored) {
            // a malformed url list is left out
        }
        return json;
    }

    /** toJson under the name the update model calls. */
    public JSONObject toJsonObj() {
        return toJson();
    }

    /** The parsed images of the array; entries that are no valid image are dropped. */
    public static List<ImageInfo> parseImageList(JSONArray array, boolean needAlpha) {
        List<ImageInfo> list = new ArrayList<>();
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            ImageInfo info = fromJson(array.optJSONObject(i), needAlpha);
            if (info != null && info.isValid()) {
                list.add(info);
            }
        }
        return list;
    }

    public static List<ImageInfo> optImageList(JSONArray array, boolean needAlpha) {
        return parseImageList(array, needAlpha);
    }

    public static List<ImageInfo> optImageList(JSONObject json, String key, boolean needAlpha) {
        return json == null ? new ArrayList<ImageInfo>() : parseImageList(json.optJSONArray(key), needAlpha);
    }

    public static JSONArray toJsonArray(List<ImageInfo> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        JSONArray array = new JSONArray();
        for (ImageInfo info : list) {
            if (info != null) {
                array.put(info.toJson());
            }
        }
        return array;
    }

    /** The URLs of a url_list JSON text, after the given uri when one is given. */
    public static List<ImageUrlInfo> extractImageUrlList(String uri, String urlList) {
        List<ImageUrlInfo> list = new ArrayList<>();
        if (uri != null && uri.startsWith("http")) {
            list.add(new ImageUrlInfo(uri));
        }
        if (urlList == null || urlList.isEmpty()) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(urlList);
            for (int i = 0; i < array.length(); i++) {
                Object item = array.opt(i);
                String url = item instanceof JSONObject ? ((JSONObject) item).optString("url", null)
                        : item instanceof String ? (String) item : null;
                if (url != null && !url.isEmpty()) {
                    list.add(new ImageUrlInfo(url));
                }
            }
        } catch (JSONException ignored) {
            // not a list: no URLs from it
        }
        return list;
    }

    /** The first URL of the image (or, when allowed, its uri if that is a URL); null if none. */
    public static String getUrlFromImageInfo(ImageInfo info, boolean uriAsFallback) {
        if (info == null) {
            return null;
        }
        List<ImageUrlInfo> urls = extractImageUrlList(null, info.mUrlList);
        if (!urls.isEmpty()) {
            return urls.get(0).mUrl;
        }
        if (uriAsFallback && info.mUri != null && info.mUri.startsWith("http")) {
            return info.mUri;
        }
        return null;
    }

    /** The Image model of the app for this info. */
    public static Image createImage(ImageInfo info) {
        if (info == null) {
            return null;
        }
        Image image = new Image();
        image.uri = info.mUri;
        image.width = info.mWidth;
        image.height = info.mHeight;
        image.url = getUrlFromImageInfo(info, true);
        List<Image.UrlItem> items = new ArrayList<>();
        for (ImageUrlInfo u : extractImageUrlList(null, info.mUrlList)) {
            Image.UrlItem item = new Image.UrlItem();
            item.url = u.mUrl;
            items.add(item);
        }
        image.url_list = items;
        return image;
    }
}
