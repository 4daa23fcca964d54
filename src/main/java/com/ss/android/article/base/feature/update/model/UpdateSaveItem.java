/*
 * Holds one saved feed row: id, times, flags, cursor, reason, and the item and origin item as JSON
 * text.
 */
package com.ss.android.article.base.feature.update.model;

public class UpdateSaveItem {
    public long id;
    public long createTime;
    public long refreshTime;
    public long flags;
    public long cursor;
    public String itemJson;
    public String originItemJson;
    public long originId;
    public String reason;
    public long originRefreshTime;

    public UpdateSaveItem(long id) {
        this.id = id;
    }
}
