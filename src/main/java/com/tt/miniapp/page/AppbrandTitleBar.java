package com.tt.miniapp.page;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The navigation bar of one page: a back button (on pages that can go back), the page's title, and
 * a spinner while the page says it is loading, in the front and background colours it was given.
 */
public class AppbrandTitleBar {
    private final LinearLayout view;
    private final TextView backButton;
    private final TextView titleView;
    private final ProgressBar loadingView;
    private String title = "";
    private int frontColor = Color.BLACK;
    private int backgroundColor = Color.WHITE;
    private boolean loading;

    public AppbrandTitleBar(Context context, View.OnClickListener onBack) {
        int height = (int) (48 * context.getResources().getDisplayMetrics().density);
        view = new LinearLayout(context);
        view.setOrientation(LinearLayout.HORIZONTAL);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setMinimumHeight(height);
        backButton = new TextView(context);
        backButton.setText("<");
        backButton.setTextSize(20);
        backButton.setPadding(height / 3, 0, height / 3, 0);
        backButton.setOnClickListener(onBack);
        backButton.setVisibility(onBack == null ? View.GONE : View.VISIBLE);
        loadingView = new ProgressBar(context);
        titleView = new TextView(context);
        titleView.setTextSize(17);
        titleView.setSingleLine(true);
        titleView.setPadding(height / 4, 0, height / 4, 0);
        view.addView(backButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, height));
        view.addView(loadingView, new LinearLayout.LayoutParams(height / 2, height / 2));
        view.addView(titleView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        refresh();
    }

    public View getView() {
        return view;
    }

    public void setTitle(String title) {
        this.title = title == null ? "" : title;
        refresh();
    }

    /** Colours as "#rrggbb"; one that does not parse leaves its colour as it was. */
    public void setColors(String front, String background) {
        frontColor = parse(front, frontColor);
        backgroundColor = parse(background, backgroundColor);
        refresh();
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        refresh();
    }

    /** Shows the title, colours and loading state the bar was last given. */
    public void refresh() {
        titleView.setText(title);
        titleView.setTextColor(frontColor);
        backButton.setTextColor(frontColor);
        view.setBackgroundColor(backgroundColor);
        loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    private static int parse(String color, int fallback) {
        try {
            return color == null ? fallback : Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }
}
