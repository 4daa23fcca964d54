/*
 * Mirrors the dislike callback for TTVfDislike.DislikeInteractionCallback. Show, cancel and refuse
 * are logged at debug level under the same tag, and a three-argument selection is passed on to
 * onSelected(int, String) without its enforce flag. Each method first asks PatchProxy with its own
 * id and skips its body when a redirect is supported.
 */
package com.bytedance.novel.pangolin.commercialize.oppo;

import com.bykv.vk.openvk.TTVfDislike;
import com.bytedance.novel.proguard.NovelLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class OppoDislikeCallback implements TTVfDislike.DislikeInteractionCallback {
    public static ChangeQuickRedirect changeQuickRedirect;

    public void onShow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14705, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14705, new Class[0], Void.TYPE);
        } else {
            NovelLogger.INSTANCE.debug("AbsDislikeInteractionCallback", "onShow");
        }
    }

    /**
     * Empty, so unless overridden a selection does nothing beyond the patch check.
     */
    public void onSelected(int position, String value) {
    }

    public void onCancel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14707, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14707, new Class[0], Void.TYPE);
        } else {
            NovelLogger.INSTANCE.debug("AbsDislikeInteractionCallback", "onCancel");
        }
    }

    public void onRefuse() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 14708, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 14708, new Class[0], Void.TYPE);
        } else {
            NovelLogger.INSTANCE.debug("AbsDislikeInteractionCallback", "onRefuse");
        }
    }

    public void onSelected(int position, String value, boolean enforce) {
        // enforce is boxed as a Byte, 1 or 0, for the patch arguments, the same as in the other
        // callback.
        if (PatchProxy.isSupport(new Object[]{new Integer(position), value, new Byte(enforce ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 14706, new Class[]{Integer.TYPE, String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position), value, new Byte(enforce ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 14706, new Class[]{Integer.TYPE, String.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        onSelected(position, value);
    }
}
