package com.ss.android.common.util;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

/**
 * Build properties (channel, release build) read once from the app's assets file tt.properties.
 * A missing file leaves them empty.
 */
public class TtProperties {
    private static final String FILE_NAME = "tt.properties";
    private static TtProperties sInstance;
    private final Properties mProperties = new Properties();

    private TtProperties(Context context) {
        try (InputStream in = context.getAssets().open(FILE_NAME)) {
            mProperties.load(in);
        } catch (Exception e) {
            // no properties shipped
        }
    }

    public static synchronized TtProperties inst(Context context) {
        if (sInstance == null) {
            sInstance = new TtProperties(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return sInstance;
    }

    public Object get(String key) {
        return mProperties.get(key);
    }

    public String getString(String key, String defaultValue) {
        return mProperties.getProperty(key, defaultValue);
    }
}
