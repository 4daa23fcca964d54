/*
 * The splash ad SDK's name (outside code, not served) for the app's own WeakHandler
 * (com.ss.android.videobase.WeakHandler): a Handler that passes each message to an IHandler it
 * holds only weakly. Callers that use the SDK name get the app's class.
 */
package com.ss.android.ad.splash.utils;

import android.os.Looper;

public class WeakHandler extends com.ss.android.videobase.WeakHandler {
    public interface IHandler extends com.ss.android.videobase.WeakHandler.IHandler {
    }

    public WeakHandler(IHandler handler) {
        super(handler);
    }

    public WeakHandler(Looper looper, IHandler handler) {
        super(looper, handler);
    }
}
