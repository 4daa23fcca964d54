/*
 * Holds a PatchProxy hook field and an init() whose body does nothing.
 */
package com.ss.android.article.common.helper;

import com.meituan.robust.ChangeQuickRedirect;

public class CommonParameterHelper {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static void init() {
    }
}
