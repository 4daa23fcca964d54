/*
 * Holds its ShowItemsDialogTask so the items dialog listeners share one CancelCallback.
 */
package com.bytedance.bdp;

public class ItemsDialogCallbackImpl implements CancelCallback {
    final ShowItemsDialogTask task;

    ItemsDialogCallbackImpl(ShowItemsDialogTask showItemsDialogTask) {
        this.task = showItemsDialogTask;
    }
}
