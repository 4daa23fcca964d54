/*
 * A FrameLayout for the WangMeng end-patch ad video that, like the image view in this package,
 * keeps its click listener and runs it only from goToDetail.
 */
package com.ss.android.video.core.patchad.endpatch;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EndPatchWangMengADVideoView extends FrameLayout {

    public static ChangeQuickRedirect changeQuickRedirect;

    private View.OnClickListener mClickListener;

    public EndPatchWangMengADVideoView(Context context) {
        super(context);
    }

    public EndPatchWangMengADVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EndPatchWangMengADVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Overrides the View setter without calling super, so the listener lives only in
     * mClickListener and the framework's own click handling never receives it.
     */
    @Override
    public void setOnClickListener(View.OnClickListener l) {
        mClickListener = l;
    }

    /**
     * Invokes the stored listener with this view as the argument, and does nothing if no listener
     * was set.
     */
    public void goToDetail() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55939, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55939, new Class[0], Void.TYPE);
            return;
        }

        if (mClickListener != null) {
            mClickListener.onClick(this);
        }
    }
}
