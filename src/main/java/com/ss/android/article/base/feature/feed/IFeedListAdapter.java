/*
 * Feed list adapter contract: exposes the underlying BaseAdapter and raw items by position, takes
 * the ListView and display options, and through its parents receives recycled-view and lifecycle
 * callbacks.
 */
package com.ss.android.article.base.feature.feed;

import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.ss.android.common.app.LifeCycleMonitor;

public interface IFeedListAdapter extends AbsListView.RecyclerListener, LifeCycleMonitor{

    BaseAdapter getBaseAdapter();

    Object getRawItem(int position);

    void notifyDataSetChanged();

    void onDismissAnimEnd(View view);

    void setConcernId(long concerId);

    void setListView(ListView listView);

    void setShowSection(boolean showSection);
    void showFavoriteEdit(boolean bv);
}
