/*
 * Shrinks the local database caches in the background, one cache per step, in a fixed five-step
 * rotation kept in static state. Each step re-enters triggerBackgroundShrink, so one call normally
 * runs every remaining step in order. The rest time starts only after the last step, the category
 * meta cache. The guards are checked again before every step: if the app comes to the foreground
 * or the database closes, the chain stops and the next call resumes from the saved step.
 */
package com.ss.android.article.base.feature.app.db;

import android.os.Looper;

import com.bytedance.common.utility.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.app.AppData;

public class DBShrinkHelper {

    private static final long MIN_SHRINK_INTERVAL = 15 * 60 * 1000;// 15 min.

    private static final String TAG = "DBShrinkHelper";

    /**
     * Zero lets the very first call pass the interval check at once.
     */
    private static long mLastShrankTime = 0;// the last time of executing background shrink.

    /**
     * Index of the next cache to shrink, always in 0..TOTAL_STATE_COUNT-1 after the modulo below.
     */
    private static int mCurrentShrinkState = DBShrinkHelper.STATE_ARTICLE;// article, category, essay, search, category meta.

    private static final int STATE_ARTICLE = 0;

    private static final int STATE_CATEGORY = 1;

    private static final int STATE_ESSAY = 2;

    private static final int STATE_SEARCH = 3;

    private static final int STATE_CATEGORY_META = 4;

    private static final int TOTAL_STATE_COUNT = 5;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void triggerBackgroundShrink(DBHelper dbHelper) {
        // When a patch is registered in changeQuickRedirect, PatchProxy runs it instead and the
        // body is skipped. The same guard opens every method in the files below.
        if (PatchProxy.isSupport(new Object[]{dbHelper}, null, changeQuickRedirect, true, 34557,
                new Class[]{DBHelper.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{dbHelper}, null, changeQuickRedirect, true, 34557,
                    new Class[]{DBHelper.class}, void.class);
            return;
        }
        // Shrinking is deferred while the user is in the app.
        if (AppData.inst().isAppForeground()) {
            return;
        }

        // not call DBHelper methods when DB is closed, prevent re-open it.
        if (!dbHelper.isDbOpen()) {
            return;
        }

        // Placed after the cheap guards, so a foreground call from the UI thread returns quietly
        // instead of throwing.
        ensureNotMainThread();

        // avoid too frequently or once shrink too much data.
        if (System.currentTimeMillis() - mLastShrankTime > MIN_SHRINK_INTERVAL) {

            switch (mCurrentShrinkState) {
                case STATE_ARTICLE:
                    Logger.d(TAG, "Background shrinkArticleCache");
                    dbHelper.shrinkArticleCache();
                    break;
                case STATE_CATEGORY:
                    Logger.d(TAG, "Background shrinkCategoryCache");
                    dbHelper.shrinkCategoryCache();
                    break;
                case STATE_ESSAY:
                    Logger.d(TAG, "Background shrinkEssayCache");
                    dbHelper.shrinkEssayCache();
                    break;
                case STATE_SEARCH:
                    Logger.d(TAG, "Background shrinkSearchCache");
                    dbHelper.shrinkSearchCache();
                    break;
                case STATE_CATEGORY_META:
                    Logger.d(TAG, "Background shrinkCategoryMetaLocalCache");
                    dbHelper.shrinkCategoryMetaLocalCache(System.currentTimeMillis());
                    // Only the final step stamps the time, so the recursive chain keeps going
                    // through steps 0..4. The call after step 4 then finds less than 15 minutes
                    // elapsed and ends the chain.
                    mLastShrankTime = System.currentTimeMillis();
                    break;
                default:

                    break;
            }

            mCurrentShrinkState++;

            // Wraps the state, for example 4+1=5, and 5 % 5 = 0, back to the article step.
            mCurrentShrinkState %= TOTAL_STATE_COUNT;

            // Recursion rather than a loop, so the foreground and open-database guards apply to
            // every step.
            triggerBackgroundShrink(dbHelper);
        }

    }

    /**
     * throw IllegalThreadStateException if not called on non-UI thread.
     */
    private static void ensureNotMainThread() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 34558, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 34558, new Class[0], void.class);
            return;
        }
        // The check runs only when debug logging is on; in other builds a main-thread call
        // proceeds without the exception.
        if (Logger.debug() && Looper.getMainLooper() == Looper.myLooper()) {
            throw new IllegalThreadStateException("DB operation cannot be run in UI thread.");
        }
    }
}
