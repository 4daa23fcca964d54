/*
 * Lays out thumbnail children in a grid whose positions are computed in onMeasure, stored in each
 * child's LayoutParams x and y, and then applied unchanged by onLayout, so layout depends on a
 * measure pass having run first. A single child with a preset size from setSingleSize is sized by
 * ImageMeasure according to the chosen single-image UI type. Otherwise children get equal widths
 * derived from the column count and spacing, and square cells unless setItemHeight supplied a
 * fixed height. Spacing and column count come from styled attributes, and the LayoutParams
 * overrides make every child carry the position-holding subclass.
 */
package com.ss.android.article.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.R;
import com.ss.android.article.common.utils.ImageMeasure;

public class ThumbGridLayout extends ViewGroup {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Vertical and horizontal gaps in pixels between cells, read from attributes and clamped to at
     * least zero in the constructor.
     */
    private int vSpacing = 0;
    private int hSpacing = 0;
    /**
     * Configured column count; a negative attribute value is replaced with DEFAULT_COLUMN, while
     * zero is kept as is.
     */
    private int column = 0;
    public static final int DEFAULT_COLUMN = 3;

    /**
     * Target single-image size; both must be positive for onMeasure to take the single-image path.
     */
    private int singleWidth = 0;
    private int singleHeight = 0;
    /**
     * Selects which ImageMeasure update runs for a lone child; any value other than the NEW or
     * WENDA constants uses the plain updateSingleImageSpec.
     */
    private int singleUiType = SINGLE_IMAGE_UI_TYPE_OLD;

    /**
     * Fixed cell height when positive; the default of -1 makes cells square by reusing the width
     * spec.
     */
    private int itemHeight = -1;

    public static final int SINGLE_IMAGE_UI_TYPE_NEW = 0;
    public static final int SINGLE_IMAGE_UI_TYPE_OLD = 1;
    public static final int SINGLE_IMAGE_UI_TYPE_WENDA = 2;

    public ThumbGridLayout(Context context) {
        this(context, null);
    }

