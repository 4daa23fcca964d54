/*
 * Computes how far a web view should scroll for a given visible rectangle, keeping a running
 * offset in the base class. While baseHeight is 120, calculateScroll raises it by 720 and tells
 * the scroll listener the height was adjusted unless rect.bottom is 2208. It then always hands off
 * to computeConcaveOffset.
 */
package com.bytedance.bdp;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapphost.AppBrandLogger;

public class VivoConcaveWebViewScroller extends ScrollHelperBase {
    public static ChangeQuickRedirect changeQuickRedirect;
    private int computeConcaveOffset(View view, Rect rect) {
        if (PatchProxy.isSupport(new Object[]{view, rect}, this, changeQuickRedirect, false, 3678, new Class[]{View.class, Rect.class}, int.class)) {
            return ((Integer)PatchProxy.accessDispatch(new Object[]{view, rect}, this, changeQuickRedirect, false, 3678, new Class[]{View.class, Rect.class}, int.class)).intValue();
        }
        if (this.scrollListener != null)
            this.scrollListener.onScrollCompute();
        // Once offset is nonzero, every later call delegates to computeOffset. Before that, a
        // visible height below baseHeight yields a negative shift that is also stored in offset.
        if (this.offset != 0)
            return computeOffset(view, rect, 0);
        // Example: baseHeight 840 and visible height 800 give j = -40 and offset -40. A visible
        // height of 900 returns 0 and leaves offset at 0.
        int i = computeVisibleHeight(view, rect.bottom - rect.top);
        int j = 0;
        if (i < this.baseHeight) {
            j = i - this.baseHeight;
            this.offset = j + this.offset;
        }
        return j;
    }

    @Override
    public int calculateScroll(View view, Rect rect) {
        if (PatchProxy.isSupport(new Object[]{view, rect}, this, changeQuickRedirect, false, 3679, new Class[]{View.class, Rect.class}, int.class)) {
            return ((Integer)PatchProxy.accessDispatch(new Object[]{view, rect}, this, changeQuickRedirect, false, 3679, new Class[]{View.class, Rect.class}, int.class)).intValue();
        }
        // The raise makes baseHeight 840, so a later call skips this block as long as baseHeight
        // is unchanged.
        if (this.baseHeight == 120) {
            this.baseHeight += 720;
            AppBrandLogger.d("VivoConcaveWebViewScroller", new Object[] { "rectHeight", Integer.valueOf(rect.bottom - rect.top) });
            // This returns the same call as the end of the method; its only effect is to skip
            // onHeightAdjusted when rect.bottom is 2208.
            if (rect.bottom == 2208)
                return computeConcaveOffset(view, rect);
            if (this.scrollListener != null)
                this.scrollListener.onHeightAdjusted();
        }
        return computeConcaveOffset(view, rect);
    }

    public VivoConcaveWebViewScroller(Context context) {
        super(context);
    }
}
