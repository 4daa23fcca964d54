package com.ss.android.newmedia.app;

/**
 * An item a list shows at most once: items with the same key are duplicates, unless the item
 * asks to skip the check.
 */
public interface IDedupItem {
    boolean skipDedup();

    String getItemKey();
}
