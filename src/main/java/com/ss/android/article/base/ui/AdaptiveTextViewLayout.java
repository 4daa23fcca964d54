/*
 * Horizontal LinearLayout that stops one TextView child, chosen by the textviewindex attribute,
 * from crowding its siblings out of the row. Construction reads the index once from XML. Each
 * measure pass then validates the children, measures every visible sibling first, and caps the
 * TextView's max width at the space left before LinearLayout measures normally. Layout errors are
 * raised as IllegalStateException through thromException.
 */
package com.ss.android.article.base.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.R;

/** 
 * 包含一个需要控制长度的TextView和若干不需要控制长度的View的layout
 */
public class AdaptiveTextViewLayout extends LinearLayout{
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = AdaptiveTextViewLayout.class.getSimpleName();
    /**
     * Index of the TextView child to cap. -1 means unset, and both initHook and check reject it.
     */
    private int mTextViewIndex = -1;
    
    /**
     * Assigned by check and read by onMeasure to apply the cap.
     */
    private TextView targetView;
    
    
    public AdaptiveTextViewLayout(Context context) {
        super(context, null);
        init(null);
    }
    
    public AdaptiveTextViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        init(attrs);
    }

    public AdaptiveTextViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, 0);
        init(attrs);
    }
    
    public AdaptiveTextViewLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }
 
    private boolean inited = false;
    private void init(AttributeSet attrs) {
        if (PatchProxy.isSupport(new Object[]{attrs}, this, changeQuickRedirect, false, 41265,
                new Class[]{AttributeSet.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{attrs}, this, changeQuickRedirect, false, 41265,
                    new Class[]{AttributeSet.class}, void.class);
            return;
        }
        // A view built without attributes returns here, so mTextViewIndex stays -1 and the first
        // measure pass throws "wrong index".
        if (attrs == null) {
            return;
        }

        // The inited flag keeps initHook to at most one run per instance.
        if (inited) {
            return;
        }

        inited = true; // 标记
        initHook(attrs);
    }

    public void initHook(AttributeSet attrs) {
        if (PatchProxy.isSupport(new Object[]{attrs}, this, changeQuickRedirect, false, 41266,
                new Class[]{AttributeSet.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{attrs}, this, changeQuickRedirect, false, 41266,
                    new Class[]{AttributeSet.class}, void.class);
            return;
        }
        TypedArray a = getContext().obtainStyledAttributes(attrs,
                    R.styleable.AdaptiveTextViewLayout);
        // The index changes only when the attribute is present; if it is missing, -1 stays and the
        // next check throws.
        if (a.hasValue(R.styleable.AdaptiveTextViewLayout_textviewindex)) {
            mTextViewIndex = a.getInt(R.styleable.AdaptiveTextViewLayout_textviewindex, mTextViewIndex);
        }
        if (mTextViewIndex < 0) { // 如果还是没有, 抛异常
            thromException("no AdaptiveTextViewLayout_textview specified");
        }
        a.recycle();
    }

    
    // 检查是否符合布局要求.
    private void check() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 41267, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 41267, new Class[0], void.class);
            return;
        }
        // 排版方向不能是竖直的
        if (getOrientation() == VERTICAL) {
            thromException("orientation can not be vertical");
        }

        // 检查是否设置了有效的index值.
        final int childCount = getChildCount();
        // The index must name an existing child: with 3 children, only 0, 1 or 2 pass.
        if (mTextViewIndex >= childCount || mTextViewIndex < 0) {
            thromException("wrong index");
        }

        View child = null;
        // Besides finding the target, the loop rejects any other child with MATCH_PARENT width,
        // since measuring it would take all remaining width and leave the TextView nothing.
        for (int i = 0; i < childCount; i++) {
            child = getChildAt(i);
            if (i == mTextViewIndex) {
                if (!(child instanceof TextView)) {
                    thromException("target View is not textview");
                } else {
                    targetView = (TextView) child;
                }
                continue;
            } else if (child.getLayoutParams().width == LayoutParams.MATCH_PARENT) {
                thromException("one child is matchParent");
            }
        }
        
        if (targetView == null) {
            throw new IllegalStateException("no target id view");
        }
    }
    
    public void thromException(String info) {
        if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, 41268, new Class[]{String.class},
                void.class)) {
            PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, 41268, new Class[]{String.class},
                    void.class);
            return;
        }
        throw new IllegalStateException(info);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this,
                changeQuickRedirect, false, 41269, new Class[]{int.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this,
                    changeQuickRedirect, false, 41269, new Class[]{int.class, int.class}, void.class);
            return;
        }
        // Validation runs on every measure, so child or orientation changes made after inflation
        // are caught before targetView is used.
        check();
        int widthUsed = 0;

        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // Gone children take no space. The target is skipped so that only its siblings add to
            // widthUsed.
            if (child == null || child.getVisibility() == View.GONE)
                continue;

            if (child != targetView) {
                // Passing the running widthUsed measures each later sibling against the space the
                // earlier ones left.
                measureChildWithMargins(child, widthMeasureSpec, widthUsed,
                        heightMeasureSpec, 0);
                final LayoutParams lp = (LayoutParams) child.getLayoutParams();
                widthUsed += lp.leftMargin + lp.rightMargin
                        + child.getMeasuredWidth();
            }
        }
        // Example: a 720 width spec, 16 padding on each side and siblings using 200 including
        // margins give the TextView a max width of 488. Math.max keeps the cap at 0 when siblings
        // overflow the row.
        int canTextViewUsedwidth = MeasureSpec.getSize(widthMeasureSpec)
                - getPaddingLeft() - getPaddingRight() - widthUsed;
        canTextViewUsedwidth = Math.max(0, canTextViewUsedwidth);
        // too simple to measure the targetView
        targetView.setMaxWidth(canTextViewUsedwidth);
        // The normal LinearLayout measure then runs with the cap in place and measures the
        // siblings again along with the TextView.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    
}
