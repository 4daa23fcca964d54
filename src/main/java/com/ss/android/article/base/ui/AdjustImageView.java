/*
 * ImageView that, each time a bitmap is set, records the bitmap's pixel size and resizes its own
 * layout params to fit it, keeping its ratio, within a square as wide as the screen. setup stores
 * the size and reSize applies the scale. mReady and mSetupPending let a setup asked for before
 * init runs be replayed once init marks the view ready.
 */
package com.ss.android.article.base.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AdjustImageView extends ImageView {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Bitmap mBitmap;
    private int mBitmapHeight;
    private int mBitmapWidth;

    private boolean mReady;
    private boolean mSetupPending;

    public AdjustImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public AdjustImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdjustImageView(Context context) {
        super(context);
        init();
    }

    private void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 41270, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 41270, new Class[0], void.class);
            return;
        }
        mReady = true;
        // Replays a setup requested while mReady was still false, then clears the request.
        if (mSetupPending) {
            setup();
            mSetupPending = false;
        }
    }

    /**
     * Set the bitmap size, keep ratio.
     */
    private void reSize() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 41271, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 41271, new Class[0], void.class);
            return;
        }
        // Get the screen width.
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // With no usable screen width, the layout params are left unchanged.
        if (screenWidth <= 0) {
            return;
        }

        double scale = 1.0d;

        // Example with a 1080 px screen: a 540x270 bitmap gets scale 2.0 and a 1080x540 view. A
        // 500x1000 bitmap first gets 2.16, whose 2160 height exceeds 1080, so it falls back to
        // 1.08 and a 540x1080 view.
        if (mBitmapHeight != 0 && mBitmapWidth != 0) {
            // Adjust the width to the same as the screen and decide the height.
            scale = screenWidth * 1.0d / mBitmapWidth;

            // If the height is too long, scale by the height instead.
            if (mBitmapHeight * scale > screenWidth) {
                scale = screenWidth * 1.0d / mBitmapHeight;
            }
        }

        // If either recorded dimension is 0, the scale stays 1.0 and the view takes the raw
        // recorded size.
        double height = (mBitmapHeight * 1.0d);
        double width = (mBitmapWidth * 1.0d);

        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = (int) (width * scale);
        layoutParams.height = (int) (height * scale);
        setLayoutParams(layoutParams);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{bitmap}, this, changeQuickRedirect, false, 41272,
                new Class[]{Bitmap.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{bitmap}, this, changeQuickRedirect, false, 41272,
                    new Class[]{Bitmap.class}, void.class);
            return;
        }
        // ImageView shows the bitmap first. setup must come before reSize because reSize reads the
        // dimensions that setup stores.
        super.setImageBitmap(bitmap);

        mBitmap = bitmap;
        setup();
        reSize();
    }

    private void setup() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 41273, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 41273, new Class[0], void.class);
            return;
        }
        if (!mReady) {
            mSetupPending = true;
            return;
        }

        // A null bitmap keeps the dimensions recorded earlier, so reSize reuses the last size.
        if (mBitmap == null) {
            return;
        }

        mBitmapHeight = mBitmap.getHeight();
        mBitmapWidth = mBitmap.getWidth();

        invalidate();
    }
}
