package com.ss.android.lockscreen.activity.lock.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.android.article.calendar.R;

/**
 * The views of one lock-screen card, kept as the page's tag. The page transformer fades
 * {@link #maskView} over cards away from the centre.
 */
public class CellViewHolder {
    public final View itemView;
    public final ImageView imageView;
    public final ImageView playIcon;
    public final TextView titleView;
    public final TextView sourceView;
    public final View dislikeView;
    public View maskView;

    public CellViewHolder(View itemView) {
        this.itemView = itemView;
        imageView = itemView.findViewById(R.id.lockscreen_cell_image);
        playIcon = itemView.findViewById(R.id.lockscreen_cell_play);
        titleView = itemView.findViewById(R.id.lockscreen_cell_title);
        sourceView = itemView.findViewById(R.id.lockscreen_cell_source);
        dislikeView = itemView.findViewById(R.id.lockscreen_cell_dislike);
        maskView = itemView.findViewById(R.id.lockscreen_cell_mask);
    }
}
