/*
 * Stand-in for the maker's network SDK (not served by any registry), written from the app's
 * callers: how fast the network has been, by average download bandwidth.
 */
package com.bytedance.frameworks.baselib.network.connectionclass;

public enum ConnectionQuality {
    UNKNOWN, POOR, MODERATE, GOOD, EXCELLENT
}
