/*
 * Relative layout that, after its normal layout pass, resizes the child with id
 * feed_place_holder_image to one third of the layout's width. The child keeps its right edge and
 * top, and its height is that width divided by 1.52.
 */
package com.ss.android.article.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.base.R;

public class PlaceHolderRelativeLayout extends RelativeLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    public PlaceHolderRelativeLayout(Context context) {
        super(context);
    }

    public PlaceHolderRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlaceHolderRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (PatchProxy.isSupport(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(l), new Integer(t), new Integer(r), new Integer(b)}, this, changeQuickRedirect, false, 42471, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(l), new Integer(t), new Integer(r), new Integer(b)}, this, changeQuickRedirect, false, 42471, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        super.onLayout(changed, l, t, r, b);
        // Integer division: a 1000 px wide layout gives 333, and the height 333 / 1.52 = 219.07 is
        // added to the top and then truncated, so the child ends 219 px below its top.
        int width = getWidth() / 3;
        // The layout must contain a view with this id, or the next line fails on a null view.
        View view = findViewById(R.id.feed_place_holder_image);
        // Runs right after super.onLayout, so these bounds replace the ones RelativeLayout gave
        // the child, until the next layout pass.
        view.layout(view.getRight() - width, view.getTop(), view.getRight(), (int) (view.getTop() + width / 1.52));
    }
}
