/*
 * Gives feed code a single access point to the last-read data manager. The manager is obtained
 * from LastReadDataManager.getInstance using the application's shared preferences supplied by
 * AppData.
 */
package com.ss.android.article.base.feature.feed;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.feed.presenter.LastReadDataManager;
import com.ss.android.common.app.AbsApplication;

public class FeedData {
    public static final String TAG_SUBSCRIBED = "SubscribedVideoPgcManager";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Fetches the preferences through AbsApplication.getInst() on every call, so callers need no
     * Context of their own.
     */
    public static LastReadDataManager getLastReadDataManager() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 37851, new Class[0], LastReadDataManager.class)) {
            return (LastReadDataManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 37851, new Class[0], LastReadDataManager.class);
        }
        return LastReadDataManager.getInstance(AppData.inst().getSharedPreferences(AbsApplication.getInst()));
    }
}
