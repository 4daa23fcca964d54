package com.bytedance.frameworks.plugin.core;

import android.os.Parcel;

/**
 * Carries a binder call of the plug-in framework between processes.
 */
public interface ICourier {
    void execTransact(int code, Parcel data, Parcel reply);
}
