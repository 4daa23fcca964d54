/*
 * Opens the category search screen. It supplies a CategorySearchFragment as its content and, after
 * the parent's init, logs an all_category enter event when extra JSON context is present.
 */
package com.ss.android.article.base.feature.category.activity;

import android.support.v4.app.Fragment;

import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.feature.pgc.PgcSearchActivity;
import com.ss.android.calendar.applog.MobClickCombiner;

import org.json.JSONObject;

public class CategorySearchActivity extends PgcSearchActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Fragment getFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34725, new Class[0], Fragment.class)) {
            return (Fragment) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34725, new Class[0], Fragment.class);
        }
        return new CategorySearchFragment();
    }

    @Override
    public void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 34726, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 34726, new Class[0], Void.TYPE);
            return;
        }
        super.init();
        // Runs after super.init(); with no extra JSON, no event is sent.
        if (!StringUtils.isEmpty(mGdExtJson)) {
            JSONObject jsonObject = null;
            try {
                // Malformed JSON is swallowed and leaves jsonObject null, and the event is still
                // logged, just without extra data.
                jsonObject = new JSONObject(mGdExtJson);
            } catch (Exception e) {

            }
            MobClickCombiner.onEvent(this, "all_category", "enter", 0, 0, jsonObject);
        }
    }
}
