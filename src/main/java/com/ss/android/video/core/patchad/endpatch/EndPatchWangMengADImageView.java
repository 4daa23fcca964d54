/*
 * An AsyncImageView for the WangMeng end-patch ad that keeps its click listener aside, so the
 * listener runs only when goToDetail is called.
 */
package com.ss.android.video.core.patchad.endpatch;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.image.AsyncImageView;

public class EndPatchWangMengADImageView extends AsyncImageView {

    public static ChangeQuickRedirect changeQuickRedirect;

    private View.OnClickListener mClickListener;

    public EndPatchWangMengADImageView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    public EndPatchWangMengADImageView(Context context) {
        super(context);
    }

    public EndPatchWangMengADImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The listener is stored only in mClickListener and super.setOnClickListener is not called, so
     * the View superclass never registers it for taps; passing null clears it.
     */
    @Override
    public void setOnClickListener(View.OnClickListener l) {
        mClickListener = l;
    }

    /**
     * Runs the stored listener with this view as the clicked View, or does nothing when no
     * listener was set.
     */
    public void goToDetail() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55905, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55905, new Class[0], Void.TYPE);
            return;
        }

        if (mClickListener != null) {
            mClickListener.onClick(this);
        }
    }
}
