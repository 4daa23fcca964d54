package com.ss.android.article.base.feature.detail.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The article detail page's web view: a ScrollWebView that the detail page inflates, or that the
 * web view pool prepares ahead of time.
 */
public class MyWebViewV9 extends ScrollWebView {

    public MyWebViewV9(Context context) {
        super(context);
    }

    public MyWebViewV9(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyWebViewV9(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
