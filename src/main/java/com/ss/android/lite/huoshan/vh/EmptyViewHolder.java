/*
 * A placeholder card for the staggered feed. It inflates the same video layout as the other cards
 * but binds no data and ignores root clicks, so the inflated views stay exactly as inflated.
 */
package com.ss.android.lite.huoshan.vh;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.ss.android.article.base.feature.feedcontainer.FeedListContext;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.lite.huoshan.R;

public class EmptyViewHolder extends StaggerBaseViewHolder {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = HuoshanTabViewHolder.class.getSimpleName();
    private static final int LAYOUT_ID = R.layout.tab_huoshan_video_origin;

    public EmptyViewHolder(View view) {
        super(view);
    }

    public EmptyViewHolder(ViewGroup viewGroup, Context context, FeedListContext feedContext) {
        super(LayoutInflater.from(context).inflate(LAYOUT_ID, viewGroup, false), context, feedContext);
    }

    /**
     * Neither ref nor position is stored or shown.
     */
    @Override
    public void bindCellRef(CellRef ref, int position) {

    }

    @Override
    public void handleRootViewClick(View view) {
        // do nothing
    }
}
