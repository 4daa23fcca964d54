/*
 * Lets a holder collapse a view's top margin after a dislike.
 */
package com.ss.android.article.base.feature.detail2.article.holder;

import android.view.View;

public interface IDislikeAnimatorMonitor {

    void dismissTopMarginAfterDislike(View view);
}
