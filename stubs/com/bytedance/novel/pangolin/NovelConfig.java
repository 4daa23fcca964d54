/* Stand-in for the novel reading SDK (outside code, not served): it reaches no novel service, so its channel shows an empty state. */
package com.bytedance.novel.pangolin;

/** The host's identity and ad slots for the novel channel. */
public class NovelConfig {
    private String mAppId;
    private String mAppName;
    private String mAppVersionName;
    private int mAppVersionCode;
    private String mChannel;

    public static class Builder {
        private final NovelConfig mConfig = new NovelConfig();

        public Builder appId(String appId) {
            mConfig.mAppId = appId;
            return this;
        }

        public Builder appName(String appName) {
            mConfig.mAppName = appName;
            return this;
        }

        public Builder appVersionName(String versionName) {
            mConfig.mAppVersionName = versionName;
            return this;
        }

        public Builder appVersionCode(int versionCode) {
            mConfig.mAppVersionCode = versionCode;
            return this;
        }

        public Builder channel(String channel) {
            mConfig.mChannel = channel;
            return this;
        }

        public Builder initInnerApplog(boolean init) {
            return this;
        }

        public Builder initInnerOpenAdSdk(boolean init) {
            return this;
        }

        public Builder siteId(String siteId) {
            return this;
        }

        public Builder preAdCodeId(String codeId) {
            return this;
        }

        public Builder midAdCodeId(String codeId) {
            return this;
        }

        public Builder excitingAdCodeId(String codeId) {
            return this;
        }

        public NovelConfig build() {
            return mConfig;
        }
    }
}
