/*
 * Normalizes a path through SessionUtil and reports success to the callback only when the
 * normalized result is non-empty.
 */
package com.bytedance.bdp;

import android.text.TextUtils;

public class ValidStringHandler implements HostDependPathResolver {
    @Override
    public void normalizePath(String path, HostDependPathResolver.Callback callback) {
        String normalizePath = SessionUtil.normalizePath(path);
        callback.onResult(!TextUtils.isEmpty(normalizePath), normalizePath);
    }
}
