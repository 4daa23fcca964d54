package com.ss.android.article.common.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Horizontal spacing for a list of cards: a left and right margin on every item, with their own
 * values for the first item's left and the last item's right.
 */
public class MarginItemDecoration extends RecyclerView.ItemDecoration {
    private final int mMarginLeft;
    private final int mMarginRight;
    private final int mFirstItemMarginLeft;
    private final int mLastItemMarginRight;

    MarginItemDecoration(Builder builder) {
        mMarginLeft = builder.marginLeft;
        mMarginRight = builder.marginRight;
        mFirstItemMarginLeft = builder.firstItemMarginLeft;
        mLastItemMarginRight = builder.lastItemMarginRight;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        outRect.left = position == 0 ? mFirstItemMarginLeft : mMarginLeft;
        outRect.right = position == count - 1 ? mLastItemMarginRight : mMarginRight;
    }

    public static class Builder {
        int marginLeft;
        int marginRight;
        int firstItemMarginLeft;
        int lastItemMarginRight;

        public Builder setMarginLeft(int margin) {
            marginLeft = margin;
            return this;
        }

        public Builder setMarginRight(int margin) {
            marginRight = margin;
            return this;
        }

        public Builder setFirstItemMarginLeft(int margin) {
            firstItemMarginLeft = margin;
            return this;
        }

        public Builder setLastItemMarginRight(int margin) {
            lastItemMarginRight = margin;
            return this;
        }

        public MarginItemDecoration build() {
            return new MarginItemDecoration(this);
        }
    }
}
