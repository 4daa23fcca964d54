/*
 * Stand-in for the maker's A/B experiment SDK (not served by any registry), written from the app's
 * callers: told of each experiment group the user is shown (its vid).
 */
package com.bytedance.dataplatform;

public interface IExposureService {
    void expose(String key);
}
