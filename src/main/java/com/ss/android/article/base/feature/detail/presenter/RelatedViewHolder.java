/*
 * Title text sizes in sp, one for each font-size preference index, for related rows.
 */
package com.ss.android.article.base.feature.detail.presenter;

public class RelatedViewHolder {
    public static final int RELATED_FONT_SIZE[] = new int[]
            {
                    17,
                    16,
                    18,
                    19
            };
}
