/*
 * Callback interface whose one method, onIncubateComplete, takes no arguments and returns nothing.
 */
package com.ss.android.ad;

public interface IAdFeedClient {
    void onIncubateComplete();
}
