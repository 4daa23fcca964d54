/*
 * Implements StringResolver by ignoring its input and always returning the empty string.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;

public class EmptyStringResolver2 implements StringResolver {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String resolve(String str) {
        return "";
    }
}
