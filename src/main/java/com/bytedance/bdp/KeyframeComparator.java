package com.bytedance.bdp;

import android.animation.Keyframe;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Comparator;

public class KeyframeComparator implements Comparator {
    public static ChangeQuickRedirect changeQuickRedirect;

    KeyframeComparator(SyntheticMarker syntheticMarker) {
    }

    @Override
    public int compare(Object obj, Object obj2) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{obj, obj2}, this, changeQuickRedirect2, false, 7137, new Class[]{Object.class, Object.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{obj, obj2}, this, changeQuickRedirect2, false, 7137, new Class[]{Object.class, Object.class}, Integer.TYPE)).intValue();
        }
        // Orders by fraction, scaled by 100 and truncated: 0.5 against 0.25 gives 25. Fractions
        // less than 0.01 apart compare as equal.
        return (int) ((((Keyframe) obj).getFraction() - ((Keyframe) obj2).getFraction()) * 100.0f);
    }
}
