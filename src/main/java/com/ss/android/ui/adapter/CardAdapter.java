package com.ss.android.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ss.android.ui.CardPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter whose rows are cards: the subclass makes the card presenter of a row, and each
 * bind hands the row's item to it. The paged list sets the items.
 */
public abstract class CardAdapter<T> extends BaseAdapter implements IPageListAdapter<T> {

    private final List<T> mList = new ArrayList<>();

    public abstract CardPresenter onCreatePresenter(int position, ViewGroup parent);

    public void onBindPresenter(int position, CardPresenter presenter) {
        presenter.bind(getItem(position));
    }

    @Override
    public void setList(List<T> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public List<T> getList() {
        return mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        return position >= 0 && position < mList.size() ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CardPresenter presenter = convertView != null && convertView.getTag() instanceof CardPresenter
                ? (CardPresenter) convertView.getTag() : null;
        if (presenter == null) {
            presenter = onCreatePresenter(position, parent);
            presenter.view().setTag(presenter);
        }
        onBindPresenter(position, presenter);
        return presenter.view();
    }
}
