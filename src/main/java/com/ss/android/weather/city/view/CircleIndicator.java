package com.ss.android.weather.city.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of dots, one per page of the weather city pager; the current page's dot is opaque.
 * drawCircle() re-reads the page count and selection (called when the city list changes).
 */
public class CircleIndicator extends View {
    private static final int DOT_COLOR = Color.WHITE;
    private static final float OTHER_ALPHA = 0.4f;
    private final List<CircleIndicatorHolder> mHolders = new ArrayList<>();
    private final float mRadius;
    private final float mGap;
    private ViewPager mViewPager;

    public CircleIndicator(Context context) {
        this(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mRadius = 3 * density;
        mGap = 6 * density;
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                drawCircle();
            }
        });
        drawCircle();
    }

    public void drawCircle() {
        mHolders.clear();
        PagerAdapter adapter = mViewPager != null ? mViewPager.getAdapter() : null;
        int count = adapter != null ? adapter.getCount() : 0;
        int current = mViewPager != null ? mViewPager.getCurrentItem() : 0;
        float diameter = mRadius * 2;
        float total = count * diameter + Math.max(count - 1, 0) * mGap;
        float startX = (getWidth() - total) / 2;
        for (int i = 0; i < count; i++) {
            CircleIndicatorHolder holder = new CircleIndicatorHolder(new ShapeDrawable(new OvalShape()));
            holder.resizeShape(diameter, diameter);
            holder.setColor(DOT_COLOR);
            holder.setAlpha(i == current ? 1f : OTHER_ALPHA);
            holder.setX(startX + i * (diameter + mGap));
            holder.setY((getHeight() - diameter) / 2);
            mHolders.add(holder);
        }
        // A single page needs no indicator.
        setVisibility(count > 1 ? VISIBLE : INVISIBLE);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        drawCircle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (CircleIndicatorHolder holder : mHolders) {
            canvas.save();
            canvas.translate(holder.getX(), holder.getY());
            ShapeDrawable shape = holder.getShape();
            shape.setBounds(0, 0, (int) holder.getWidth(), (int) holder.getHeight());
            shape.draw(canvas);
            canvas.restore();
        }
    }
}
