/*
 * Stand-in for the maker's A/B experiment SDK (not served by any registry), written from the app's
 * callers: makes the GET for the experiment config; null on failure.
 */
package com.bytedance.dataplatform;

public interface INetService {
    String request(String url);
}
