package com.ss.android;

import android.content.Context;

/**
 * The event log as a service (looked up through ServiceManager): mobOnEvent records one event of
 * a category (tag) with a label.
 */
public interface IAppLogService {
    void mobOnEvent(Context context, String tag, String label);
}
