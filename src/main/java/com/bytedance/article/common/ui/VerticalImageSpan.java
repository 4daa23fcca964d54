package com.bytedance.article.common.ui;

import android.graphics.drawable.Drawable;

/**
 * An image span centred on the text line: the app's CenterVerticalSSImageSpan under this name.
 */
public class VerticalImageSpan extends CenterVerticalSSImageSpan {
    public VerticalImageSpan(Drawable drawable) {
        super(drawable);
    }
}
