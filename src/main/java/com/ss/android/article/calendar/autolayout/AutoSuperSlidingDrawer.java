/*
 * Subclass of SuperSlidingDrawer that adds no behaviour; both constructors pass the context, the
 * XML attributes and, when given, a default style straight to the parent.
 */
package com.ss.android.article.calendar.autolayout;

import android.content.Context;
import android.util.AttributeSet;

import com.ss.android.account.customview.slidingdrawer.SuperSlidingDrawer;

public class AutoSuperSlidingDrawer extends SuperSlidingDrawer {
    public AutoSuperSlidingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoSuperSlidingDrawer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
