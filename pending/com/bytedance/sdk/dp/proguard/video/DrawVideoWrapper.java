/*
 * Wraps a TTDrawVfObject for the draw-ad path. The constructor hands the object and time to
 * DrawAdBase and keeps its own typed reference. setDrawListener registers an SDK listener that
 * relays retry and click events to an AdView.DrawAdListener. Each method, including the relays,
 * defers to PatchProxy.accessDispatch when a patch is reported.
 */
package com.bytedance.sdk.dp.proguard.video;

import com.bykv.vk.openvk.TTDrawVfObject;
import com.bytedance.sdk.dp.proguard.ad.AdView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DrawVideoWrapper extends DrawAdBase {
    // Set by the Robust hot-fix runtime when a patch for this class is loaded.
    public static ChangeQuickRedirect changeQuickRedirect;

    private TTDrawVfObject drawObject;

    public DrawVideoWrapper(TTDrawVfObject obj, long time) {
        super(obj, time);
        // setDrawListener reads this field rather than anything held by the superclass, so it must
        // be assigned here.
        this.drawObject = obj;
    }

    @Override
    public void setDrawListener(final AdView.DrawAdListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 24905, new Class[]{AdView.DrawAdListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 24905, new Class[]{AdView.DrawAdListener.class}, Void.TYPE);
        } else if (drawObject != null && listener != null) {
            drawObject.setDrawVideoListener(new TTDrawVfObject.DrawVideoListener() {
                // The anonymous class has its own patch hook, separate from the outer class's
                // field, so its two callbacks are checked independently.
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClickRetry() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24906, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24906, new Class[0], Void.TYPE);
                    } else {
                        listener.onClickRetry();
                    }
                }

                @Override
                public void onClick() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24907, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24907, new Class[0], Void.TYPE);
                    } else {
                        listener.onClick();
                    }
                }
            });
        }
    }
}
