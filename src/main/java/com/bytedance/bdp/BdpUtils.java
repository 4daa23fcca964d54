package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;
import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiCallInfo;
import com.tt.miniapphost.AppBrandLogger;

import java.io.File;

/** Small helpers of the mini-app runtime: debug logs, file removal; the registry's calls hand on to Logger2. */
public final class BdpUtils {
    private BdpUtils() {
    }

    public static void logDebug(String tag, String message) {
        AppBrandLogger.d(tag, message);
    }

    /** The handler the context registry builds for the call's API name, or null for an unknown name. */
    public static ApiErrors2 createContextApi(AppApiRuntime appApiRuntime, ApiInvokeInfo apiInvokeInfo) {
        return Logger2.createContextApi(appApiRuntime, apiInvokeInfo);
    }

    /** The handler the service registry builds for the call's API name, or null for an unknown name. */
    public static ApiErrors2 createServiceApi(ApiContext apiContext, ApiCallInfo apiCallInfo) {
        return Logger2.createServiceApi(apiContext, apiCallInfo);
    }

    public static long bytesToKb(long bytes, boolean roundUp) {
        return Logger2.bytesToKb(bytes, roundUp);
    }

    /** Deletes file, or a directory with all it holds; false when something could not be deleted. */
    public static boolean deleteRecursively(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        boolean deleted = true;
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                deleted &= deleteRecursively(child);
            }
        }
        return file.delete() && deleted;
    }

    /** Whether the running game is a developer's beta build, which waits for a start button; this host runs none. */
    public static boolean isTmgCpBeta() {
        return false;
    }
}
