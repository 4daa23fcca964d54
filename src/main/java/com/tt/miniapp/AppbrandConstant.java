package com.tt.miniapp;

import android.content.Context;

import com.tt.miniapphost.AppbrandContext;

import java.io.File;

/** The runtime's fixed places: the base library's folder, the game recording file, and the open-API server's URLs. */
public final class AppbrandConstant {
    public static final String PreEditManager_OUTPUT_FILE_NAME = "pre_edit_output.mp4";

    private AppbrandConstant() {
    }

    /** Where the base library (the JS bundle) is unpacked: the folder AppbrandSoInstaller fills. */
    public static File getJsBundleDir(Context context) {
        return new File(context.getFilesDir(), "buildin_bundle");
    }

    /** The file a game's screen recording is written to, in the app's cache. */
    public static String getVideoFilePath() {
        Context context = AppbrandContext.getInst().getApplicationContext();
        File dir = new File(context.getCacheDir(), "game_record");
        dir.mkdirs();
        return new File(dir, "record.mp4").getAbsolutePath();
    }

    /** The open-API server's URLs (account, payment, cloud storage, ranking). */
    public static final class OpenApi {
        private static final OpenApi INSTANCE = new OpenApi();

        private final String baseUrl = "https://openapi.example";

        private OpenApi() {
        }

        public static OpenApi getInst() {
            return INSTANCE;
        }

        public String getBaseUrl() {
            return baseUrl;
        }

        public String getAuthorizeUrlPrefix() {
            return baseUrl + "/api/apps/authorize?app_id=";
        }

        public String getCheckOrderUrl() {
            return baseUrl + "/api/apps/order/check";
        }

        public String getCreateOrderUrl() {
            return baseUrl + "/api/apps/order/create";
        }

        public String getVerifiedInfoUrl() {
            return baseUrl + "/api/apps/user/verified_info";
        }

        public String getRankGroupUrl() {
            return baseUrl + "/api/apps/rank/group";
        }

        public String getUSER_CLOUD_STORAGE_URL() {
            return baseUrl + "/api/apps/cloud_storage/user";
        }

        public String getSAVE_CLOUD_STORAGE_URL() {
            return baseUrl + "/api/apps/cloud_storage/save";
        }

        public String getFRIEND_CLOUD_STORAGE_URL() {
            return baseUrl + "/api/apps/cloud_storage/friend";
        }

        public String getREMOVE_CLOUD_STORAGE_URL() {
            return baseUrl + "/api/apps/cloud_storage/remove";
        }
    }

    /** The URLs of the runtime's other APIs. */
    public static final class ApiUrls {
        private static final ApiUrls INSTANCE = new ApiUrls();

        private ApiUrls() {
        }

        public static ApiUrls getInst() {
            return INSTANCE;
        }

        public String getRankDataUrl() {
            return OpenApi.getInst().getBaseUrl() + "/api/apps/rank/data";
        }
    }
}
