/*
 * Dispatches a clicked Link by its type: a url gets an http scheme if it lacks one and is opened
 * through AppUtil.startAdsAppActivity, and an email address becomes the recipient of a send intent
 * shown in a chooser. Each public method first asks PatchProxy.isSupport whether
 * changeQuickRedirect takes the call; if so, accessDispatch runs and the body is skipped.
 */
package com.ss.android.article.base.utils.link;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.newmedia.util.AppUtil;

import java.util.Locale;

/**
 * Default handling of clicked links: opens urls and sends emails.
 */
public class DefaultLinkClickListener implements LinkClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Strong reference used both to open urls and to start the email chooser, held for the
     * listener's lifetime.
     */
    private final Context mContext;

    public DefaultLinkClickListener(Context context) {
        mContext = context;
    }

    @Override
    public void onClick(Link link) {
        if (PatchProxy.isSupport(new Object[]{link}, this, changeQuickRedirect, false, 42084, new Class[]{Link.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{link}, this, changeQuickRedirect, false, 42084, new Class[]{Link.class}, Void.TYPE);
        } else if (link != null && !TextUtils.isEmpty(link.mText)) {
            // A null link or one with empty text is ignored; TYPE_SS_LOCAL and any other type
            // reach default and do nothing.
            switch (link.mType) {
                case Link.TYPE_URL:
                    onClickUrl(link);
                    break;
                case Link.TYPE_EMAIL:
                    onClickEmail(link);
                    break;
                default:
                    break;
            }
        }
    }

    public void onClickUrl(Link link) {
        if (PatchProxy.isSupport(new Object[]{link}, this, changeQuickRedirect, false, 42085, new Class[]{Link.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{link}, this, changeQuickRedirect, false, 42085, new Class[]{Link.class}, Void.TYPE);
            return;
        }
        // The Locale.ENGLISH lowercasing makes the prefix check case-insensitive. Of what gets
        // opened only the scheme is lowercased, as the http check of startAdsAppActivity is
        // case-sensitive; the rest is kept as written.
        String url = link.mText;
        String lowerUrl = url.toLowerCase(Locale.ENGLISH);
        int schemeEnd = url.indexOf("://");
        if (!lowerUrl.startsWith("http") && !lowerUrl.startsWith("rtsp")) {
            url = "http://" + url;
        } else if (schemeEnd > 0) {
            url = url.substring(0, schemeEnd).toLowerCase(Locale.ENGLISH) + url.substring(schemeEnd);
        }
        AppUtil.startAdsAppActivity(mContext, url);
    }

    public void onClickEmail(Link link) {
        if (PatchProxy.isSupport(new Object[]{link}, this, changeQuickRedirect, false, 42086, new Class[]{Link.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{link}, this, changeQuickRedirect, false, 42086, new Class[]{Link.class}, Void.TYPE);
            return;
        }
        // EXTRA_EMAIL takes an array of recipients, here the single matched address, and the
        // chooser lets the user pick the app that sends it.
        Intent email = new Intent(Intent.ACTION_SEND);

        email.setType("text/html");
        email.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{link.mText});
        mContext.startActivity(Intent.createChooser(email, "Send Email"));
    }
}
