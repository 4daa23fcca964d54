/*
 * Places children left to right and starts a new line whenever the next child's measured width
 * exceeds the width still free on the current one. onMeasure does all the work: it measures each
 * child and writes its top-left corner into the child's FlowLayoutParams. onLayout then only
 * places children at those stored coordinates, so it relies on a preceding measure pass. With
 * alignCenter, each finished line shifts right by half its leftover width, using the shared
 * currentLine list. Both spacings come from styled attributes and are clamped to at least 0.
 */
package com.ss.android.common.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.calendar.R;

import java.util.ArrayList;

/**
 * 自动换行的layout
 */
public class WrapLineFlowLayout extends ViewGroup {
    /**
     * When PatchProxy.isSupport reports true for a method, that method returns accessDispatch's
     * result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 水平间距
     */
    protected int horizontalSpacing = 0;
    /**
     * 垂直间距
     */
    protected int verticalSpacing = 0;
    /**
     * 当前行的布局
     */
    final ArrayList<FlowLayoutParams> currentLine = new ArrayList<>();

    /**
     * 是否居中排列
     */
    protected final boolean alignCenter;

    public WrapLineFlowLayout(Context context) {
        this(context, null, 0);
    }

    public WrapLineFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /***
     *   Initializes the layout.
     */
    public WrapLineFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // defStyle is passed as the default style attribute; recycle must come after the last read
        // from the array.
        final TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.WrapLineFlowLayout, defStyle, 0);
        horizontalSpacing = a.getDimensionPixelOffset(
                R.styleable.WrapLineFlowLayout_hSpacing, 0);
        verticalSpacing = a.getDimensionPixelOffset(
                R.styleable.WrapLineFlowLayout_vSpacing, 0);
        alignCenter = a.getBoolean(
                R.styleable.WrapLineFlowLayout_alignCenter, false);
        a.recycle();
        // Negative dimensions from XML are clamped to 0.
        if (horizontalSpacing < 0) {
            horizontalSpacing = 0;
        }
        if (verticalSpacing < 0) {
            verticalSpacing = 0;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, 24432, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 24432, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);

        int paddingTop = getPaddingTop();

        int left = getPaddingLeft();
        int right;
        int bottom = paddingTop;

        // Mode 0 is UNSPECIFIED; the width then becomes 0, the usable width is at most 0, and
        // every child falls into the zero-size branch below.
        if (widthSpecMode == 0) {
            measuredWidth = 0;
        }

        // Example: width 300 with no padding gives right = 300 and the same full-line width.
        right = measuredWidth - getPaddingLeft() - getPaddingRight();
        // full content width of a line; right holds what is left of the current line
        int widthMeasureSpecLeft = right;

        // heightMax is the tallest child on the current line; bottom is that line's top edge.
        int heightMax = 0;
        int childCount = getChildCount();
        // Cleared so no params from an earlier measure pass are shifted again.
        final ArrayList<FlowLayoutParams> currentLine = this.currentLine;
        currentLine.clear();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            FlowLayoutParams lp = (FlowLayoutParams) child.getLayoutParams();

            int childWidthSpec;
            int childHeightSpec;

            // With no usable width, each child is measured as 0 by 0 and stacked at the current
            // origin, skipping all line and height bookkeeping.
            if (widthMeasureSpecLeft <= 0) {
                child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY));
                lp.left = left;
                lp.top = bottom;
                continue;
            }

            // A WRAP_CONTENT child may be as wide as a full line, not just the space left; if it
            // is wider than what remains, it wraps below.
            if (lp.width == LayoutParams.WRAP_CONTENT) {
                childWidthSpec = MeasureSpec.makeMeasureSpec(widthMeasureSpecLeft, MeasureSpec.AT_MOST);
            } else if (lp.width == LayoutParams.MATCH_PARENT) {
                // Match-parent children take exactly the space still free on the current line, or a
                // full new line when none is free.
                childWidthSpec = MeasureSpec.makeMeasureSpec(right > 0 ? right : widthMeasureSpecLeft, MeasureSpec.EXACTLY);
            } else {
                childWidthSpec = MeasureSpec.makeMeasureSpec(lp.width,
                        MeasureSpec.EXACTLY);
            }
            // WRAP_CONTENT height is unconstrained, while MATCH_PARENT height is measured as
            // exactly 0.
            if (lp.height == LayoutParams.WRAP_CONTENT) {
                childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            } else if (lp.height == LayoutParams.MATCH_PARENT) {
                childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY);
            } else {
                childHeightSpec = MeasureSpec.makeMeasureSpec(lp.height,
                        MeasureSpec.EXACTLY);
            }
            child.measure(childWidthSpec, childHeightSpec);
            // Example with width 300, no padding, spacing 10 and three children 100 wide: the
            // first two leave right = 300 - 110 - 110 = 80, so the third (100 > 80) wraps.
            // heightMax is 0 only before a line has any child, so a too-wide first child does not
            // push down an empty line.
            if (child.getMeasuredWidth() > right) {
                // 一行放不下时需要换行
                if (heightMax > 0) {
                    // 换行
                    bottom += verticalSpacing + heightMax;
                }
                // In the example right is 80, so both children of the finished line move 40 to the
                // right. right > 1 skips a line with no leftover, or an overflowing line where
                // right went negative.
                if (alignCenter && right > 1 && !currentLine.isEmpty()) {
                    int centerOffset = right / 2;
                    for (FlowLayoutParams lineLp : currentLine) {
                        lineLp.left += centerOffset;
                    }
                }
                currentLine.clear();
                right = widthMeasureSpecLeft;
                heightMax = 0;
                left = getPaddingLeft();
            }

            lp.left = left;
            lp.top = bottom;
            if (alignCenter) {
                currentLine.add(lp);
            }

            // Spacing is subtracted after every child, the last one on a line included, so the
            // leftover used for centering excludes one trailing gap. A child wider than a whole
            // line leaves right negative, so the next child wraps.
            right -= child.getMeasuredWidth() + horizontalSpacing;
            left = left + child.getMeasuredWidth() + horizontalSpacing;
            if (child.getMeasuredHeight() > heightMax) {
                heightMax = child.getMeasuredHeight();
            }

        }
        // The last line never reaches the wrap branch, so it is centered here; in the example
        // right ends at 300 - 110 = 190 and the third child shifts 95.
        if (alignCenter && right > 1 && !currentLine.isEmpty()) {
            int centerOffset = right / 2;
            for (FlowLayoutParams lineLp : currentLine) {
                lineLp.left += centerOffset;
            }
        }
        if (heightMax > 0) {
            bottom += heightMax;
        }
        // EXACTLY keeps the given height; UNSPECIFIED uses content height plus bottom padding, and
        // AT_MOST the smaller of the two.
        if (heightSpecMode == MeasureSpec.UNSPECIFIED) {
            measuredHeight = bottom + getPaddingBottom();
        } else if (heightSpecMode == MeasureSpec.AT_MOST) {
            measuredHeight = Math.min(measuredHeight, bottom + getPaddingBottom());
        }

        // Width is always the spec size, or 0 when unspecified, and never derived from the
        // children.
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (PatchProxy.isSupport(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(l), new Integer(t), new Integer(r), new Integer(b)}, this, changeQuickRedirect, false, 24433, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(l), new Integer(t), new Integer(r), new Integer(b)}, this, changeQuickRedirect, false, 24433, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // The passed bounds are ignored; each child is placed at its measured size from the
        // coordinates onMeasure saved.
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            FlowLayoutParams lp = (FlowLayoutParams) child.getLayoutParams();
            child.layout(lp.left, lp.top, lp.left + child.getMeasuredWidth(),
                    lp.top + child.getMeasuredHeight());
        }
    }

    @Override
    public LayoutParams generateDefaultLayoutParams() {
        return newDefaultLayoutParams();
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return newLayoutParams(attrs);
    }

    @Override
    public LayoutParams generateLayoutParams(LayoutParams p) {
        return newLayoutParamsFrom(p);
    }

    /**
     * Returning false for other params makes ViewGroup convert them through
     * generateLayoutParams(LayoutParams) when a child is added, so the casts in onMeasure and
     * onLayout hold.
     */
    @Override
    public boolean checkLayoutParams(LayoutParams p) {
        return p instanceof FlowLayoutParams;
    }

    public FlowLayoutParams newDefaultLayoutParams() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24434, new Class[0], FlowLayoutParams.class)) {
            return (FlowLayoutParams) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24434, new Class[0], FlowLayoutParams.class);
        }
        return new FlowLayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
    }

    public FlowLayoutParams newLayoutParams(AttributeSet attrs) {
        if (PatchProxy.isSupport(new Object[]{attrs}, this, changeQuickRedirect, false, 24435, new Class[]{AttributeSet.class}, FlowLayoutParams.class)) {
            return (FlowLayoutParams) PatchProxy.accessDispatch(new Object[]{attrs}, this, changeQuickRedirect, false, 24435, new Class[]{AttributeSet.class}, FlowLayoutParams.class);
        }
        return new FlowLayoutParams(getContext(), attrs);
    }

    public FlowLayoutParams newLayoutParamsFrom(LayoutParams p) {
        if (PatchProxy.isSupport(new Object[]{p}, this, changeQuickRedirect, false, 24436, new Class[]{LayoutParams.class}, FlowLayoutParams.class)) {
            return (FlowLayoutParams) PatchProxy.accessDispatch(new Object[]{p}, this, changeQuickRedirect, false, 24436, new Class[]{LayoutParams.class}, FlowLayoutParams.class);
        }
        // Only width and height are copied; left and top stay 0 until the next measure pass.
        return new FlowLayoutParams(p.width,
                p.height);
    }

    /**
     * Plain ViewGroup.LayoutParams plus the position that onMeasure computes; there are no
     * margins.
     */
    public static class FlowLayoutParams extends LayoutParams {
        /**
         * Offsets from this view's own left and top edges, written by onMeasure and read by
         * onLayout.
         */
        public int left;
        public int top;

        public FlowLayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public FlowLayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
