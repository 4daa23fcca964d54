/*
 * Wraps an EntryItem for a list that deduplicates by key. The key is the entry id as a string,
 * fixed at construction, and skipDedup always returns false, so every item takes part.
 */
package com.ss.android.article.base.feature.subscribe.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.ss.android.newmedia.app.IDedupItem;

public class SubscribeItem implements IDedupItem {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final EntryItem entry;
    public final long id;
    public String item_description;
    public boolean tip_new;
    public int badge;
    public long last_time;
    private final String key;

    public SubscribeItem(EntryItem entry) {
        this.entry = entry;
        this.id = entry.mId;
        this.key = String.valueOf(id);
    }

    @Override
    public String getItemKey() {
        return key;
    }

    @Override
    public boolean skipDedup() {
        return false;
    }

}
