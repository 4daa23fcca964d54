package com.ss.android.account.model;

import com.ss.android.model.SpipeItem;

/**
 * Knows how to bring a cached item up to date from a newer copy of it.
 */
public interface ItemContext<T extends SpipeItem> {
    void updateItemFields(T item, T newItem);
}
