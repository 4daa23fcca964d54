/*
 * Gives the ad dislike dialog a callback that logs show, cancel and refuse events at debug level
 * under a fixed tag. A three-argument selection becomes a call to onSelected(int, String). Each
 * method first asks PatchProxy with its own id and, when a redirect is supported, forwards the
 * call instead of running its body.
 */
package com.bytedance.novel.pangolin.commercialize.main;

import com.bytedance.novel.proguard.NovelLogger;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MainDislikeCallback implements TTAdDislike.DislikeInteractionCallback {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onShow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14666, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14666, new Class[0], Void.TYPE);
        } else {
            NovelLogger.INSTANCE.debug("AbsDislikeInteractionCallback", "onShow");
        }
    }

    /**
     * Empty here, so by default a selection ends at this method and has no effect beyond the patch
     * check.
     */
    public void onSelected(int position, String value) {
    }

    @Override
    public void onCancel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14668, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14668, new Class[0], Void.TYPE);
        } else {
            NovelLogger.INSTANCE.debug("AbsDislikeInteractionCallback", "onCancel");
        }
    }

    public void onRefuse() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14669, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14669, new Class[0], Void.TYPE);
        } else {
            NovelLogger.INSTANCE.debug("AbsDislikeInteractionCallback", "onRefuse");
        }
    }

    @Override
    public void onSelected(int position, String value, boolean enforce) {
        // The boolean is boxed as a Byte, 1 or 0, for the patch arguments, while the signature
        // array still names Boolean.TYPE.
        if (PatchProxy.isSupport(new Object[]{new Integer(position), value, new Byte(enforce ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 14667, new Class[]{Integer.TYPE, String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position), value, new Byte(enforce ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 14667, new Class[]{Integer.TYPE, String.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // The enforce flag is dropped; only position and value are passed on.
        onSelected(position, value);
    }
}
