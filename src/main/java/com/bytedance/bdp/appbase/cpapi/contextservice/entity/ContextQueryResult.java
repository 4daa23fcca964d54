/*
 * Immutable result of a context query: a validity flag plus index and name arrays, exposed through
 * plain getters.
 */
package com.bytedance.bdp.appbase.cpapi.contextservice.entity;

import com.meituan.robust.ChangeQuickRedirect;

public final class ContextQueryResult {
    public static ChangeQuickRedirect changeQuickRedirect;

    private final int[] indexes;
    private final String[] names;
    private final boolean valid;

    public ContextQueryResult(boolean valid, int[] indexes, String[] names, int[] links, String[] linkNames) {
        this.valid = valid;
        this.indexes = indexes;
        this.names = names;
    }

    /**
     * EMPTY is invalid and its arrays are null, so callers must check isValid, or check for null,
     * before using getIndexes or getNames.
     */
    public static final ContextQueryResult EMPTY = new ContextQueryResult(false, null, null, null, null);

    public final int[] getIndexes() {
        return this.indexes;
    }

    public final String[] getNames() {
        return this.names;
    }

    public final boolean isValid() {
        return this.valid;
    }
}
