package com.tt.essential;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bytedance.bdp.serviceapi.defaults.ui.listener.BdpBitmapLoadCallback;
import com.bytedance.bdp.serviceapi.defaults.ui.model.BdpLoadImageOptions;

/** An image load as the runtime's UI builds it: the host's image options, set step by step. */
public class LoaderOptions extends BdpLoadImageOptions {
    public LoaderOptions(String url) {
        super(url);
    }

    public LoaderOptions placeholder(Drawable drawable) {
        this.placeholder = drawable;
        return this;
    }

    public LoaderOptions placeholder(int resId) {
        this.placeholderResId = resId;
        return this;
    }

    public LoaderOptions resize(int width, int height) {
        this.targetWidth = width;
        this.targetHeight = height;
        return this;
    }

    public LoaderOptions bitmapLoadCallback(BdpBitmapLoadCallback callback) {
        this.bitmapLoadCallBack = callback;
        return this;
    }

    public LoaderOptions into(View view) {
        this.targetView = view;
        return this;
    }
}
