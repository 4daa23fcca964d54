/*
 * Builds BlurOptions: create returns a new builder and setEnabled stores the flag, returning the
 * same builder for chaining. build then passes the bitmap, radius and flag to the constructor,
 * with 0 for both int arguments.
 */
package com.bytedance.bdp;

import android.graphics.Bitmap;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BlurOptions {

    public static final class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private Bitmap bitmap;
        /**
         * No builder method assigns bitmap or blurRadius, so build passes null and 0.0 for them.
         */
        private float blurRadius;
        private boolean enabled;

        public static Builder create() {
            if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 6282, new Class[0], Builder.class)) {
                return (Builder) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 6282, new Class[0], Builder.class);
            }
            return new Builder();
        }

        public Builder setEnabled(boolean z) {
            this.enabled = z;
            return this;
        }

        public BlurOptions build() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6283, new Class[0], BlurOptions.class)) {
                return (BlurOptions) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6283, new Class[0], BlurOptions.class);
            }
            return new BlurOptions(this.bitmap, 0, this.blurRadius, 0, this.enabled);
        }
    }

    public BlurOptions(Bitmap bitmap, int i, float f, int j, boolean z) {
    }
}
