/*
 * Enum of four result constants, OK, ITEM_LIMIT, TOTAL_LIMIT and FAIL, with no fields or
 * behaviour.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;

public enum QuotaResult {
    OK,
    ITEM_LIMIT,
    TOTAL_LIMIT,
    FAIL;
    
    public static ChangeQuickRedirect changeQuickRedirect;
}
