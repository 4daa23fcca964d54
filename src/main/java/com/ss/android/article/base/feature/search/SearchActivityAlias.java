/*
 * Behaves as SearchActivity except when finishing: if it is the root of its task, it also starts
 * the app's launch intent so closing it opens the app.
 */
package com.ss.android.article.base.feature.search;

import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.util.ToolUtils;

public class SearchActivityAlias extends SearchActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void finish() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 39648, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 39648, new Class[0], Void.TYPE);
            return;
        }
        // When this is the last activity in its task, relaunch the app's main entry
        if (isTaskRoot()) {
            // The launch intent is fetched first and started after super.finish, with quick_launch
            // set to false.
            final Intent intent = ToolUtils.getLaunchIntentForPackage(this, getPackageName());
            super.finish();
            intent.putExtra("quick_launch", false);
            startActivity(intent);
        } else {
            super.finish();
        }
    }
}
