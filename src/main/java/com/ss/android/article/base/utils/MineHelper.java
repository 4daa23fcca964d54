/*
 * Opens the settings activity named by a string class name, adding the tag as a "tag" extra only
 * when it is non-empty; a null context does nothing.
 */
package com.ss.android.article.base.utils;

import android.content.Context;
import android.content.Intent;

import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MineHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void startBaseSettingActivity(Context context, String tag) {
        if (PatchProxy.isSupport(new Object[]{context, tag}, null, changeQuickRedirect, true, 41939, new Class[]{Context.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, tag}, null, changeQuickRedirect, true, 41939, new Class[]{Context.class, String.class}, Void.TYPE);
        } else if (context != null) {
            Intent intent = new Intent();
            // setClassName with a Context looks up the class in that context's package, so the
            // activity must belong to the same application.
            intent.setClassName(context, "com.ss.android.mine.BaseSettingActivity");
            if (!StringUtils.isEmpty(tag)) {
                intent.putExtra("tag", tag);
            }
            context.startActivity(intent);
        }
    }
}
