package com.ss.android.common.applog;

/**
 * What the anti-spam side of the event log asks of the app: where the encryption string (estr)
 * is kept, and a fetch of a fresh one from the server.
 */
public interface IClient {
    String readEstrFromSharedPreference();

    void writeEstrToSharedPreference(String estr);

    void getEstrFromAPI();
}
