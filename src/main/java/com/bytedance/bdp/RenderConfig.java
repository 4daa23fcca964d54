/*
 * Builder gathers the scale factors, quality, density and a CameraUpdate through chained setters.
 * build then passes them in a fixed order to the RenderConfig constructor.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RenderConfig {
    /**
     * The argument order is camera update, scaleX, quality, scaleY, density, which differs from
     * the order of the builder's fields.
     */
    public RenderConfig(CameraUpdate cameraUpdate, double scaleX, int quality, double scaleY, int density) {
    }

    /**
     * Each setter stores one value and returns the same builder. Fields that are never set keep
     * the Java defaults of 0, 0.0 or null.
     */
    public static final class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private double scaleX;
        private double scaleY;
        private int quality;
        private int density;
        private CameraUpdate renderContext;

        public Builder setScaleX(double scaleX) {
            this.scaleX = scaleX;
            return this;
        }

        public Builder setQuality(int quality) {
            this.quality = quality;
            return this;
        }

        /**
         * The context is stored as renderContext and becomes the constructor's first argument.
         */
        public Builder setRenderContext(CameraUpdate context) {
            this.renderContext = context;
            return this;
        }

        public RenderConfig build() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect,
                    false, 5508, new Class[0], RenderConfig.class)) {
                return (RenderConfig) PatchProxy.accessDispatch(new Object[0], this,
                        changeQuickRedirect, false, 5508, new Class[0], RenderConfig.class);
            }
            // For example, new Builder().setScaleX(2).setQuality(80).build() passes (null, 2.0,
            // 80, 0.0, 0).
            return new RenderConfig(renderContext, scaleX, quality, scaleY, density);
        }

        public Builder setScaleY(double scaleY) {
            this.scaleY = scaleY;
            return this;
        }

        public Builder setDensity(int density) {
            this.density = density;
            return this;
        }
    }
}
