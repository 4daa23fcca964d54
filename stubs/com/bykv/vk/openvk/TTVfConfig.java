/* Stand-in for the Pangle "vf" ad SDK (outside code, not served; an ad service is not rebuilt): loads no ad and reports "no ad" through the callbacks. */
package com.bykv.vk.openvk;

public class TTVfConfig {
    private final String mData;

    private TTVfConfig(Builder builder) {
        mData = builder.mData;
    }

    public String getData() {
        return mData;
    }

    public static class Builder {
        private String mData;

        public Builder data(String data) {
            mData = data;
            return this;
        }

        public TTVfConfig build() {
            return new TTVfConfig(this);
        }
    }
}
