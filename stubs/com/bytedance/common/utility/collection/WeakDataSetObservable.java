/*
 * Stand-in for the maker's utility SDK (not served by any registry), written from the app's
 * callers: a DataSetObservable that holds its observers weakly, so an observer that is no longer
 * used elsewhere is dropped instead of leaked.
 */
package com.bytedance.common.utility.collection;

import android.database.DataSetObserver;

public class WeakDataSetObservable<T extends DataSetObserver> {
    private final WeakContainer<T> mObservers = new WeakContainer<>();

    public void registerObserver(T observer) {
        if (observer != null && !mObservers.contains(observer)) {
            mObservers.add(observer);
        }
    }

    public void unregisterObserver(T observer) {
        mObservers.remove(observer);
    }

    public void notifyChanged() {
        for (T observer : mObservers) {
            if (observer != null) {
                observer.onChanged();
            }
        }
    }
}
