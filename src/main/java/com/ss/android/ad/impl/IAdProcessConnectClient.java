/*
 * Contract for a process-connection client: notified when added or removed, handed Android
 * Messages, and identified by an integer type.
 */
package com.ss.android.ad.impl;

import android.os.Message;

public interface IAdProcessConnectClient {

    void onClientAdded();

    void onClientRemoved();

    void onHandleMessage(Message message);

    int getType();


}
