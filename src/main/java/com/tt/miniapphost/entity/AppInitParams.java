package com.tt.miniapphost.entity;

import android.util.SparseArray;

/** The host's start parameters, built from the host's config. */
public class AppInitParams extends InitParamsEntity {
    public static final int KEY_FILE_PROVIDER_AUTHORITY = 1007;
    public static final int KEY_SCHEME_HEADER = 1008;

    public static class Builder {
        private final AppInitParams params = new AppInitParams();

        public Builder setAppId(String appId) {
            params.appId = appId;
            return this;
        }

        public Builder setAppName(String appName) {
            params.appName = appName;
            return this;
        }

        public Builder setChannel(String channel) {
            params.channel = channel;
            return this;
        }

        public Builder setDeviceId(String deviceId) {
            params.deviceId = deviceId;
            return this;
        }

        public Builder setInstallId(String installId) {
            params.installId = installId;
            return this;
        }

        public Builder setSchemes(SparseArray<String> schemes) {
            params.hostStrings = schemes == null ? new SparseArray<String>() : schemes;
            return this;
        }

        public AppInitParams build() {
            return params;
        }
    }
}
