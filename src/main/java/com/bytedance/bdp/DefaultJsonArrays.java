/*
 * A single-instance enum whose constructor builds two JSON arrays, then discards them and keeps no
 * state.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;

import org.json.JSONArray;

public enum DefaultJsonArrays {
    instance;

    public static ChangeQuickRedirect changeQuickRedirect;

    DefaultJsonArrays() {
        new JSONArray();
        new JSONArray();
    }
}
