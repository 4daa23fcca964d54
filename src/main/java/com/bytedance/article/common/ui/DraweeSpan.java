package com.bytedance.article.common.ui;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;
import android.view.View;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.DraweeHolder;

/**
 * An image inside text, loaded by Fresco from its URL at a fixed size. The text view attaches
 * the span when it is shown (the load starts and the view redraws as the image comes) and
 * detaches it when it goes.
 */
public class DraweeSpan extends DynamicDrawableSpan {
    private final String mUrl;
    private final boolean mAutoPlay;
    private final int mWidth;
    private final int mHeight;
    private DraweeHolder<GenericDraweeHierarchy> mHolder;

    private DraweeSpan(Builder builder) {
        super(ALIGN_BOTTOM);
        mUrl = builder.url;
        mAutoPlay = builder.autoPlay;
        mWidth = builder.width;
        mHeight = builder.height;
    }

    @Override
    public Drawable getDrawable() {
        // Before the first attach the span still takes its place in the text, drawn empty.
        Drawable drawable = mHolder == null ? new ColorDrawable(Color.TRANSPARENT) : mHolder.getTopLevelDrawable();
        if (drawable != null) {
            drawable.setBounds(0, 0, mWidth, mHeight);
        }
        return drawable;
    }

    /** Sized by the layout given, whatever the image's own size. */
    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        if (fm != null) {
            fm.ascent = -mHeight;
            fm.descent = 0;
            fm.top = fm.ascent;
            fm.bottom = 0;
        }
        return mWidth;
    }

    /** Draws the holder's current drawable (not a cached one, which would stay the placeholder). */
    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
                     Paint paint) {
        Drawable drawable = getDrawable();
        canvas.save();
        canvas.translate(x, bottom - mHeight);
        drawable.draw(canvas);
        canvas.restore();
    }

    public void onAttach(View view) {
        if (mHolder == null) {
            mHolder = DraweeHolder.create(new GenericDraweeHierarchyBuilder(view.getResources()).build(), view.getContext());
        }
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(mUrl)
                .setAutoPlayAnimations(mAutoPlay)
                .setOldController(mHolder.getController())
                .build();
        mHolder.setController(controller);
        Drawable drawable = getDrawable();
        if (drawable != null) {
            drawable.setCallback(view);
        }
        mHolder.onAttach();
    }

    public void onDetach() {
        if (mHolder != null) {
            mHolder.onDetach();
        }
    }

    public static class Builder {
        final String url;
        final boolean autoPlay;
        int width = 100;
        int height = 100;

        public Builder(String url, boolean autoPlay) {
            this.url = url;
            this.autoPlay = autoPlay;
        }

        public Builder setLayout(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public DraweeSpan build() {
            return new DraweeSpan(this);
        }
    }
}
