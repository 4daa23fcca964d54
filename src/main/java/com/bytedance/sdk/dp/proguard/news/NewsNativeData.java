/*
 * Adapts a NewsItem to the public IDPNativeData interface, giving callers read-only fields, cover
 * images and an opaque extra string. Each getter forwards to the wrapped item and falls back to 0,
 * false, an empty string or null when the item is null. getDataExtra packs the item's raw feed
 * JSON, its like and favor flags and the channel category into JSON, encrypts that with the group
 * id and appends a checksum tail. NativeDataManager.onItemClick reverses these steps and reads the
 * tail as the last 16 characters, so the JSON keys and the tail format must stay in step with it.
 */
package com.bytedance.sdk.dp.proguard.news;

import android.text.TextUtils;

import com.bytedance.sdk.dp.IDPNativeData;
import com.bytedance.sdk.dp.R;
import com.bytedance.sdk.dp.proguard.model.ImageInfo2;
import com.bytedance.sdk.dp.proguard.model.NewsItem;
import com.bytedance.sdk.dp.proguard.util.Checksum;
import com.bytedance.sdk.dp.proguard.util.HashUtils;
import com.bytedance.sdk.dp.proguard.util.JsonUtils2;
import com.bytedance.sdk.dp.proguard.config.AppContextHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NewsNativeData implements IDPNativeData {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Both fields are set once in the constructor. newsItem may be null, which every getter
     * handles, and category is used only by getDataExtra.
     */
    private NewsItem newsItem;
    private String category;

    public NewsNativeData(NewsItem newsItem, String category) {
        this.newsItem = newsItem;
        this.category = category;
    }

    @Override
    public long getGroupId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25582, new Class[0], Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25582, new Class[0], Long.TYPE)).longValue();
        } else if (newsItem == null) {
            return 0;
        } else {
            return newsItem.getGroupId();
        }
    }

    @Override
    public String getTag() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25583, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25583, new Class[0], String.class);
        } else if (newsItem == null) {
            return "";
        } else {
            return newsItem.getTag();
        }
    }

    @Override
    public String getTitle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25584, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25584, new Class[0], String.class);
        } else if (newsItem == null) {
            return "";
        } else if (TextUtils.isEmpty(newsItem.getTitle())) {
            // A blank title is replaced by a localized default text, read from resources through
            // the global app context.
            return AppContextHolder.getAppContext().getString(R.string.ttdp_news_draw_video_text);
        } else {
            return newsItem.getTitle();
        }
    }

    @Override
    public String getSource() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25585, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25585, new Class[0], String.class);
        } else if (newsItem == null) {
            return "";
        } else {
            return newsItem.getSource();
        }
    }

    @Override
    public boolean isHasVideo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25586, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25586, new Class[0], Boolean.TYPE)).booleanValue();
        } else if (newsItem == null) {
            return false;
        } else {
            return newsItem.isHasVideo();
        }
    }

    @Override
    public long getVideoDuration() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25587, new Class[0], Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25587, new Class[0], Long.TYPE)).longValue();
        } else if (newsItem == null) {
            return 0;
        } else {
            return newsItem.getVideoDuration();
        }
    }

    @Override
    public long getCommentCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25588, new Class[0], Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25588, new Class[0], Long.TYPE)).longValue();
        } else if (newsItem == null) {
            return 0;
        } else {
            return newsItem.getCommentCount();
        }
    }

    @Override
    public long getCoverMode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25589, new Class[0], Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25589, new Class[0], Long.TYPE)).longValue();
        } else if (newsItem == null) {
            return 0;
        } else {
            return newsItem.getCoverMode();
        }
    }

    /**
     * Returns null when the item or its cover list is missing. Otherwise it returns a fresh list
     * built on every call, so changing it does not affect the item.
     */
    @Override
    public List<Image> getCoverImageList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25590, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25590, new Class[0], List.class);
        } else if (newsItem == null) {
            return null;
        } else {
            return buildCoverImages();
        }
    }

    /**
     * The same cell type later decides the click target: NativeDataManager opens the article page
     * for 0 and the draw video page for 49. A null item reports 0.
     */
    @Override
    public int getCellType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25591, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25591, new Class[0], Integer.TYPE)).intValue();
        } else if (newsItem == null) {
            return 0;
        } else {
            return newsItem.getCellType();
        }
    }

    @Override
    public boolean isLike() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25592, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25592, new Class[0], Boolean.TYPE)).booleanValue();
        } else if (newsItem == null) {
            return false;
        } else {
            return newsItem.isLike();
        }
    }

    @Override
    public boolean isFavor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25593, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25593, new Class[0], Boolean.TYPE)).booleanValue();
        } else if (newsItem == null) {
            return false;
        } else {
            return newsItem.isFavor();
        }
    }

    /**
     * Yields an empty string when there is no item or no raw feed JSON. onItemClick rejects such a
     * string, so those items cannot be opened by a click.
     */
    @Override
    public String getDataExtra() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25594, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25594, new Class[0], String.class);
        } else if (newsItem == null || newsItem.getFeedOriginal() == null) {
            return "";
        } else {
            JSONObject json = JsonUtils2.newObject();
            // feed_original is stored as its string form rather than as a nested object, and
            // parseNewsItem parses that string again.
            JsonUtils2.put(json, "feed_original", (Object) newsItem.getFeedOriginal().toString());
            JsonUtils2.put(json, "is_like", newsItem.isLike());
            JsonUtils2.put(json, "is_favor", newsItem.isFavor());
            JsonUtils2.put(json, "category", (Object) category);

            // The decimal group id is the encryption key. For group id 12345 the key is "12345",
            // and onItemClick must receive that same id to decrypt.
            String key = String.valueOf(newsItem.getGroupId());
            String encrypt = HashUtils.encrypt(json.toString(), key);
            String shortKey = HashUtils.buildShortKey(key);
            String checksum = Checksum.compute(shortKey);
            // The checksum tail comes last, so the parser can strip it by length and treat the
            // rest as ciphertext.
            return encrypt + checksum;
        }
    }

    /**
     * Copies each non-null ImageInfo2 into a new NativeImage, keeping source order. Null entries
     * are dropped, so a source list of three with a null in the middle yields two images.
     */
    private List<IDPNativeData.Image> buildCoverImages() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 25595, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 25595, new Class[0], List.class);
        } else if (newsItem == null || newsItem.getCoverImages() == null) {
            return null;
        } else {
            List<ImageInfo2> images = newsItem.getCoverImages();
            List<IDPNativeData.Image> result = new ArrayList<>();
            for (int i = 0; i < images.size(); i++) {
                ImageInfo2 info = images.get(i);
                if (info != null) {
                    NativeImage image = new NativeImage();
                    image.setUrl(info.getUrl());
                    image.setUri(info.getUri());
                    image.setWidth(info.getWidth());
                    image.setHeight(info.getHeight());
                    result.add(image);
                }
            }
            return result;
        }
    }
}
