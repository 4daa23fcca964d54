/*
 * Stand-in for the maker's small data-binding SDK (not served by any registry): what a
 * ViewDataBinding can watch.
 */
package com.bytedance.common.databinding;

public interface Observable {
    void addOnDataChangedCallback(OnDataChangedCallback callback);

    void removeOnDataChangedCallback(OnDataChangedCallback callback);
}
