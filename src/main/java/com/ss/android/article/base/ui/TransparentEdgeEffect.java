/*
 * An edge effect that draws nothing and returns false, which tells the caller no further animation
 * frames are needed.
 */
package com.ss.android.article.base.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.EdgeEffect;

import com.meituan.robust.ChangeQuickRedirect;

public class TransparentEdgeEffect extends EdgeEffect {
    public static ChangeQuickRedirect changeQuickRedirect;

    public TransparentEdgeEffect(Context context) {
        super(context);
    }

    @Override
    public boolean draw(Canvas canvas) {
        return false;
    }
}
