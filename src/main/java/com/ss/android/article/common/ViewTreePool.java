package com.ss.android.article.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** Hands out the view tree of a layout for a screen to set as its content. */
public class ViewTreePool {
    private static final ViewTreePool sInstance = new ViewTreePool();

    public static ViewTreePool getInstance() {
        return sInstance;
    }

    public View getViewTree(Context context, ViewGroup parent, int layoutId, boolean attachToParent) {
        return LayoutInflater.from(context).inflate(layoutId, parent, attachToParent);
    }
}
