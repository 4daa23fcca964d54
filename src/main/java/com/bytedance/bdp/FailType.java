/*
 * Categories of failure, such as denied authorization, no support, not logged in, and a default.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;

public enum FailType {
    AUTH_DENY,
    UN_SUPPORT,
    PLATFORM_AUTH_DENY,
    INTERNAL_ERROR,
    NOT_LOGIN,
    NOT_BIND_PHONE_NUMBER,
    FAIL_TYPE_DEFAULT;
    
    public static ChangeQuickRedirect changeQuickRedirect;
}
