/*
 * Static helpers for the web bridge. handleSchema passes a URI to a TTAndroidObject only when that
 * object says it can handle it. gotoBrowserActivity opens WithDrawActivity with the given URL.
 */
package com.ss.android.article.calendar.task;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 处理JS桥接的schema及提现页跳转
 */
public class JsBridgeUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void handleSchema(Uri uri, TTAndroidObject ttAndroidObject) {
        if (PatchProxy.isSupport(new Object[]{uri, ttAndroidObject}, null, changeQuickRedirect, true, 42310, new Class[]{Uri.class, TTAndroidObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{uri, ttAndroidObject}, null, changeQuickRedirect, true, 42310, new Class[]{Uri.class, TTAndroidObject.class}, Void.TYPE);
            return;
        }
        // A null object, or a URI the object declines, is ignored. An exception from handleUri is
        // logged under the "WebView" tag and not rethrown, so callers never see it.
        if (ttAndroidObject != null && ttAndroidObject.canHandleUri(uri)) {
            try {
                ttAndroidObject.handleUri(uri);
            } catch (Exception e) {
                Log.w("WebView", "TTAndroidObj handleUri exception: " + e);
            }
        }
    }

    public static void gotoBrowserActivity(final String path, Context context) {
        if (PatchProxy.isSupport(new Object[]{path, context}, null, changeQuickRedirect, true, 42311, new Class[]{String.class, Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{path, context}, null, changeQuickRedirect, true, 42311, new Class[]{String.class, Context.class}, Void.TYPE);
            return;
        }
        try {
            // The URL travels as the "webUrl" extra. Any exception while building or starting the
            // intent is printed and swallowed.
            Intent intent = new Intent(context, WithDrawActivity.class);
            intent.putExtra("webUrl", path);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
