/*
 * Builds a RelativeLayout that serves as the picture group's related-recommendation panel. At
 * construction it sets the panel background and inflates the picture_recom_right_solid layout into
 * itself. All three constructors chain to the three-argument one, so this setup runs once per
 * instance whether the view is built in code or from XML. Touch events go to RelativeLayout unless
 * a redirect handles them.
 */
package com.ss.android.article.base.feature.detail2.picgroup.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.detail.R;

/**
 * 组图相关推荐View
 */
public class PictureRecommendBorderLayout extends RelativeLayout {

    public PictureRecommendBorderLayout(Context context) {
        // Defaults to a null AttributeSet and a zero default style, as the ad border layout does.
        this(context, null);
    }

    public PictureRecommendBorderLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PictureRecommendBorderLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 36079, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 36079, new Class[0], Void.TYPE);
            return;
        }
        // The background is applied to this container itself, behind the inflated children, before
        // they are attached.
        setBackgroundResource(R.drawable.bg_pic_recom);
        inflate(getContext(), R.layout.picture_recom_right_solid, this);
    }

    /**
     * Static and shared across instances; a supported redirect replaces init or onTouchEvent
     * entirely.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public boolean onTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 36080, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 36080, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }
        return super.onTouchEvent(event);
    }
}
