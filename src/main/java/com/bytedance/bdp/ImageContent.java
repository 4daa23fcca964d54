/*
 * Collects a title, a CameraUpdate source, a bitmap and a description through a fluent Builder
 * whose setters each return the same builder so that calls can be chained before build.
 */
package com.bytedance.bdp;

import android.graphics.Bitmap;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ImageContent {

    /**
     * Any field that is never set stays null and is passed to ImageContent as null; setters may be
     * called in any order or repeatedly, and the last value wins.
     */
    public static final class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private Bitmap bitmap;
        private String description;
        private CameraUpdate source;
        private String title;

        public Builder setBitmap(Bitmap bitmap2) {
            this.bitmap = bitmap2;
            return this;
        }

        public Builder setSource(CameraUpdate cameraUpdate) {
            this.source = cameraUpdate;
            return this;
        }

        public Builder setTitle(String str) {
            this.title = str;
            return this;
        }

        public ImageContent build() {
            if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5975, new Class[0], ImageContent.class)) {
                // Arguments go in constructor order (title, source, bitmap, description), which
                // differs from the order in which the fields are declared.
                return new ImageContent(this.title, this.source, this.bitmap, this.description);
            }
            return (ImageContent) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5975, new Class[0], ImageContent.class);
        }

        public Builder setDescription(String str) {
            this.description = str;
            return this;
        }
    }

    public ImageContent(String str, CameraUpdate cameraUpdate, Bitmap bitmap, String str2) {
    }
}
