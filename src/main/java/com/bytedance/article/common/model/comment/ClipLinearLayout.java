/*
 * A LinearLayout that can clip itself and all of its children to a rounded rectangle before
 * drawing. setClip turns clipping on and setmRadius supplies the corner radii. draw rebuilds the
 * path from the current width and height on every pass, so a change to either setter shows on the
 * next redraw without a new layout.
 */
package com.bytedance.article.common.model.comment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.bytedance.common.utility.UIUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.R;

public class ClipLinearLayout extends LinearLayout {

    Path mPath = new Path();
    RectF mRectF = new RectF();
    private boolean mClip;
    private float[] mRadius;

    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ClipLinearLayout(Context context) {
        this(context,null);
    }

    public ClipLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClipLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // All three constructors chain to this one, and init runs after super so that
        // getResources() is available to look up the color.
        init(context);
    }

    private void init(Context context) {
        // If PatchProxy reports a redirect for this method, the call is handed to it and the body
        // below is skipped; the same pattern guards draw.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 1081, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 1081, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // The stroke width is 0.5 dp converted to pixels for the screen density, for example 1 px
        // at a density of 2.
        paint.setStrokeWidth(UIUtils.dip2Px(context,0.5f));
        paint.setColor(getResources().getColor(R.color.ssxinjiangexian2));
    }

    public void setClip(boolean clip) {
        mClip = clip;
    }

    public void setmRadius(float[] radius) {
        // Only exactly eight values are accepted, one x/y pair per corner as Path.addRoundRect
        // expects. Null or any other length is ignored and keeps the previous radii. The array is
        // kept by reference, so later edits by the caller change the next clip.
        if (radius != null && radius.length == 8) {
            mRadius = radius;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 1082, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 1082, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        // Clipping is done in draw rather than onDraw, so the background and the children are
        // clipped as well.
        if (mClip) {
            mPath.reset();
            mRectF.set(0, 0, getWidth(), getHeight());
            // If clipping is on but no radii were set, the path stays empty, and the clip then
            // leaves nothing visible.
            if (mRadius != null)
                mPath.addRoundRect(mRectF, mRadius, Path.Direction.CW);
            canvas.clipPath(mPath);
        }
        super.draw(canvas);
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
