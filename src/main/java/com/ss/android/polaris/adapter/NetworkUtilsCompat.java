package com.ss.android.polaris.adapter;

import com.bytedance.common.utility.Logger;
import com.ss.android.common.util.NetworkUtils;

/** Big downloads for Polaris pages (share images, bundles): the app's own download, any failure as false. */
public class NetworkUtilsCompat {
    private static final String TAG = "NetworkUtilsCompat";

    public static boolean downloadBigFile(String url, int maxLength, String directory, String fileName) {
        try {
            return NetworkUtils.downloadFile(maxLength, url, directory, null, fileName, null, null, null, null, null, null);
        } catch (Exception e) {
            Logger.w(TAG, "downloadBigFile failed: " + e);
            return false;
        }
    }
}
