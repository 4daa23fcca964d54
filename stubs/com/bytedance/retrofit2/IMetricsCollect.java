/*
 * Stand-in for the maker's retrofit fork (not served by any registry), written from the app's
 * callers: a call that records its timings into its request data.
 */
package com.bytedance.retrofit2;

public interface IMetricsCollect {
    void doCollect();
}
