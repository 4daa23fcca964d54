/*
 * Lays out children in one horizontal row, giving width to the most important children first and
 * placing them left to right in a separate order. sortChildren builds two lists from the
 * children's LayoutParams: one sorted by measurePriority and one by layoutOrder. measureHorizon
 * walks the priority list from its largest key down, measuring children until the row is full, and
 * marks each measured child with FLAG_HAVE_MEASURED. onLayout then walks the layout-order list,
 * placing marked children side by side and collapsing unmarked ones to zero size. The lists must
 * be built before measuring, and the flag set during measure is what layout reads.
 */
package com.ss.android.article.base.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.R;

import java.util.ArrayList;
import java.util.List;

public class PriorityLinearLayout extends ViewGroup {
    /**
     * When PatchProxy.isSupport reports a replacement registered here for a method's id, each
     * method passes its arguments to PatchProxy.accessDispatch and returns that result instead of
     * running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final int ORI_HORIZON = 0;
    private static final int ORI_VERTICAL = 1;
    private static final int SORT_TYPE_MEASURE_PRIORITY = 0;
    private static final int SORT_TYPE_LAYOUT_ORDER = 1;

    /**
     * Never reassigned in this class, so onMeasure always takes the horizontal path.
     */
    private int mOriention = ORI_HORIZON;
    private int mGravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;

    /**
     * Ascending by measurePriority; measureHorizon reads it from the end, so children with larger
     * values claim width first.
     */
    private ArrayList<View> mMeasurePrioritySortViews = new ArrayList<View>();
    /**
     * Ascending by layoutOrder; onLayout places children left to right in this order.
     */
    private ArrayList<View> mLayoutOrderSortViews = new ArrayList<>();

    public PriorityLinearLayout(Context context) {
        super(context);
    }

