package com.tt.miniapp.favorite;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The guide that asks the user to add the mini app to the favorites: a line of text over the
 * activity's content, at its top ("tip") or its bottom ("bar"), until it is tapped or dismissed.
 */
public final class FavoriteGuideWidget {
    private static final List<View> SHOWN = new ArrayList<>();

    private FavoriteGuideWidget() {
    }

    /** Shows the guide on the activity; call on the main thread. */
    public static void show(Activity activity, String type, String content) {
        TextView guide = new TextView(activity);
        guide.setText(content);
        guide.setTextColor(0xFFFFFFFF);
        guide.setBackgroundColor(0xCC222222);
        int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
        guide.setPadding(padding, padding, padding, padding);
        guide.setOnClickListener(v -> dismiss(v));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, "bar".equals(type) ? Gravity.BOTTOM : Gravity.TOP);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(guide, params);
        SHOWN.add(guide);
    }

    private static void dismiss(View guide) {
        if (guide.getParent() instanceof ViewGroup) {
            ((ViewGroup) guide.getParent()).removeView(guide);
        }
        SHOWN.remove(guide);
    }

    /** Takes every guide off the screen; call on the main thread. */
    public static void dismissAllFavoriteGuide() {
        for (View guide : new ArrayList<>(SHOWN)) {
            dismiss(guide);
        }
    }
}
