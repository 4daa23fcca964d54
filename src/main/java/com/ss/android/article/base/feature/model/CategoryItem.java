/*
 * Describes one feed category: backend name, display name, type, URLs and UI flags. The
 * constructors chain down to the nine-argument one, filling missing ids with empty strings and
 * stick with 0, and extractFields overwrites the parsed fields from JSON. isValid accepts only the
 * image, essay, article, subscription and web types, the last one only with a web URL. Equality
 * and hashing go by categoryName alone, so two items with the same backend name count as one in
 * sets and maps. getDisplayName lets a settings value replace the screen name for the __all__
 * category.
 */
package com.ss.android.article.base.feature.model;

import android.text.TextUtils;

import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;

import org.json.JSONObject;

public class CategoryItem {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_ESSAY = 3;
    public static final int TYPE_ARTICLE = 4;
    public static final int TYPE_WEB = 5;
    public static final int TYPE_SUBSCRIPTION = 6;
    /**
     * Not among the types isValid accepts, so an item of this type fails validation.
     */
    public static final int TYPE_SHORT_VIDEO = 8;
    /**
     * The bit of flags that supportJs tests.
     */
    public static final int FLAG_JS = 1;


    public int index;
    public String description;
    public String image;
    public String categoryName; // name for the backend.
    public String screenName; // name for the display.
    public int articleType;
    public String url;
    public String categoryId;
    public String concernId;
    public boolean tip_new = false;
    public boolean default_add = false;
    public boolean hint_dot = false;
    public boolean selected = false;
    public boolean download = false;
    public boolean isLoading = false;
    public int flags;
    public String reason; // 推荐理由
    public String web_url;

    /**
     * Only the nine-argument constructor sets it; every other constructor passes 0, and
     * extractFields leaves it unchanged.
     */
    public int stick;

    public CategoryItem(String categoryId, String concernId, int type, String category, String name, String description, String image, String webUrl, int stick) {
        this.categoryId = categoryId;
        this.concernId = concernId;
        articleType = type;
        categoryName = category;
        screenName = name;
        this.description = description;
        this.image = image;
        web_url = webUrl;
        this.stick = stick;
    }

    public CategoryItem(String category, String name) {
        this(TYPE_ARTICLE, category, name, "");
    }

    public CategoryItem(String category, String name, String id) {
        this(TYPE_ARTICLE, category, name, id);
    }

    public CategoryItem(int type, String category, String name, String id) {
        // The id argument becomes concernId, not categoryId, and categoryId is set to an empty
        // string.
        this("", id, type, category, name, null, null, null);
    }

    public CategoryItem(int type, String category, String name, String description, String image, String webUrl) {
        this("", "", type, category, name, description, image, webUrl);
    }

    public CategoryItem(String categoryId, String concernId, int type, String category, String name, String description, String image, String webUrl) {
        this(categoryId, concernId, type, category, name, description, image, webUrl, 0);
    }

    public boolean isValid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39379, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39379, new Class[0], Boolean.TYPE);
        }
        // A missing backend name fails whatever the type.
        if (StringUtils.isEmpty(categoryName)) {
            return false;
        }
        switch (articleType) {
            case TYPE_IMAGE:
            case TYPE_ESSAY:
            case TYPE_ARTICLE:
                return true;
            case TYPE_WEB:
                // Web categories need a URL; e.g. type 5 with an empty web_url is invalid.
                return !StringUtils.isEmpty(web_url);
            case TYPE_SUBSCRIPTION:
                return true;
            default:
                return false;
        }
    }

    public boolean supportJs() {
        // Needs both the web type and the FLAG_JS bit; e.g. flags 3 on type 5 gives true, while
        // flags 2 gives false.
        return articleType == TYPE_WEB && (flags & FLAG_JS) > 0;
    }

    public String getDisplayName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39380, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39380, new Class[0], String.class);
        }
        // Only the __all__ category can take its name from app settings; an empty setting falls
        // back to screenName.
        if (TextUtils.equals("__all__", categoryName)) {
            String subscriptionName = AppData.inst().getAppSettings().getRecommendCategoryName();
            if (!TextUtils.isEmpty(subscriptionName)) {
                return subscriptionName;
            }
        }
        return screenName;
    }

    public void extractFields(JSONObject obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 39381, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 39381, new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }
        // Leaves index, stick and the UI flags such as selected and tip_new unchanged.
        description = obj.optString("description");
        image = obj.optString("icon");
        categoryName = obj.optString("category");
        screenName = obj.optString("name");
        url = obj.optString("url");
        web_url = obj.optString("web_url");
        articleType = obj.optInt("type");
        categoryId = obj.optString("category_id");
        concernId = obj.optString("concern_id");
        flags = obj.optInt("flags");
        reason = obj.optString("reason");
        // Any positive default_add counts as true, and 0 or a missing key gives false.
        default_add = obj.optInt("default_add") > 0 ? true : false;
    }

    @Override
    public boolean equals(Object other) {
        if (PatchProxy.isSupport(new Object[]{other}, this, changeQuickRedirect, false, 39382, new Class[]{Object.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{other}, this, changeQuickRedirect, false, 39382, new Class[]{Object.class}, Boolean.TYPE);
        }
        if (!(other instanceof CategoryItem)) {
            return false;
        }
        CategoryItem item = (CategoryItem) other;
        // Compares only categoryName, read from the other item; this matches hashCode below, which
        // hashes the same field.
        return item.categoryName.equals(categoryName);
    }

    @Override
    public int hashCode() {
        // A null name hashes to 0.
        return categoryName == null ? 0 : categoryName.hashCode();
    }
}
