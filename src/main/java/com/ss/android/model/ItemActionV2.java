package com.ss.android.model;

/**
 * One user action on an item (its id from SpipeData's action list) that waits in the item_action
 * table to be sent.
 */
public class ItemActionV2 {
    public final int action;
    public final ItemIdInfo id_info;
    public final long timestamp;

    public ItemActionV2(int action, ItemIdInfo idInfo, long timestamp) {
        this.action = action;
        this.id_info = idInfo;
        this.timestamp = timestamp;
    }
}
