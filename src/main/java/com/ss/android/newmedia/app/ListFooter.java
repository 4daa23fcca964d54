package com.ss.android.newmedia.app;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * The list footer (loading, more, error, sofa) under the name the feed and detail screens use.
 */
public abstract class ListFooter extends com.bytedance.article.common.ui.ListFooter {

    public ListFooter(Context context, ViewGroup parent, int layoutId) {
        super(context, parent, layoutId);
    }

    public ListFooter(View viewRoot) {
        super(viewRoot);
    }
}
