/*
 * Plain WebView subclass with the three standard View constructors, so it can be created in code
 * or inflated from a layout, with or without a default style attribute.
 */
package com.ss.android.article.calendar.task;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class TaskWebView extends WebView {

    public TaskWebView(Context context) {
        super(context);
    }

    public TaskWebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public TaskWebView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }
}
