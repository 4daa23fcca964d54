/*
 * Draws a solid divider between the items of a RecyclerView list: horizontal lines for a vertical
 * list and vertical lines for a horizontal one. getItemOffsets reserves dividerSize pixels after
 * each item, and onDraw paints the divider inside that strip by reading each child's decorated
 * bounds, so both must agree on orientation and size. The setters only store values and request no
 * redraw. Several methods first ask PatchProxy whether a hot patch replaces them.
 */
package com.bytedance.sdk.dp.proguard.decoration;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Scratch rectangle reused for each child's decorated bounds, so drawing allocates no Rect per
     * item.
     */
    private final Rect bounds = new Rect();

    /**
     * Holds LinearLayoutManager.HORIZONTAL or VERTICAL; if the constructor receives any other
     * value it keeps the int default 0, which is HORIZONTAL.
     */
    private int orientation;

    private Drawable divider;
    private int dividerSize;
    /**
     * drawTop adds a divider at the leading edge of the first visible child; drawBottom lets the
     * loops include the last child, which otherwise gets none.
     */
    private boolean drawTop = false;
    private boolean drawBottom = false;

    /**
     * Horizontal insets for the dividers of a vertical list; 0 means use the parent's padding, or
     * the edge when padding does not clip. Only drawVertical reads them.
     */
    private int leftOffset;
    private int rightOffset;

    public DividerItemDecoration(int orientation) {
        setOrientation(orientation);
        dividerSize = 1;
        divider = new ColorDrawable(Color.parseColor("#000000"));
    }

    public void setOrientation(int orientation) {
        // Any other value is ignored and the current orientation is kept.
        if (orientation != LinearLayoutManager.HORIZONTAL && orientation != LinearLayoutManager.VERTICAL) {
            return;
        }
        this.orientation = orientation;
    }

    public void setDividerColor(@ColorInt int color) {
        // If a hot patch is registered for this method, PatchProxy runs it in place of the body
        // below; the same check opens the other patched methods.
        if (PatchProxy.isSupport(new Object[]{color}, this, changeQuickRedirect, false, 22621, new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{color}, this, changeQuickRedirect, false, 22621, new Class[]{int.class}, void.class);
        } else {
            divider = new ColorDrawable(color);
        }
    }

    public void setDividerSize(int size) {
        dividerSize = size;
    }

    public void setLeftOffset(int offset) {
        leftOffset = offset;
    }

    public void setRightOffset(int offset) {
        rightOffset = offset;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        ChangeQuickRedirect changeQuickRedirect = DividerItemDecoration.changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{c, parent, state}, this, changeQuickRedirect, false, 22622, new Class[]{Canvas.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{c, parent, state}, this, changeQuickRedirect, false, 22622, new Class[]{Canvas.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE);
            return;
        }
        // Without a layout manager there are no decorated bounds to measure, and without a
        // drawable nothing can be painted.
        if (parent.getLayoutManager() == null || divider == null) {
            return;
        }
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawVertical(c, parent);

        } else {
            drawHorizontal(c, parent);
        }
    }

    /**
     * Draws the dividers between the items of a vertical list.
     *
     * @param c      the canvas
     * @param parent the RecyclerView
     */
    private void drawVertical(Canvas c, RecyclerView parent) {
        if (PatchProxy.isSupport(new Object[]{c, parent}, this, changeQuickRedirect, false, 22623, new Class[]{Canvas.class, RecyclerView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{c, parent}, this, changeQuickRedirect, false, 22623, new Class[]{Canvas.class, RecyclerView.class}, Void.TYPE);
            return;
        }
        // Returning before save keeps the save/restore pair balanced.
        if (parent.getChildCount() == 0) {
            return;
        }
        c.save();
        final int left;
        final int right;
        // With clipToPadding the dividers are inset and clipped to the padded area; e.g. width
        // 1080, paddingRight 24 and rightOffset 0 give right 1056, while rightOffset 40 gives
        // 1040.
        if (parent.getClipToPadding()) {
            left = leftOffset == 0 ? parent.getPaddingLeft() : leftOffset;
            right = parent.getWidth() - (rightOffset == 0 ? parent.getPaddingRight() : rightOffset);
            c.clipRect(left, parent.getPaddingTop(), right,
                    parent.getHeight() - parent.getPaddingBottom());
        } else {
            left = leftOffset == 0 ? 0 : leftOffset;
            right = parent.getWidth() - (rightOffset == 0 ? 0 : rightOffset);
        }
        final int childCount = parent.getChildCount();
        if (drawTop) {
            View child = parent.getChildAt(0);
            parent.getDecoratedBoundsWithMargins(child, bounds);
            // Adding the translation makes the divider follow a child that an animation is moving.
            final int top = bounds.top + Math.round(child.getTranslationY());
            final int bottom = top + dividerSize;
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
        // With drawBottom false, 5 visible children yield 4 dividers, one under each child except
        // the last.
        for (int i = 0; i < (drawBottom ? childCount : childCount - 1); i++) {
            final View child = parent.getChildAt(i);
            parent.getDecoratedBoundsWithMargins(child, bounds);
            final int bottom = bounds.bottom + Math.round(child.getTranslationY());
            // The divider fills the last dividerSize pixels of the decorated bounds, the strip
            // that getItemOffsets reserved below the item.
            final int top = bottom - dividerSize;
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
        c.restore();
    }

    /**
     * Draws the dividers between the items of a horizontal list.
     *
     * @param c      the canvas
     * @param parent the RecyclerView
     */
    private void drawHorizontal(Canvas c, RecyclerView parent) {
        if (PatchProxy.isSupport(new Object[]{c, parent}, this, changeQuickRedirect, false, 22624, new Class[]{Canvas.class, RecyclerView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{c, parent}, this, changeQuickRedirect, false, 22624, new Class[]{Canvas.class, RecyclerView.class}, Void.TYPE);
            return;
        }
        if (parent.getChildCount() == 0) {
            return;
        }
        c.save();
        final int top;
        final int bottom;
        // Unlike drawVertical, the span across the list comes only from padding; leftOffset and
        // rightOffset are not applied here.
        if (parent.getClipToPadding()) {
            top = parent.getPaddingTop();
            bottom = parent.getHeight() - parent.getPaddingBottom();
            c.clipRect(parent.getPaddingLeft(), top,
                    parent.getWidth() - parent.getPaddingRight(), bottom);
        } else {
            top = 0;
            bottom = parent.getHeight();
        }
        final int childCount = parent.getChildCount();
        if (drawTop) {
            View child = parent.getChildAt(0);
            // Here the bounds come from the layout manager, and the leading divider covers the
            // first dividerSize pixels of the first child's bounds.
            parent.getLayoutManager().getDecoratedBoundsWithMargins(child, bounds);
            final int left = bounds.left + Math.round(child.getTranslationX());
            final int right = left + dividerSize;
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
        for (int i = 0; i < (drawBottom ? childCount : childCount - 1); i++) {
            final View child = parent.getChildAt(i);
            parent.getLayoutManager().getDecoratedBoundsWithMargins(child, bounds);
            final int right = bounds.right + Math.round(child.getTranslationX());
            // The divider fills the rightmost dividerSize pixels, the strip that getItemOffsets
            // reserved after the item.
            final int left = right - dividerSize;
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
        c.restore();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (PatchProxy.isSupport(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, false, 22625, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, false, 22625, new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class}, Void.TYPE);
            return;
        }
        // No drawable means no space is reserved either.
        if (divider == null) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        if (orientation == LinearLayoutManager.VERTICAL) {
            // Space is reserved after every item, the last one included, even when drawBottom
            // leaves it unpainted; e.g. dividerSize 2 adds 2 pixels below each row.
            outRect.set(0, 0, 0, dividerSize);
        } else {
            outRect.set(0, 0, dividerSize, 0);
        }
    }
}
