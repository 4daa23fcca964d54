/*
 * Comparator that orders Keyframe objects by fraction, so keyframe lists sort along the
 * animation's timeline.
 */
package com.bytedance.bdp;

import android.animation.Keyframe;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Comparator;

public class KeyframeComparator implements Comparator {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The argument is not used.
     */
    KeyframeComparator(SyntheticMarker syntheticMarker) {
    }

    /**
     * Both arguments must be Keyframes or the casts throw ClassCastException; Float.compare places
     * NaN after every number.
     */
    @Override
    public int compare(Object obj, Object obj2) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{obj, obj2}, this, changeQuickRedirect2, false, 7137, new Class[]{Object.class, Object.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{obj, obj2}, this, changeQuickRedirect2, false, 7137, new Class[]{Object.class, Object.class}, Integer.TYPE)).intValue();
        }
        // Orders by fraction, ascending.
        return Float.compare(((Keyframe) obj).getFraction(), ((Keyframe) obj2).getFraction());
    }
}
