/*
 * Holds one image source for sharing (raw bytes, a url or a bitmap, each set by its own
 * constructor) together with a video flag, and turns it into bytes on demand through ShareUtils.
 * getImageBytes prefers the raw bytes and falls back to the url. A bean built only from a Bitmap
 * yields null there and offers its image only through getmBitmap.
 */
package com.ss.android.article.share.entity;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.share.utils.ShareUtils;

import java.io.Serializable;

public class ShareImageBean implements ShareMediaObject, Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Bitmap mBitmap;
    private byte[] mBytes;
    /**
     * Passed on to both ShareUtils calls; false unless a two-argument constructor set it.
     */
    private boolean isVideo;
    private String mUrl;

    public ShareImageBean(String url) {
        this.mUrl = url;
    }

    public ShareImageBean(byte[] bytes) {
        this.mBytes = bytes;
    }

    public ShareImageBean(String url, boolean isVideo) {
        this.mUrl = url;
        this.isVideo = isVideo;
    }

    public ShareImageBean(byte[] bytes, boolean isVideo) {
        this.mBytes = bytes;
        this.isVideo = isVideo;
    }

    public ShareImageBean(Bitmap bitmap) {
        this.mBitmap = bitmap;
    }

    public byte[] getOriginBytes() {
        return this.mBytes;
    }

    public String getUrl() {
        return this.mUrl;
    }

    public Bitmap getmBitmap() {
        return this.mBitmap;
    }

    public byte[] getImageBytes(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 43607, new Class[]{Context.class}, byte[].class)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 43607, new Class[]{Context.class}, byte[].class);
        } else if (this.mBytes != null && this.mBytes.length > 0) {
            return ShareUtils.getCompressImageBytes(context, this.mBytes, this.isVideo);
        } else {
            return !TextUtils.isEmpty(this.mUrl) ? ShareUtils.getCachedImageBytes(context, this.mUrl, this.isVideo) : null;
        }
    }

    public boolean isVideo() {
        return this.isVideo;
    }
}
