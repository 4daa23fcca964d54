/*
 * Fills a right triangle at the bottom-left of an ImageView, drawn over whatever the image draws.
 * Its color comes from a resource picked by ThemeR using a night-mode flag. The flag is read once
 * when the view is constructed, so a later change of night mode only shows on a newly built view.
 */
package com.ss.android.article.base.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.R;
import com.ss.android.article.base.app.AppData;
import com.ss.android.theme.ThemeR;

/**
 * 三角形形状
 * 
 */
public class TriangleShapeView extends ImageView {

    public static ChangeQuickRedirect changeQuickRedirect;
    private Paint mPaint; // 画笔
    private Path mPath; // 路径
    private boolean mIsNightMode; // 是否是夜间模式

    public TriangleShapeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public TriangleShapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TriangleShapeView(Context context) {
        super(context);
        init();
    }

    private void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 41779, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 41779, new Class[0], Void.TYPE);
            return;
        }
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPath = new Path();
        mIsNightMode = AppData.inst().isNightModeToggled();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 41780, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 41780, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        super.onDraw(canvas);
        int height = getMeasuredHeight();
        // The triangle starts 8/11 of the way down the left edge. With height 110 and width 200
        // the corners are (0,80), (0,110) and (200,110), and the slanted side runs from the top
        // corner to the bottom-right.
        int start_y = getMeasuredHeight() * 8 / 11;
        int end_x = getMeasuredWidth();
        // The same Path is reused on every draw, so it is cleared before being rebuilt from the
        // current measured size.
        mPath.reset();
        mPath.moveTo(0, start_y);
        mPath.lineTo(0, height);
        mPath.lineTo(end_x, height);
        mPath.lineTo(0, start_y);
        mPath.close();
        // The color is looked up again on each draw, using the flag stored at construction.
        mPaint.setColor(getResources().getColor(ThemeR.getId(R.color.update_activity_bg, mIsNightMode)));
        canvas.drawPath(mPath, mPaint);
    }
}
