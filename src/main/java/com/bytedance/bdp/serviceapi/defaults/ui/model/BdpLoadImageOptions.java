package com.bytedance.bdp.serviceapi.defaults.ui.model;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;

import com.bytedance.bdp.serviceapi.defaults.ui.listener.BdpBitmapLoadCallback;

import java.io.File;

/** One image load asked of the host: one source (url, file, resource or uri) and how to show it. */
public class BdpLoadImageOptions {
    public String url;
    public File file;
    public int drawableResId;
    public Uri uri;
    public Drawable placeholder;
    public int placeholderResId;
    public int errorResId;
    public boolean isCenterCrop;
    public boolean isCenterInside;
    public boolean isFitXY;
    public boolean skipMemoryCache;
    public boolean skipDiskCache;
    public Bitmap.Config config;
    public int targetWidth;
    public int targetHeight;
    public float bitmapAngle;
    public View targetView;
    public BdpBitmapLoadCallback bitmapLoadCallBack;

    public BdpLoadImageOptions(String url) {
        this.url = url;
    }

    public BdpLoadImageOptions(File file) {
        this.file = file;
    }

    public BdpLoadImageOptions(int drawableResId) {
        this.drawableResId = drawableResId;
    }

    public BdpLoadImageOptions(Uri uri) {
        this.uri = uri;
    }
}
