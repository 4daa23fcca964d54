/*
 * Enum whose only constant is HOST_OPEN_SCHEMA_FAIL.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;

public enum HostSchemaError {
    HOST_OPEN_SCHEMA_FAIL;

    public static ChangeQuickRedirect changeQuickRedirect;
}
