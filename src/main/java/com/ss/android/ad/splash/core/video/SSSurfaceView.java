/*
 * A SurfaceView base whose only change is filtering window visibility callbacks; everything else
 * comes from SurfaceView, and a PatchProxy hook may take over the overridden method.
 */
package com.ss.android.ad.splash.core.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SSSurfaceView extends SurfaceView{
    public static ChangeQuickRedirect changeQuickRedirect;

    public SSSurfaceView(Context context) {
        super(context);
    }

    public SSSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SSSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Only passes the change on to SurfaceView when the window becomes visible.
     */
    @Override
    public void onWindowVisibilityChanged(final int visibility) {
        if (PatchProxy.isSupport(new Object[]{new Integer(visibility)}, this, changeQuickRedirect, false, 33342, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(visibility)}, this, changeQuickRedirect, false, 33342, new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (visibility == VISIBLE) {
            super.onWindowVisibilityChanged(visibility);
        }
    }
}
