/*
 * Asks, given a Context, whether detail info exists and which Intent to launch.
 */
package com.ss.android.article.base;

import android.content.Context;
import android.content.Intent;

public interface SplashHelperInterface {
    boolean hasDetailInfo (Context context);

    Intent getJumpIntent (Context context);
}
