/*
 * Hands out one shared SingleAppData for the app, built lazily on the first getAppData call from
 * the application instance, the download directory, the string "news", an app id and MainActivity.
 * Double-checked locking on the class, together with the volatile field, makes concurrent first
 * calls build it only once.
 */
package com.ss.android.article.calendar.app;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.SingleAppData;
import com.ss.android.article.calendar.ArticleApplication;
import com.ss.android.article.calendar.activity.MainActivity;
import com.ss.android.common.AppConsts;
import com.ss.android.newmedia.AppDataProvider;

public class AppDataProviderImpl implements AppDataProvider {

    private static volatile SingleAppData sInstance;

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public SingleAppData getAppData() {
        // When PatchProxy reports a replacement for this method, its result is returned and the
        // body below does not run.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42263, new Class[0], SingleAppData.class)) {
            return (SingleAppData) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42263, new Class[0], SingleAppData.class);
        }
        if (sInstance == null) {
            synchronized (AppDataProviderImpl.class) {
                if (sInstance == null) {
                    SingleAppData appData = new SingleAppData(ArticleApplication.getInst(), AppConsts.DOWNLOAD_DIR, "news", "YOUR_WECHAT_APP_ID", MainActivity.class);
                    // init runs before the field is assigned, so callers on the unsynchronized
                    // fast path never receive an uninitialized object.
                    appData.init(ArticleApplication.getInst());
                    sInstance = appData;
                }
            }
        }
        return sInstance;
    }

}
