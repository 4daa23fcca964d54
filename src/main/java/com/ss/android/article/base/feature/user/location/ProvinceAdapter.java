/*
 * Supplies rows for a list of Location entries, showing each province name with an arrow only when
 * that province has areas, and reports the tapped entry to a listener. The owner sets the listener
 * and calls refreshData, which swaps the list and triggers a redraw.
 */
package com.ss.android.article.base.feature.user.location;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.android.article.base.feature.user.location.model.Location;
import com.ss.android.mine.R;

import java.util.List;

public class ProvinceAdapter extends BaseAdapter{

    /**
     * Null until refreshData is called; getCount then reports zero rows.
     */
    private List<Location> data;

    OnProvinceClickListener onProvinceClickListener;

    public interface OnProvinceClickListener {
        void onItemClick(Location location);
    }

    public void setOnProvinceClickListener(OnProvinceClickListener onProvinceClickListener) {
        this.onProvinceClickListener = onProvinceClickListener;
    }

    public void refreshData(List<Location> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data != null ? data.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount, this expects data to be set and position to be in range.
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Location location = data.get(position);
        // A new row is inflated on every call; the layout is the same one the area list uses.
        convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_seletct, parent, false);
        TextView tvArea = (TextView) convertView.findViewById(R.id.tv_area);
        ImageView ivArrow = (ImageView) convertView.findViewById(R.id.iv_arrow);
        tvArea.setText(location.province);
        // The arrow marks a province that leads to a second level: a province with areas ["A","B"]
        // shows it, while one whose list is empty or null hides it.
        if (location.areas != null && !location.areas.isEmpty()) {
            ivArrow.setVisibility(View.VISIBLE);
        } else {
            ivArrow.setVisibility(View.GONE);
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The captured Location is the one at this position when the row was built.
                if (onProvinceClickListener != null) {
                    onProvinceClickListener.onItemClick(location);
                }
            }
        });
        return convertView;
    }
}
