/*
 * Stand-in for the maker's small data-binding SDK (not served by any registry), written from the
 * app's callers: called when a bound observable changes (observable is null for the first call
 * made when a binding is committed).
 */
package com.bytedance.common.databinding;

public interface OnDataChangedCallback {
    void onDataChanged(Object observable, int fieldId);
}
