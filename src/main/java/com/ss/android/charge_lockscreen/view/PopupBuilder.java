package com.ss.android.charge_lockscreen.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A small menu dropped below an anchor view: an arrow image on top, then one line per item.
 * Offsets and width are in dp. Tapping an item closes the menu and tells the item's listener.
 */
public class PopupBuilder {
    private int mOffsetX;
    private int mOffsetY;
    private int mWidth;
    private View mAnchor;
    private int mArrowDrawable;
    private final List<PopupItem> mItems = new ArrayList<>();

    public interface PopupItemListener {
        void onItemClick();
    }

    public static class PopupItem {
        final int textRes;
        final PopupItemListener listener;

        public PopupItem(int textRes, PopupItemListener listener) {
            this.textRes = textRes;
            this.listener = listener;
        }
    }

    public PopupBuilder setOffsetX(int offsetX) {
        mOffsetX = offsetX;
        return this;
    }

    public PopupBuilder setOffsetY(int offsetY) {
        mOffsetY = offsetY;
        return this;
    }

    public PopupBuilder setWidth(int width) {
        mWidth = width;
        return this;
    }

    public PopupBuilder setAnchor(View anchor) {
        mAnchor = anchor;
        return this;
    }

    public PopupBuilder setArrowDrawable(int arrowDrawable) {
        mArrowDrawable = arrowDrawable;
        return this;
    }

    public PopupBuilder addItem(PopupItem item) {
        mItems.add(item);
        return this;
    }

    public PopupWindow show() {
        if (mAnchor == null) {
            return null;
        }
        Context context = mAnchor.getContext();
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        if (mArrowDrawable != 0) {
            ImageView arrow = new ImageView(context);
            arrow.setImageResource(mArrowDrawable);
            LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            arrowParams.gravity = Gravity.RIGHT;
            content.addView(arrow, arrowParams);
        }
        final PopupWindow window = new PopupWindow(content, (int) (mWidth * density), LinearLayout.LayoutParams.WRAP_CONTENT, true);
        for (final PopupItem item : mItems) {
            TextView text = new TextView(context);
            text.setText(item.textRes);
            text.setTextColor(Color.BLACK);
            text.setBackgroundColor(Color.WHITE);
            int pad = (int) (10 * density);
            text.setPadding(pad, pad, pad, pad);
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    window.dismiss();
                    if (item.listener != null) {
                        item.listener.onItemClick();
                    }
                }
            });
            content.addView(text);
        }
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setOutsideTouchable(true);
        window.showAsDropDown(mAnchor, (int) (mOffsetX * density), (int) (mOffsetY * density));
        return window;
    }
}
