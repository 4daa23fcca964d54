/*
 * Immutable result of an API query: a validity flag plus index and name arrays, returned as stored
 * by plain getters.
 */
package com.bytedance.bdp.appbase.service.protocol.api.entity;

import com.meituan.robust.ChangeQuickRedirect;

public final class ApiQueryResult {
    public static ChangeQuickRedirect changeQuickRedirect;

    private final int[] indexes;
    private final String[] names;
    private final boolean valid;

    /**
     * The arrays are stored by reference and not copied, so later changes by the caller show
     * through getIndexes and getNames.
     */
    public ApiQueryResult(boolean valid, int[] indexes, String[] names, int[] links, String[] linkNames) {
        this.valid = valid;
        this.indexes = indexes;
        this.names = names;
    }

    /**
     * EMPTY is invalid and has null arrays; callers must check isValid or null before reading
     * either array.
     */
    public static final ApiQueryResult EMPTY = new ApiQueryResult(false, null, null, null, null);

    public final int[] getIndexes() {
        return indexes;
    }

    public final String[] getNames() {
        return names;
    }

    public final boolean isValid() {
        return valid;
    }
}
