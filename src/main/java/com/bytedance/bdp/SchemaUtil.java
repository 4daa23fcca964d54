package com.bytedance.bdp;

import android.net.Uri;

/** The launch schema as a reader sees it. */
public final class SchemaUtil {
    private SchemaUtil() {
    }

    /** The schema with its %-escapes decoded (UTF-8). */
    public static String decode(String schema) {
        return Uri.decode(schema);
    }
}
