package com.bytedance.bdp;

import android.net.Uri;
import android.text.TextUtils;

import com.tt.miniapp.AppbrandApplicationImpl;

/** The query of the schema the running mini app was opened with, for the pages that stand in for it. */
public final class SchemaQueryUtil {
    private SchemaQueryUtil() {
    }

    /** The schema's encoded query; "" when the app was opened without one. */
    public static String buildQuery() {
        String schema = AppbrandApplicationImpl.getInst().getSchema();
        String query = TextUtils.isEmpty(schema) ? null : Uri.parse(schema).getEncodedQuery();
        return query == null ? "" : query;
    }
}
