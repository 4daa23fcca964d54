package com.ss.android.lockscreen.views.ratio;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;

import com.ss.android.article.calendar.R;

/**
 * Sizes a view by a height / width ratio given in its layout (app:ratio): with an exact width the
 * height follows from it. Without a ratio the specs pass unchanged.
 */
public class RatioUtils {

    public static class RatioParams {
        public final float ratio;

        RatioParams(float ratio) {
            this.ratio = ratio;
        }
    }

    public static RatioParams createParams(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return null;
        }
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RatioView);
        float ratio = array.getFloat(R.styleable.RatioView_ratio, 0f);
        array.recycle();
        return ratio > 0 ? new RatioParams(ratio) : null;
    }

    public static Pair<Integer, Integer> measure(RatioParams params, int widthMeasureSpec, int heightMeasureSpec) {
        if (params != null && View.MeasureSpec.getMode(widthMeasureSpec) == View.MeasureSpec.EXACTLY) {
            int height = (int) (View.MeasureSpec.getSize(widthMeasureSpec) * params.ratio);
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
        }
        return new Pair<>(widthMeasureSpec, heightMeasureSpec);
    }
}
