/*
 * Plain stand-in for the maker's anti-spam security SDK (not served by any registry; its request
 * signing is the maker's own and is not rebuilt): the calls the app makes on it.
 */
package com.ss.sys.ces.out;

public interface ISdk {
    void setParams(String deviceId, String installId);

    void setSession(String session);

    void reportNow(String event);

    void setNetwork(boolean available);

    byte[] encode(byte[] data);
}
