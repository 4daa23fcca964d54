package com.ss.android.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.widget.AbsListView;
import android.widget.FrameLayout;

/**
 * A container whose content lists hand themselves to it (the nearest one up their parents), each
 * under a page index; the list shown at an index is the one last handed in for it.
 */
public class ScrollDownLayout extends FrameLayout {
    private final SparseArray<AbsListView> mAssociatedListViews = new SparseArray<>();

    public ScrollDownLayout(Context context) {
        super(context);
    }

    public ScrollDownLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAssociatedListView(AbsListView listView) {
        setAssociatedListView(listView, 0);
    }

    public void setAssociatedListView(AbsListView listView, int index) {
        mAssociatedListViews.put(index, listView);
    }
}
