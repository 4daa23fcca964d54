// Stand-in for the host's open-location page (a map SDK's place view, a host that is not rebuilt
// here): opening a place shows nothing, and openLocation answers feature-not-supported after it.
package com.bytedance.bdp;

public final class TMAOpenLocationEntranceStub {
    private static final TMAOpenLocationEntranceStub IMPL = new TMAOpenLocationEntranceStub();

    private TMAOpenLocationEntranceStub() {
    }

    public static TMAOpenLocationEntranceStub getImpl() {
        return IMPL;
    }

    public void openLocation() {
    }
}
