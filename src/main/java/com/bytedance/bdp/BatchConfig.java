/*
 * Collects BatchConfig values through a fluent Builder. Each setter stores one value and returns
 * the same builder so calls can chain, and build passes the four collected values to the
 * BatchConfig constructor.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class BatchConfig {

    public BatchConfig(List<CameraUpdate> list, int count, double weight, boolean isEnabled) {

    }

    public final static class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private double weight;
        private int count;
        /**
         * Holds the caller's list itself, not a copy, so later changes to that list are seen by
         * the next build.
         */
        private List<CameraUpdate> items;
        private boolean enabled;

        /**
         * Setters that were never called keep their defaults, so build passes null items, zero
         * count and weight, and false.
         */
        public BatchConfig build() {
            return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6486, new Class[0], BatchConfig.class)
                    ? (BatchConfig) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6486, new Class[0], BatchConfig.class)
                    : new BatchConfig(this.items, this.count, this.weight, this.enabled);
        }

        public Builder setCount(int count) {
            this.count = count;
            return this;
        }

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Builder setItems(List<CameraUpdate> items) {
            this.items = items;
            return this;
        }

        public Builder setWeight(double weight) {
            this.weight = weight;
            return this;
        }
    }
}
