package com.ss.android.lockscreen.activity.lock;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ss.android.article.calendar.R;
import com.ss.android.lockscreen.LockscreenSdk;
import com.ss.android.lockscreen.LockscreenTracker;
import com.ss.android.lockscreen.activity.lock.holder.CellViewHolder;
import com.ss.android.lockscreen.activity.lock.holder.FeedViewHolder;
import com.ss.android.lockscreen.activity.lock.holder.VideoViewHolder;
import com.ss.android.lockscreen.http.data.ScreenCell;

import java.util.ArrayList;
import java.util.List;

/**
 * The lock screen's cards, one pager page each: image, title, source, a play mark on videos and a
 * "not interested" button. Tapping a card or its button goes to the listener.
 */
public class LockscreenFeedAdapter extends PagerAdapter {

    public interface OnCellActionListener {
        void onCellClick(View view, ScreenCell cell);

        void onCellDislike(View itemView, ScreenCell cell);
    }

    public interface OnDataChangedListener {
        void onDataChanged();
    }

    private final Context context;
    private final List<ScreenCell> cells = new ArrayList<>();
    private OnCellActionListener cellActionListener;
    private OnDataChangedListener dataChangedListener;

    public LockscreenFeedAdapter(Context context) {
        this.context = context;
    }

    public void setOnCellActionListener(OnCellActionListener listener) {
        cellActionListener = listener;
    }

    public void setOnDataChangedListener(OnDataChangedListener listener) {
        dataChangedListener = listener;
    }

    /** Appends the cells (those already shown are left out); the pager asks for more itself. */
    public void addCells(List<ScreenCell> newCells, boolean hasMore) {
        for (ScreenCell cell : newCells) {
            if (indexOf(cell) == -1) {
                cells.add(cell);
            }
        }
        notifyDataSetChanged();
    }

    /** Takes the cell out; returns the position the pager should show then, or -1 if it was not shown. */
    public int removeCell(ScreenCell cell) {
        int index = indexOf(cell);
        if (index == -1) {
            return -1;
        }
        cells.remove(index);
        notifyDataSetChanged();
        return Math.min(index, cells.size() - 1);
    }

    public int indexOf(ScreenCell cell) {
        for (int i = 0; cell != null && i < cells.size(); i++) {
            if (cells.get(i).groupId == cell.groupId) {
                return i;
            }
        }
        return -1;
    }

    public ScreenCell getCell(int position) {
        return position >= 0 && position < cells.size() ? cells.get(position) : null;
    }

    public int getCellCount() {
        return cells.size();
    }

    @Override
    public int getCount() {
        return cells.size();
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (dataChangedListener != null) {
            dataChangedListener.onDataChanged();
        }
    }

    @Override
    public int getItemPosition(Object object) {
        int index = cells.indexOf(((View) object).getTag(R.id.lockscreen_cell_data));
        return index == -1 ? POSITION_NONE : index;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final ScreenCell cell = cells.get(position);
        final View page = LayoutInflater.from(context).inflate(R.layout.lockscreen_feed_cell, container, false);
        CellViewHolder holder = cell.type == ScreenCell.Type.LittleVideo ? new VideoViewHolder(page) : new FeedViewHolder(page);
        page.setTag(holder);
        page.setTag(R.id.lockscreen_cell_data, cell);
        holder.titleView.setText(cell.title);
        holder.sourceView.setText(cell.source);
        holder.playIcon.setVisibility(cell.isVideo ? View.VISIBLE : View.GONE);
        LockscreenTracker.ImageLoader imageLoader = LockscreenSdk.getInstance().getImageLoader();
        if (imageLoader != null && cell.imageUrl != null && !cell.imageUrl.isEmpty()) {
            imageLoader.loadImage(context, holder.imageView, cell.imageUrl);
        }
        page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cellActionListener != null) {
                    cellActionListener.onCellClick(v, cell);
                }
            }
        });
        holder.dislikeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cellActionListener != null) {
                    cellActionListener.onCellDislike(page, cell);
                }
            }
        });
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
