/*
 * A clickable link span that opens http(s) URLs in the browser activity class registered with
 * MediaAppData, in place of the default URLSpan action. A click does nothing when the URL is
 * empty, is not http, or no browser class is set.
 */
package com.ss.android.article.base.feature.message;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.text.style.URLSpan;
import android.view.View;

import com.bytedance.article.common.utils.TTUtils;
import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.newmedia.MediaAppData;

public class HttpURLSpan extends URLSpan {
    public static ChangeQuickRedirect changeQuickRedirect;

    public HttpURLSpan(String url) {
        super(url);
    }

    /**
     * Rebuilds the span from a Parcel, using URLSpan's own constructor.
     */
    public HttpURLSpan(Parcel parcel) {
        super(parcel);
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 39219, new Class[]{View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 39219, new Class[]{View.class}, void.class);
            return;
        }
        // super.onClick is never called, so a URL that fails the checks below opens nothing at
        // all.
        String url = getURL();
        if (!StringUtils.isEmpty(url)) {
            // only http(s) links are opened, in the app's own browser
            if (TTUtils.isHttpUrl(url)) {
                Context context = view.getContext();
                Class<?> browserActivityClass = MediaAppData.inst().getBrowserActivityClass();
                if (browserActivityClass != null) {
                    Intent intent = new Intent(context, browserActivityClass);
                    // The URL travels to the browser activity as the intent's data Uri.
                    intent.setData(Uri.parse(url));
                    context.startActivity(intent);
                }
            }
        }
    }
}
