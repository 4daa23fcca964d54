package com.bytedance.sdk.dp.proguard.parser;

import android.content.Context;

import com.bytedance.sdk.dp.proguard.config.DPGlobalConfig;
import com.bytedance.sdk.dp.proguard.model.SdkConfig;
import com.bytedance.sdk.dp.proguard.util.DPLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import org.json.JSONObject;

/**
 * Reads the SDK's config file (a JSON object with partner, secure_key and app_id; an asset name
 * or a file path) into DPGlobalConfig.adConfig. A file that can't be read leaves it unset.
 */
public final class ConfigParser {
    private ConfigParser() {
    }

    public static void parse(Context context, String filePath) {
        try {
            JSONObject json = new JSONObject(read(context, filePath));
            SdkConfig config = new SdkConfig();
            config.partner = json.optString("partner", null);
            config.secureKey = json.optString("secure_key", null);
            config.appId = json.optString("app_id", null);
            DPGlobalConfig.adConfig = config;
        } catch (Throwable e) {
            DPLog.debug("ConfigParser", "config file read error: " + filePath, e);
        }
    }

    private static String read(Context context, String filePath) throws Exception {
        File file = new File(filePath);
        InputStream in = file.isFile() ? new FileInputStream(file) : context.getAssets().open(filePath);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
