package com.ss.android.topic.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a list's adapter with header and footer views that can be added and removed at any time
 * (ListView's own headers are fixed once the adapter is set). Headers come first, then the wrapped
 * adapter's items, then the footers; a change of the wrapped data refreshes the list.
 */
public class HeaderFooterAdapter extends BaseAdapter {
    private final ListAdapter mAdapter;
    private final List<View> mHeaders = new ArrayList<>();
    private final List<View> mFooters = new ArrayList<>();

    public HeaderFooterAdapter(ListAdapter adapter, List<View> headers, List<View> footers) {
        mAdapter = adapter;
        if (headers != null) {
            mHeaders.addAll(headers);
        }
        if (footers != null) {
            mFooters.addAll(footers);
        }
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }
    }

    public void addHeader(View header) {
        if (header != null && !mHeaders.contains(header)) {
            mHeaders.add(header);
            notifyDataSetChanged();
        }
    }

    public void removeHeader(View header) {
        if (mHeaders.remove(header)) {
            notifyDataSetChanged();
        }
    }

    public void addFooter(View footer) {
        addFooter(mFooters.size(), footer);
    }

    public void addFooter(int index, View footer) {
        if (footer != null && !mFooters.contains(footer)) {
            mFooters.add(Math.max(0, Math.min(index, mFooters.size())), footer);
            notifyDataSetChanged();
        }
    }

    public void removeFooter(View footer) {
        if (mFooters.remove(footer)) {
            notifyDataSetChanged();
        }
    }

    private int innerCount() {
        return mAdapter != null ? mAdapter.getCount() : 0;
    }

    @Override
    public int getCount() {
        return mHeaders.size() + innerCount() + mFooters.size();
    }

    @Override
    public Object getItem(int position) {
        int inner = position - mHeaders.size();
        if (inner < 0) {
            return mHeaders.get(position);
        }
        if (inner < innerCount()) {
            return mAdapter.getItem(inner);
        }
        return mFooters.get(inner - innerCount());
    }

    @Override
    public long getItemId(int position) {
        int inner = position - mHeaders.size();
        return inner >= 0 && inner < innerCount() ? mAdapter.getItemId(inner) : -1;
    }

    @Override
    public boolean hasStableIds() {
        return mAdapter != null && mAdapter.hasStableIds();
    }

    @Override
    public int getViewTypeCount() {
        return mAdapter != null ? mAdapter.getViewTypeCount() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        int inner = position - mHeaders.size();
        if (inner >= 0 && inner < innerCount()) {
            return mAdapter.getItemViewType(inner);
        }
        return AdapterView.ITEM_VIEW_TYPE_IGNORE;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        int inner = position - mHeaders.size();
        return inner >= 0 && inner < innerCount() && mAdapter.isEnabled(inner);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int inner = position - mHeaders.size();
        if (inner < 0) {
            return mHeaders.get(position);
        }
        if (inner < innerCount()) {
            return mAdapter.getView(inner, convertView, parent);
        }
        return mFooters.get(inner - innerCount());
    }
}
