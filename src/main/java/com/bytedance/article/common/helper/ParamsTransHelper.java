/*
 * Keeps one shared instance and a static WeakValueMap, so code can store an object under a string
 * key and read it back elsewhere. getInstance must run before any other method, because it creates
 * the map on its first call. putParams writes an entry, getParams reads it and leaves it in place,
 * and getAndRemoveParams reads it and then deletes it. Each method first forwards to a Robust
 * patch when one is present.
 */
package com.bytedance.article.common.helper;

import com.bytedance.common.utility.collection.WeakValueMap;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ParamsTransHelper {
    /**
     * Key names offered to callers. The put and get methods accept any string, so these names are
     * not enforced.
     */
    public static final String ARTICLE_DETAIL_INFO = "article_detail_info";
    public static final String COMMENT_DETAIL_INFO = "comment_detail_info";
    public static final String COMMENT_ITEM_FROM_ARTICLE_DETAIL = "comment_item_from_article_detail";
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String UPDATE_COMMENT_BEFORE_VERIFY = "update_comment_before_verify";
    /**
     * This field is static but is assigned only inside getInstance, so it stays null until that
     * first call.
     */
    static WeakValueMap mWeakValueMap;
    private static ParamsTransHelper sInstance;

    private ParamsTransHelper() {
    }

    public static ParamsTransHelper getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 830, new Class[0], ParamsTransHelper.class)) {
            return (ParamsTransHelper) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 830, new Class[0], ParamsTransHelper.class);
        }
        // The map is created together with the instance, so later calls reuse both and keep the
        // earlier entries.
        if (sInstance == null) {
            sInstance = new ParamsTransHelper();
            mWeakValueMap = new WeakValueMap();
        }
        return sInstance;
    }

    public void putParams(String key, Object obj) {
        if (PatchProxy.isSupport(new Object[]{key, obj}, this, changeQuickRedirect, false, 831, new Class[]{String.class, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key, obj}, this, changeQuickRedirect, false, 831, new Class[]{String.class, Object.class}, Void.TYPE);
            return;
        }
        mWeakValueMap.put(key, obj);
    }

    public Object getParams(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, 832, new Class[]{String.class}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, 832, new Class[]{String.class}, Object.class);
        }
        return mWeakValueMap.get(key);
    }

    public Object getAndRemoveParams(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, 833, new Class[]{String.class}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, 833, new Class[]{String.class}, Object.class);
        }
        Object value = mWeakValueMap.get(key);
        // Because the entry is removed after the read, a second call with the same key no longer
        // finds the value that the first call returned.
        mWeakValueMap.remove(key);
        return value;
    }
}
