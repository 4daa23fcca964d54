package com.ss.android.ui.presenter;

import android.view.View;
import android.view.ViewGroup;

import com.ss.android.ui.ViewPresenter;

/**
 * A container view of a card that shows a number of item views for its model (e.g. a grid of
 * thumbnails): item views are made as needed, reused on the next bind, and the spare ones hidden.
 */
public abstract class ContainerPresenter extends ViewPresenter {

    public abstract int getItemCount(Object model);

    public abstract View onCreateItemView(ViewGroup container);

    public abstract void onBindItemView(View itemView, int position, Object model);

    @Override
    public void bind(Object model) {
        ViewGroup container = (ViewGroup) view();
        int count = getItemCount(model);
        while (container.getChildCount() < count) {
            container.addView(onCreateItemView(container));
        }
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (i < count) {
                child.setVisibility(View.VISIBLE);
                onBindItemView(child, i, model);
            } else {
                child.setVisibility(View.GONE);
            }
        }
    }
}
