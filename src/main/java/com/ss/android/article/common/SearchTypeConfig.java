/*
 * Lazily caches three search settings from AppData in static fields and serves them through static
 * getters. Each getter first calls initIfNeeded. On its first run, initIfNeeded copies the style,
 * the result source and the text hint, then sets sHasInited. Later calls return the cached values
 * without asking AppData again.
 */
package com.ss.android.article.common;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;

public class SearchTypeConfig {
    public static final int ENTER_SEARCH_FROM_FEED_TOP = 1;
    public static final int SEARCH_BAR_AT_FEED_TOP = 3;
    public static final int SEARCH_ICON_AND_ADJUST_STYLE = 2;
    public static final int SEARCH_ICON_WITHOUT_ADJUST_STYLE = 1;
    public static final int SEARCH_RESULT_FROM_BAIDU = 1;
    public static final int SEARCH_RESULT_INNER_TOUTIAO = 0;
    /**
     * When a Robust patch is installed, each getter and initIfNeeded forward to PatchProxy instead
     * of running their own bodies.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Until the first getter call, the cached fields hold 0, 0 and null.
     */
    private static boolean sHasInited = false;
    private static int sSearchResultSource = 0;
    private static int sSearchStyle = 0;
    private static String sSearchTextStyle = null;

    public static void setSearchStyle(int searchStyle) {
        // Writes only the cache: if called before any getter, the first getter's initIfNeeded
        // replaces this value with AppData's.
        sSearchStyle = searchStyle;
    }

    public static int getSearchStyle() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 42494, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 42494, new Class[0], Integer.TYPE)).intValue();
        }
        initIfNeeded();
        return sSearchStyle;
    }

    public static int getTopSearchResultSource() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 42495, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 42495, new Class[0], Integer.TYPE)).intValue();
        }
        initIfNeeded();
        return sSearchResultSource;
    }

    public static String getSearchTextStyle() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 42496, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 42496, new Class[0], String.class);
        }
        initIfNeeded();
        return sSearchTextStyle;
    }

    private static void initIfNeeded() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 42497, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 42497, new Class[0], Void.TYPE);
        } else if (!sHasInited) {
            sSearchStyle = AppData.inst().getSearchStyle();
            sSearchResultSource = AppData.inst().getTopSearchResultSource();
            sSearchTextStyle = AppData.inst().getSearchBoxTextHint();
            // Set after all three fields are filled, so later calls skip the load.
            sHasInited = true;
        }
    }
}
