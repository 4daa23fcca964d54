/*
 * An image view with night-mode support that can clip its own content to a rounded rectangle.
 * setClip and setmRadius store the flag and the eight corner radii. onDraw rebuilds the path from
 * the current size on every pass and then lets the parent draw into the clipped canvas.
 */
package com.bytedance.article.common.model.comment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.common.NightModeAsyncImageView;
import com.ss.android.night.NightModeManager;

public class ClipNightModeAsyncImageView extends NightModeAsyncImageView implements NightModeManager.Listener {

    private Path mPath = new Path();
    private RectF mRectF = new RectF();
    private boolean mClip;
    private Paint paint;
    private float[] mRadius;

    public ClipNightModeAsyncImageView(Context context) {
        super(context);
    }

    public ClipNightModeAsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClipNightModeAsyncImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setmRadius(float[] radius) {
        // This takes the same eight-value rule as the layout: one x/y pair per corner. Null or a
        // wrong length is ignored, and the array is stored by reference.
        if (radius != null && radius.length == 8) {
            mRadius = radius;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 1083, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 1083, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        // Because this runs in onDraw, the background that the framework draws first lies outside
        // the clip.
        if (mClip) {
            mPath.reset();
            mRectF.set(0, 0, getWidth(), getHeight());
            // If no radii were set, the reset path stays empty and the clip hides the whole image.
            if (mRadius != null) mPath.addRoundRect(mRectF, mRadius, Path.Direction.CW);
            canvas.clipPath(mPath);
        }
        super.onDraw(canvas);
    }

    public boolean isClip() {
        return mClip;
    }

    public void setClip(boolean clip) {
        mClip = clip;
    }
    public static ChangeQuickRedirect changeQuickRedirect;
}