    public ThumbGridLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThumbGridLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ThumbGridLayout, defStyle, 0);
        vSpacing = a.getDimensionPixelOffset(R.styleable.ThumbGridLayout_thumbVSpacing, 0);
        hSpacing = a.getDimensionPixelOffset(R.styleable.ThumbGridLayout_thumbHSpacing, 0);
        column = a.getInt(R.styleable.ThumbGridLayout_thumbColumn, DEFAULT_COLUMN);
        a.recycle();

        if (vSpacing < 0)
            vSpacing = 0;

        if (hSpacing < 0)
            hSpacing = 0;

        if (column < 0)
            column = DEFAULT_COLUMN;
    }

    public void setSingleImageUiType(int type) {
        singleUiType = type;
    }

    public void setSingleSize(int width, int height) {
        singleWidth = width;
        singleHeight = height;
    }

    public void setItemHeight(int height) {
        itemHeight = height;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)},
                this, changeQuickRedirect, false, 42522, new Class[]{int.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)},
                    this, changeQuickRedirect, false, 42522, new Class[]{int.class, int.class}, void.class);
            return;
        }
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int paddingTop = getPaddingTop();
        int paddingLeft = getPaddingLeft();
        int tryColumn = column;
        int measureWidth, measureHeight;
        int itemNum = 0;

        // Cell widths are derived from the spec size, so a width with no bound cannot be laid out
        // and is rejected.
        if (widthMode == MeasureSpec.UNSPECIFIED)
            throw new IllegalArgumentException("Not support UNSPECIFIED mode in width!");

        itemNum = getChildCount();
        measureWidth = MeasureSpec.getSize(widthMeasureSpec);
        if (itemNum == 1 && singleWidth > 0 && singleHeight > 0) {
            ImageMeasure.Spec outSpec = new ImageMeasure.Spec(singleWidth, singleHeight);
            if (singleUiType == SINGLE_IMAGE_UI_TYPE_WENDA) {
                // The WENDA and NEW variants receive the horizontal space outside this view,
                // screen width minus measured width; for example, 1080 - 1000 = 80.
                ImageMeasure.updateSingleImageSpecForWD(outSpec, UIUtils.getScreenWidth(getContext()) - measureWidth);
            } else if (singleUiType == SINGLE_IMAGE_UI_TYPE_NEW) {
                ImageMeasure.updateSingleImageSpec2(outSpec, UIUtils.getScreenWidth(getContext()) - measureWidth);
            } else {
                ImageMeasure.updateSingleImageSpec(outSpec);
            }
            // The single-image height becomes the view height directly, without vertical padding,
            // and the child is measured to exactly the computed size and placed at the top-left
            // padding corner.
            measureHeight = outSpec.mHeight;
            View child = getChildAt(0);
            int width = MeasureSpec.makeMeasureSpec(outSpec.mWidth, MeasureSpec.EXACTLY);
            int height = MeasureSpec.makeMeasureSpec(outSpec.mHeight, MeasureSpec.EXACTLY);
            child.measure(width, height);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            lp.x = paddingLeft;
            lp.y = paddingTop;

        } else {
            // four items are placed in two columns, but keep the configured column width
            if (itemNum == 4)
                tryColumn = 2;
            // Width comes from the configured column, not tryColumn, and from the full spec width;
            // for example, width 300, column 3 and hSpacing 6 give (300 - 12) / 3 = 96.
            int childWidth = (measureWidth - (column - 1) * hSpacing) / column;
            int childWidthSpec = MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY);
            int childHeightSpec;
            if (itemHeight > 0) {
                childHeightSpec = MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY);
            } else {
                childHeightSpec = childWidthSpec;
            }
            // Row height is the cell height, either itemHeight or the cell width.
            measureHeight = MeasureSpec.getSize(childHeightSpec);

            int l, t;
            t = paddingTop;
            for (int i = 0; i < itemNum; i++) {
                // Row-major placement: with tryColumn 3, childWidth 96 and hSpacing 6, child 4
                // sits in column 1 (left 102 plus paddingLeft) and row 1 (top measureHeight +
                // vSpacing plus paddingTop).
                l = (i % tryColumn) * (childWidth + hSpacing) + paddingLeft;
                t = (i / tryColumn) * (measureHeight + vSpacing) + paddingTop;
                View child = getChildAt(i);
                child.measure(childWidthSpec, childHeightSpec);

                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                lp.x = l;
                lp.y = t;
            }

            // After the loop t is the top of the last row, so adding one row height and the bottom
            // padding gives the total height; with no children t stays at paddingTop and the view
            // still reserves one row.
            t += measureHeight + getPaddingBottom();
            measureHeight = t;
        }
        // The measured width is the spec size whether the mode is EXACTLY or AT_MOST.
        setMeasuredDimension(measureWidth, measureHeight);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (PatchProxy.isSupport(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(l),
                        new Integer(t), new Integer(r), new Integer(b)}, this, changeQuickRedirect, false, 42523,
                new Class[]{boolean.class, int.class, int.class, int.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(l),
                    new Integer(t), new Integer(r), new Integer(b)}, this, changeQuickRedirect, false, 42523,
                    new Class[]{boolean.class, int.class, int.class, int.class, int.class}, void.class);
            return;
        }
        int itemNum = getChildCount();
        // Positions come only from what onMeasure stored; the bounds passed in are not used.
        for (int i = 0; i < itemNum; i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            child.layout(lp.x, lp.y, lp.x + child.getMeasuredWidth(), lp.y + child.getMeasuredHeight());
        }
    }

    /**
     * Estimates cell width from the screen width rather than this view's measured width, using the
     * same formula as onMeasure.
     */
    public int getChildWidth() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42524, new Class[0], int.class)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42524,
                    new Class[0], int.class);
        }
        Context context = getContext();
        int screenWidth = UIUtils.getScreenWidth(context.getApplicationContext());
        return (screenWidth - (column - 1) * hSpacing) / column;
    }

    @Override
    public boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Returning false for other types makes the framework convert them through
        // generateLayoutParams(ViewGroup.LayoutParams), so the casts in onMeasure and onLayout
        // hold.
        return p instanceof LayoutParams;
    }

    @Override
    public LayoutParams generateDefaultLayoutParams() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42525, new Class[0],
                LayoutParams.class)) {
            return (LayoutParams) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42525,
                    new Class[0], LayoutParams.class);
        }
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        if (PatchProxy.isSupport(new Object[]{attrs}, this, changeQuickRedirect, false, 42526,
                new Class[]{AttributeSet.class}, LayoutParams.class)) {
            return (LayoutParams) PatchProxy.accessDispatch(new Object[]{attrs}, this, changeQuickRedirect, false,
                    42526, new Class[]{AttributeSet.class}, LayoutParams.class);
        }
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    public LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (PatchProxy.isSupport(new Object[]{p}, this, changeQuickRedirect, false, 42527,
                new Class[]{ViewGroup.LayoutParams.class}, LayoutParams.class)) {
            return (LayoutParams) PatchProxy.accessDispatch(new Object[]{p}, this, changeQuickRedirect, false, 42527,
                    new Class[]{ViewGroup.LayoutParams.class}, LayoutParams.class);
        }
        // Only width and height are copied; x and y start at zero until the next measure pass
        // fills them.
        return new LayoutParams(p.width, p.height);
    }

    public static class LayoutParams extends ViewGroup.LayoutParams {
        /**
         * Pixel offsets of the child's top-left corner within this view, written by onMeasure and
         * read by onLayout.
         */
        public int x, y;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
