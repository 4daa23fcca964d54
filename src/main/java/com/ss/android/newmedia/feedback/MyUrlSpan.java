package com.ss.android.newmedia.feedback;

import android.text.TextPaint;
import android.text.style.URLSpan;

/**
 * A link in a feedback message: opens its URL when tapped, drawn in the link colour without an
 * underline.
 */
public class MyUrlSpan extends URLSpan {

    public MyUrlSpan(String url) {
        super(url);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }
}