    public PriorityLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PriorityLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 41654, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 41654, new Class[0], Void.TYPE);
            return;
        }
        super.onFinishInflate();
        // Both sorted lists must be filled before the first measure pass, because measure and
        // layout read only the lists, never getChildAt.
        sortChildren();
    }

    /**
     * Rebuilds both lists from the current children by binary insertion. Only onFinishInflate
     * calls it in this class, so children added or removed later, or a changed measurePriority or
     * layoutOrder, affect measure and layout only after it is called again.
     */
    public void sortChildren() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 41655, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 41655, new Class[0], Void.TYPE);
            return;
        }
        // Clearing first keeps repeated calls from holding a child twice.
        mMeasurePrioritySortViews.clear();
        mLayoutOrderSortViews.clear();
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // sort mMeasurePrioritySortViews
            mMeasurePrioritySortViews.add(
                    findInsertPosition(child, mMeasurePrioritySortViews, SORT_TYPE_MEASURE_PRIORITY), child);
            // sort mLayoutOrderSortViews
            mLayoutOrderSortViews.add(
                    findInsertPosition(child, mLayoutOrderSortViews, SORT_TYPE_LAYOUT_ORDER), child);
        }
    }

    // 利用二分查找, 找到插入的位置
    // [l, r]
    private static int findInsertPosition(View view, List<View> views, int type) {
        if (PatchProxy.isSupport(new Object[]{view, views, type}, null, changeQuickRedirect, true, 41656,
                new Class[]{View.class, List.class, Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{view, views, type}, null, changeQuickRedirect,
                    true, 41656, new Class[]{View.class, List.class, Integer.TYPE}, Integer.TYPE)).intValue();
        }
        // The first child inserted into an empty list always goes at index 0.
        if (views.size() == 0) {
            return 0;
        }
        LayoutParams params = (LayoutParams) view.getLayoutParams();
        int l = 0;
        int r = views.size() - 1;
        // A key equal to the first element's goes before it, and one equal to the last element's
        // goes after it; a tie with a middle element lands at that element's index.
        if (compare(params, (LayoutParams) views.get(l).getLayoutParams(), type) <= 0) {
            return 0;
        }
        if (compare(params, (LayoutParams) views.get(r).getLayoutParams(), type) >= 0) {
            return r + 1;
        }
        // With exactly two elements and the key strictly between them, the slot between them is
        // the answer.
        if (1 == r - l) {
            return r;
        }
        // Example: inserting key 4 into [1, 3, 5, 7] gives mid 1 (key 3, smaller), recursing on
        // [3, 5, 7] with offset 1; there mid 1 (key 5, larger) recurses on [3], which returns 1,
        // so the result is 1 + 1 = 2.
        int mid = (r - l) / 2 + l;
        int re = compare(params, (LayoutParams) views.get(mid).getLayoutParams(), type);
        if (re == 0) {
            return mid;
        } else if (re < 0) {
            // The lower half stops before mid because the key is below it; its indexes already
            // start at 0, so no offset is added.
            return findInsertPosition(view, views.subList(l, mid), type);
        } else {
            // The upper half starts at mid, so its local index is shifted by mid to index the full
            // list.
            return mid + findInsertPosition(view, views.subList(mid, r + 1), type);
        }
    }

    private static int compare(LayoutParams params1, LayoutParams params2, int type) {
        int priority1 = 0;
        int priority2 = 0;
        if (type == SORT_TYPE_MEASURE_PRIORITY) {
            priority1 = params1.measurePriority;
            priority2 = params2.measurePriority;
        } else {
            priority1 = params1.layoutOrder;
            priority2 = params2.layoutOrder;
        }
        // Positive when params1's key is larger, zero when equal; findInsertPosition uses only the
        // sign.
        return priority1 - priority2;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this,
                changeQuickRedirect, false, 41657, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)},
                    this, changeQuickRedirect, false, 41657, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else if (mOriention == ORI_HORIZON) {
            measureHorizon(widthMeasureSpec, heightMeasureSpec);
        }
    }

    private void measureHorizon(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this,
                changeQuickRedirect, false, 41658, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)},
                    this, changeQuickRedirect, false, 41658, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Only the size of the spec is used here; the mode matters later through
        // getChildMeasureSpec and resolveSize.
        int widthTotal = MeasureSpec.getSize(widthMeasureSpec);
        int widthUsed = getPaddingLeft() + getPaddingRight();
        int paddingVertical = getPaddingBottom() + getPaddingTop();
        int heightUsed = paddingVertical;

        // i runs from the highest priority down and is kept after the loop so the clearing pass
        // can start where this one stopped.
        int i = mMeasurePrioritySortViews.size() - 1;
        for (; i >= 0; i--) {
            // Stops once padding, margins and earlier children have taken the whole width.
            if (widthUsed >= widthTotal) {
                break;
            }
            View child = mMeasurePrioritySortViews.get(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // The fit test adds the declared lp.width: with widthTotal 300, padding 20 and margins
            // 10 + 10, a 100px child needs 140 <= 300 and is measured. The first child that fails
            // ends the loop, so no lower-priority child is tried even if it is narrower.
            if (lp.leftMargin + widthUsed + lp.rightMargin + lp.width > widthTotal) {
                break;
            }
            widthUsed += (lp.leftMargin + lp.rightMargin);
            // Passing widthUsed as the padding argument limits the child to the width still free
            // in the row.
            int childWidthMeasureSpec = getChildMeasureSpec(widthMeasureSpec, widthUsed, lp.width);
            int childHeightMeasureSpec = getChildMeasureSpec(heightMeasureSpec, paddingVertical + lp.topMargin + lp.bottomMargin, lp.height);
            child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
            // onLayout places only children carrying this flag.
            lp.mMeasureFlag |= LayoutParams.FLAG_HAVE_MEASURED;
            widthUsed += child.getMeasuredWidth();
            heightUsed = Math.max(child.getMeasuredHeight() + paddingVertical + lp.topMargin + lp.bottomMargin, heightUsed);
        }
        // 清除其他view的已测量标志
        for (; i >= 0; i--) {
            View v = mMeasurePrioritySortViews.get(i);
            if (v.getVisibility() != View.GONE) {
                ((LayoutParams) v.getLayoutParams()).mMeasureFlag &= ~LayoutParams.FLAG_HAVE_MEASURED;
            }
        }

        widthUsed = Math.max(widthUsed, getSuggestedMinimumWidth());
        heightUsed = Math.max(heightUsed, getSuggestedMinimumHeight());
        // resolveSize keeps the wanted size under AT_MOST limits and uses the spec size under
        // EXACTLY.
        setMeasuredDimension(resolveSize(widthUsed, widthMeasureSpec), resolveSize(heightUsed, heightMeasureSpec));
    }


    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (PatchProxy.isSupport(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(left),
                new Integer(top), new Integer(right), new Integer(bottom)}, this, changeQuickRedirect, false, 41659,
                new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(left),
                    new Integer(top), new Integer(right), new Integer(bottom)}, this, changeQuickRedirect, false,
                    41659, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE},
                    Void.TYPE);
            return;
        }
        // height spans the whole view including padding and is the basis for centering and bottom
        // alignment.
        int height = bottom - top;
        int offset = getPaddingLeft();
        int count = mLayoutOrderSortViews.size();
        for (int i = 0; i < count; i++) {
            View child = mLayoutOrderSortViews.get(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            // A child that got no width is laid out at zero size and does not advance offset, so
            // the next child takes its place.
            if ((lp.mMeasureFlag & LayoutParams.FLAG_HAVE_MEASURED) == 0) {
                child.layout(0, 0, 0, 0);
                continue;
            }
            int l = offset + lp.leftMargin;
            int t = 0;
            // gravityTop wins over gravityBottom; with neither, the child is centered in the full
            // height without regard to padding or margins, e.g. height 100 and child 40 gives t =
            // 30.
            if (lp.gravityTop) {
                t = getPaddingTop() + lp.topMargin;
            } else if (lp.gravityBottom) {
                t = height - getPaddingBottom() - lp.bottomMargin - child.getMeasuredHeight();
            } else {
                t = (height - child.getMeasuredHeight()) / 2;
            }
            child.layout(l, t, l + child.getMeasuredWidth(), t + child.getMeasuredHeight());
            // The next child starts after this child's width and right margin; its own left margin
            // is added at the top of the loop.
            offset = l + child.getMeasuredWidth() + lp.rightMargin;
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        if (PatchProxy.isSupport(new Object[]{attrs}, this, changeQuickRedirect, false, 41660, new Class[]{AttributeSet.class}, LayoutParams.class)) {
            return (LayoutParams) PatchProxy.accessDispatch(new Object[]{attrs}, this, changeQuickRedirect, false, 41660, new Class[]{AttributeSet.class}, LayoutParams.class);
        }
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    public LayoutParams generateDefaultLayoutParams() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 41661, new Class[0], LayoutParams.class)) {
            return (LayoutParams) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 41661, new Class[0], LayoutParams.class);
        }
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (PatchProxy.isSupport(new Object[]{p}, this, changeQuickRedirect, false, 41662, new Class[]{ViewGroup.LayoutParams.class}, ViewGroup.LayoutParams.class)) {
            return (ViewGroup.LayoutParams) PatchProxy.accessDispatch(new Object[]{p}, this, changeQuickRedirect, false, 41662, new Class[]{ViewGroup.LayoutParams.class}, ViewGroup.LayoutParams.class);
        }
        return new LayoutParams(p);
    }

    @Override
    public boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Rejecting other types makes the framework convert them first, so the casts to
        // LayoutParams in this class hold.
        return p instanceof LayoutParams;
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        // False because this layout does not scroll, so pressed feedback on children can show at
        // once.
        return false;
    }

    /**
     * Per-child sort keys and vertical alignment read from the PriorityLinearLayout styleable;
     * constructors without attributes leave both keys at 0 and both gravity flags false.
     */
    public static class LayoutParams extends MarginLayoutParams {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final int FLAG_HAVE_MEASURED = 0x00000001;

        public int measurePriority;
        public int layoutOrder;
        public boolean gravityTop = false;
        public boolean gravityBottom;
        /**
         * Written by measureHorizon and read by onLayout on the same instance, so a pass's result
         * lives on the child's params.
         */
        private int mMeasureFlag;

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            // The TypedArray is read once for all four attributes and recycled right after.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PriorityLinearLayout);
            measurePriority = a.getInt(R.styleable.PriorityLinearLayout_pll_measure_priority, 0);
            layoutOrder = a.getInt(R.styleable.PriorityLinearLayout_pll_layout_order, 0);
            gravityTop = a.getBoolean(R.styleable.PriorityLinearLayout_pll_gravity_top, false);
            gravityBottom = a.getBoolean(R.styleable.PriorityLinearLayout_pll_gravity_bottom, false);
            a.recycle();
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        /**
         * Carries over both sort keys along with the size and margins.
         */
        public LayoutParams(LayoutParams source) {
            super(source);
            measurePriority = source.measurePriority;
            layoutOrder = source.layoutOrder;
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
