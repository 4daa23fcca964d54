/*
 * Plain mutable holder for one cover image's url, uri and pixel size, exposed through the
 * IDPNativeData.Image getters. NewsNativeData.buildCoverImages fills it field by field from an
 * ImageInfo2.
 */
package com.bytedance.sdk.dp.proguard.news;

import com.bytedance.sdk.dp.IDPNativeData;
import com.meituan.robust.ChangeQuickRedirect;

public class NativeImage implements IDPNativeData.Image {
    public static ChangeQuickRedirect changeQuickRedirect;

    private String url;
    private String uri;
    private int width;
    private int height;

    @Override
    public String getUrl() {
        return url;
    }

    /**
     * The constructor is package-private, so only code in this package creates images. Each field
     * stays null or 0 until its setter runs.
     */
    NativeImage() {

    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    @Override
    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
