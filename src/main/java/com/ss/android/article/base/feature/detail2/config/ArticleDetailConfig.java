/*
 * Caches whether the detail page uses the search-style title bar: the first call to
 * isUseSearchTitleBar reads the flag from AppData and later calls return the stored value.
 */
package com.ss.android.article.base.feature.detail2.config;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;

public class ArticleDetailConfig {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static boolean mIsConfigLoaded = false;
    private static boolean mIsUseSearchTitleBar;

    /**
     * 是否使用搜索式头部
     */
    public static boolean isUseSearchTitleBar() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect,
                true, 35648, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0],
                    null, changeQuickRedirect, true, 35648, new Class[0], Boolean.TYPE)).booleanValue();
        }
        loadConfigIfNeeded();
        return mIsUseSearchTitleBar;
    }

    private static void loadConfigIfNeeded() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 35649, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 35649, new Class[0], Void.TYPE);
            return;
        }
        if (!mIsConfigLoaded) {
            // Read only on the first call; since nothing here resets mIsConfigLoaded, later
            // changes to the AppData setting are not seen while these static fields live.
            mIsUseSearchTitleBar = AppData.inst().useSearchTitleBar();
            mIsConfigLoaded = true;
        }
    }
}
