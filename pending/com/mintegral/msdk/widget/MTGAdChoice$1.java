/*
 * Image load listener bound to one ad-choice view. A successful load sets the returned bitmap on
 * that view. A failed load only logs the error, so the view keeps whatever image it already had.
 */
package com.mintegral.msdk.widget;

import android.graphics.Bitmap;

import com.mintegral.msdk.base.common.image.ImageLoadListener;
import com.mintegral.msdk.base.utils.Logger2;

public final class MTGAdChoice$1
        implements ImageLoadListener {
    final MTGAdChoice adChoice;

    MTGAdChoice$1(MTGAdChoice adChoice) {
        this.adChoice = adChoice;
    }

    @Override
    public final void onSuccessLoad(Bitmap bitmap, String url) {
        this.adChoice.setImageBitmap(bitmap);
    }

    @Override
    public final void onFailedLoad(String error, String url) {
        Logger2.d(MTGAdChoice.TAG, "AD choice load failed:" + error);
    }
}
