/*
 * Implements LaunchSceneService by returning null for every input string.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;

public class EmptyStringResolver implements LaunchSceneService {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String resolve(String str) {
        return null;
    }
}
