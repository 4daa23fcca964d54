/*
 * Computes how far the content view must shift when it is measured, and keeps the running total in
 * the inherited totalOffset. The first shrink below baseHeight is measured directly; once
 * totalOffset is nonzero, later calls go to adjustOverlap instead.
 */
package com.bytedance.bdp;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 在ScrollHelperBase基础上计算内容视图的重叠偏移量，并累加到已有偏移中。
 */
public class OverlapScrollHelper extends ScrollHelperBase {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * If PatchProxy reports a registered redirect for this method, the redirected result is
     * returned and the logic below is skipped.
     */
    @Override
    public int measureOverlap(View contentView, Rect newContentRect) {
        if (PatchProxy.isSupport(new Object[]{contentView, newContentRect}, this, changeQuickRedirect, false, 3406, new Class[]{View.class, Rect.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{contentView, newContentRect}, this, changeQuickRedirect, false, 3406, new Class[]{View.class, Rect.class}, Integer.TYPE)).intValue();
        }
        // The observer is told before any offset work, so it hears of every call, including the
        // adjustOverlap path.
        if (this.scrollObserver != null) {
            this.scrollObserver.onContentMeasure();
        }
        // A nonzero total means a shift is already applied, so adjustOverlap handles it rather
        // than measuring again from scratch.
        if (totalOffset != 0) {
            return adjustOverlap(contentView, newContentRect, 0);
        }
        int measuredHeight = measureHeight(contentView, newContentRect.bottom - newContentRect.top);
        // Only a shrink counts: with baseHeight 800 and measuredHeight 600, delta is -200,
        // totalOffset becomes -200 and -200 is returned; 800 or more returns 0.
        if (measuredHeight < this.baseHeight) {
            int delta = measuredHeight - this.baseHeight;
            totalOffset += delta;
            return delta;
        }
        return 0;
    }

    public OverlapScrollHelper(Context context) {
        super(context);
    }
}
