/*
 * Adapts one SDK TTImage to FileUtils2.BaseImage so getImageList can hand SDK images to feed code,
 * using the image's URL when an image is present and the base class result otherwise.
 */
package com.bytedance.sdk.dp.proguard.feed;

import com.bytedance.sdk.dp.proguard.FileUtils2;
import com.bytedance.sdk.openadsdk.TTImage;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FeedImage extends FileUtils2.BaseImage {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * May be null, since the constructor stores whatever it receives.
     */
    private TTImage image;

    public FeedImage(TTImage img) {
        image = img;
    }

    @Override
    public String getImageUrl() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 24770, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 24770, new Class[0], String.class);
        } else if (image != null) {
            return image.getImageUrl();
        } else {
            // Without a wrapped image the base class decides the URL.
            return super.getImageUrl();
        }
    }
}
