/* Stand-in for the splash ad SDK part the build does not have (outside code): it fetches no splash ad, so the app always hears "no ad". */
package com.ss.android.ad.splash;

/** The host app's identity that the SDK sends with its requests. */
public class CommonParams {
    private final String mAid;
    private final String mAppName;
    private final String mDeviceId;

    public CommonParams(Builder builder) {
        mAid = builder.mAid;
        mAppName = builder.mAppName;
        mDeviceId = builder.mDeviceId;
    }

    public String getAid() {
        return mAid;
    }

    public String getAppName() {
        return mAppName;
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    public static class Builder {
        private String mAid;
        private String mAppName;
        private String mDeviceId;

        public Builder aid(String aid) {
            mAid = aid;
            return this;
        }

        public Builder appName(String appName) {
            mAppName = appName;
            return this;
        }

        public Builder deviceId(String deviceId) {
            mDeviceId = deviceId;
            return this;
        }
    }
}
