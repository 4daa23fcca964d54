/*
 * Supplies the rows of a list of area names, each a text row with its arrow icon hidden, and hands
 * the tapped name to a registered listener. The owner sets the listener and pushes the list
 * through refreshData, after which the attached list view redraws from that list.
 */
package com.ss.android.article.base.feature.user.location;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.mine.R;

import java.util.List;

public class AreaAdapter extends BaseAdapter{

    /**
     * Held by reference and not copied; while null, getCount reports zero rows.
     */
    private List<String> data;

    /**
     * May stay null, in which case taps on rows do nothing.
     */
    AreaAdapter.OnAreaClickListener onAreaClickListener;

    public interface OnAreaClickListener {
        void onItemClick(String area);
    }

    public void setOnAreaClickListener(AreaAdapter.OnAreaClickListener onAreaClickListener) {
        this.onAreaClickListener = onAreaClickListener;
    }

    public void refreshData(List<String> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data != null ? data.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Rows carry no item object or id here; getView reads the list directly by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final String area = data.get(position);
        // A fresh row is inflated on every call; the arrow is hidden because an area is the last
        // level of the selection.
        convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_seletct, parent, false);
        TextView tvArea = (TextView) convertView.findViewById(R.id.tv_area);
        ImageView ivArrow = (ImageView) convertView.findViewById(R.id.iv_arrow);
        UIUtils.setViewVisibility(ivArrow, View.GONE);
        tvArea.setText(area);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so one set after the row was built is still
                // used.
                if (onAreaClickListener != null) {
                    onAreaClickListener.onItemClick(area);
                }
            }
        });
        return convertView;
    }
}
