/*
 * Builds a RelativeLayout whose content is inflated from the picture_detail_ad_right_guide layout
 * when the view is constructed. Every constructor chains to the three-argument one, so init runs
 * exactly once per instance, whether the view is created in code or from XML. Touch handling is
 * handed to RelativeLayout unless a redirect takes over the call.
 */
package com.ss.android.article.base.feature.detail2.picgroup.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.detail.R;

public class PictureNewAdBorderLayout extends RelativeLayout {

    public PictureNewAdBorderLayout(Context context) {
        // A null AttributeSet and a zero default style give plain defaults when the view is
        // created in code.
        this(context, null);
    }

    public PictureNewAdBorderLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PictureNewAdBorderLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36050, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36050, new Class[0], Void.TYPE);
        } else {
            // Passing this as the root attaches the inflated children directly to this layout.
            inflate(getContext(), R.layout.picture_detail_ad_right_guide, this);
        }
    }

    /**
     * Static and shared by all instances; init and onTouchEvent consult it first.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public boolean onTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 36051, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 36051, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }
        return super.onTouchEvent(event);
    }

}
