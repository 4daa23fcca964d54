/*
 * Caps a view's height at targetHeight dip once the view has been measured. On some devices it
 * also moves the view down with a top margin. It reads the measured height when run, so it needs
 * to run after a measure pass; before that the measured height is 0, no resize happens and nothing
 * changes. The constructor only stores the context, view and target.
 */
package com.bytedance.bdp;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.bdp.bdpbase.util.DensityUtils;
import com.bytedance.bdp.bdpbase.util.SystemInfoUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ViewHeightAdjuster implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final Context context;
    final View view;
    final int targetHeight;

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 7437, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 7437, new Class[0], Void.TYPE);
        } else {
            int viewHeight = this.view.getMeasuredHeight();
            // If the measured height converts to 500 dip and targetHeight is 400, the view is cut
            // to 400 dip converted back to pixels. At 400 dip or less, nothing changes.
            boolean needsResize = DensityUtils.px2dip(this.context, viewHeight) > this.targetHeight;
            if (needsResize) {
                this.view.getLayoutParams().height = (int) DensityUtils.dip2px(this.context, this.targetHeight);
                // On Huawei devices and the vivo X21A the view is centered vertically
                boolean needsGravity = (Build.MANUFACTURER != null && Build.MANUFACTURER.contains("HUAWEI"))
                        || (Build.BRAND.contentEquals("vivo") && Build.MODEL.contentEquals("vivo X21A"));
                if (needsGravity) {
                    // The cast requires FrameLayout params; any other params type throws
                    // ClassCastException.
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.view.getLayoutParams();
                    // For example, a screen height of 2000 and a targetHeight of 400 give a
                    // topMargin of 800.
                    params.topMargin = (SystemInfoUtils.getScreenHeight(this.context) - this.targetHeight) / 2;
                }

            }
        }
    }

    ViewHeightAdjuster(Context context, View view, int targetHeight) {
        this.context = context;
        this.view = view;
        this.targetHeight = targetHeight;
    }
}
