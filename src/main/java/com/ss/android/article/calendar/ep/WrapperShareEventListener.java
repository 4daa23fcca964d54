/*
 * Forwards each ShareEventListener callback to a wrapped listener, passing the argument through
 * unchanged. onSuccess, onFail and onCancel each check for an installed hot-patch first. They then
 * call the same method on the inner listener only when it is non-null, so wrapping null turns
 * every callback into a no-op.
 */
package com.ss.android.article.calendar.ep;

import com.bytedance.bdp.bdpplatform.adapter.ShareEventListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

//代理分享事件监听
public class WrapperShareEventListener implements ShareEventListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set only in the constructor, and this class has no setter, so the target stays fixed for the
     * wrapper's lifetime.
     */
    private ShareEventListener shareEventListener;

    public WrapperShareEventListener(ShareEventListener listener) {
        shareEventListener = listener;
    }

    @Override
    public void onSuccess(String data) {
        // If a hot-patch handles this call, the wrapped listener is not reached through this body;
        // the same holds for onFail and onCancel.
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 42290, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 42290, new Class[]{String.class}, Void.TYPE);
            return;
        }
        if (shareEventListener != null) {
            shareEventListener.onSuccess(data);
        }
    }

    @Override
    public void onFail(String errMsg) {
        if (PatchProxy.isSupport(new Object[]{errMsg}, this, changeQuickRedirect, false, 42291, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{errMsg}, this, changeQuickRedirect, false, 42291, new Class[]{String.class}, Void.TYPE);
            return;
        }
        if (shareEventListener != null) {
            shareEventListener.onFail(errMsg);
        }
    }

    @Override
    public void onCancel(String extraInfo) {
        if (PatchProxy.isSupport(new Object[]{extraInfo}, this, changeQuickRedirect, false, 42292, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{extraInfo}, this, changeQuickRedirect, false, 42292, new Class[]{String.class}, Void.TYPE);
            return;
        }
        if (shareEventListener != null) {
            shareEventListener.onCancel(extraInfo);
        }
    }
}
