package com.ss.android.article.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.R;

/*
*
*   Draws a tab indicator at the bottom of this view. The indicator is moved
*   to a position according to the selected tab and its scroll offset.
*
* */

public class TabLinearLayout extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;


    private Paint mPaint;
    private int mCur;
    private float mCurOffset;

    public TabLinearLayout(Context context) {
        super(context);
        init();
    }

    public TabLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TabLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 42519, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 42519, new Class[0],
                    void.class);
            return;
        }

        // LinearLayout skips onDraw by default, so without this the indicator would never be
        // painted.
        setWillNotDraw(false);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(ContextCompat.getColor(getContext(), R.color.ssxinzi4));
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 42520,
                new Class[]{Canvas.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 42520,
                    new Class[]{Canvas.class}, void.class);
            return;
        }

        super.onDraw(canvas);
        // The indicator is a 2dp strip flush with the bottom edge.
        int indicatorHeight = (int) UIUtils.dip2Px(getContext(), 2);
        int top = getHeight() - indicatorHeight;
        View view = getChildAt(mCur);
        if (view == null) {
            return;
        }
        // The offset is scaled by the distance between the first two tabs' left edges (zero with a
        // single tab) and treats the tabs as evenly spaced. For example, with tabs
        // at 0 and 120, mCur 1 and offset 0.5, left is 120 + 0.5 * 120 = 180.
        int left = (int) (view.getLeft() + mCurOffset * (getChildCount() > 1
                ? getChildAt(1).getLeft() - getChildAt(0).getLeft() : 0));
        // The indicator keeps the width of the current tab, not the one it is moving toward.
        int right = left + view.getWidth();
        canvas.drawRect(left, top, right, getHeight(), mPaint);
    }

    /**
     * The position must be a valid child index; otherwise onDraw draws no indicator.
     */
    public void setPosition(int position, float positionOffset) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), new Float(positionOffset)}, this,
                changeQuickRedirect, false, 42521, new Class[]{int.class, float.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position), new Float(positionOffset)}, this,
                    changeQuickRedirect, false, 42521, new Class[]{int.class, float.class}, void.class);
            return;
        }

        mCur = position;
        mCurOffset = positionOffset;
        invalidate();
    }
}
