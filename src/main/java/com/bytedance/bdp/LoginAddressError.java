/*
 * Two failure kinds: not logged in, or choosing an address failed.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;

public enum LoginAddressError {
    NOT_LOGIN,
    CHOOSE_ADDRESS_FAIL;

    public static ChangeQuickRedirect changeQuickRedirect;
}
