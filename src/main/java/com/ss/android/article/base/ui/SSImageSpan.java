/*
 * ImageSpan whose constructors forward to the platform ones. Wherever a Context is taken, they
 * pass its application context instead, so a span kept in text does not hold on to the Activity
 * that created it.
 */
package com.ss.android.article.base.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.style.ImageSpan;

public class SSImageSpan extends ImageSpan {
    public SSImageSpan(Bitmap b) {
        super(b);
    }

    public SSImageSpan(Bitmap b, int verticalAlignment) {
        super(b, verticalAlignment);
    }

    public SSImageSpan(Context context, Bitmap b) {
        // context must be non-null, since getApplicationContext is called on it before super runs.
        super(context.getApplicationContext(), b);
    }

    public SSImageSpan(Context context, Bitmap b, int verticalAlignment) {
        super(context.getApplicationContext(), b, verticalAlignment);
    }

    public SSImageSpan(Drawable d) {
        // Bitmap-only and Drawable constructors involve no context and pass straight through.
        super(d);
    }

    public SSImageSpan(Drawable d, int verticalAlignment) {
        super(d, verticalAlignment);
    }

    public SSImageSpan(Drawable d, String source) {
        super(d, source);
    }

    public SSImageSpan(Drawable d, String source, int verticalAlignment) {
        super(d, source, verticalAlignment);
    }

    public SSImageSpan(Context context, Uri uri) {
        super(context.getApplicationContext(), uri);
    }

    public SSImageSpan(Context context, Uri uri, int verticalAlignment) {
        super(context.getApplicationContext(), uri, verticalAlignment);
    }

    public SSImageSpan(Context context, int resourceId) {
        super(context.getApplicationContext(), resourceId);
    }

    public SSImageSpan(Context context, int resourceId, int verticalAlignment) {
        super(context.getApplicationContext(), resourceId, verticalAlignment);
    }

}
