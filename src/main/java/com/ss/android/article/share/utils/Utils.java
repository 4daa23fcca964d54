/*
 * Wraps Arrays.asList for IAction varargs, giving a fixed-size list backed by the argument array:
 * set writes through to the array, while add and remove throw UnsupportedOperationException.
 */
package com.ss.android.article.share.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.article.share.interf.IAction;

import java.util.Arrays;
import java.util.List;

public class Utils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static List<IAction> asList(IAction... values) {
        if (PatchProxy.isSupport(new Object[]{values}, null, changeQuickRedirect, true, 43653, new Class[]{IAction[].class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{values}, null, changeQuickRedirect, true, 43653, new Class[]{IAction[].class}, List.class);
        }
        return Arrays.asList(values);
    }
}
