/*
 * A SurfaceView that filters window-visibility changes. When ComponentUtil.isActive reports its
 * context as inactive, only VISIBLE is passed to the base class and every other state is dropped,
 * so SurfaceView does not react to the window being hidden.
 */
package com.ss.android.article.base.feature.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.app.ComponentUtil;

public class SSSurfaceView extends SurfaceView {
    public static ChangeQuickRedirect changeQuickRedirect;

    public SSSurfaceView(final Context context) {
        super(context);
    }

    public SSSurfaceView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public SSSurfaceView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onWindowVisibilityChanged(final int visibility) {
        if (PatchProxy.isSupport(new Object[]{new Integer(visibility)}, this, changeQuickRedirect, false, 40893, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(visibility)}, this, changeQuickRedirect, false, 40893, new Class[]{int.class}, Void.TYPE);
            return;
        }
        // While the context is active, every change is forwarded unchanged. With an inactive
        // context, an INVISIBLE change returns without calling super.
        if (!ComponentUtil.isActive(this.getContext())) {
            if (visibility == View.VISIBLE) {
                super.onWindowVisibilityChanged(visibility);
            }
            return;
        }
        super.onWindowVisibilityChanged(visibility);
    }
}
