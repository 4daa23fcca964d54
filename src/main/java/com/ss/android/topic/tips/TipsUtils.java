package com.ss.android.topic.tips;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.util.EnumMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Lays a tip over a view, in the view's parent, and takes it away again: a loading spinner for
 * TipsType.LOADING. One tip of a type per view.
 */
public class TipsUtils {
    private static final Map<View, Map<TipsType, View>> sTips = new WeakHashMap<>();

    private TipsUtils() {
    }

    public static void showTips(View anchor, TipsType type) {
        if (anchor == null || !(anchor.getParent() instanceof ViewGroup)) {
            return;
        }
        Map<TipsType, View> tips = sTips.get(anchor);
        if (tips == null) {
            tips = new EnumMap<>(TipsType.class);
            sTips.put(anchor, tips);
        }
        View tip = tips.get(type);
        if (tip == null) {
            tip = new ProgressBar(anchor.getContext());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            ((ViewGroup) anchor.getParent()).addView(tip, params);
            tips.put(type, tip);
        }
        tip.setVisibility(View.VISIBLE);
    }

    public static void hideTips(View anchor, TipsType type) {
        Map<TipsType, View> tips = anchor != null ? sTips.get(anchor) : null;
        View tip = tips != null ? tips.remove(type) : null;
        if (tip != null && tip.getParent() instanceof ViewGroup) {
            ((ViewGroup) tip.getParent()).removeView(tip);
        }
    }
}
