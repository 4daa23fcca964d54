package com.ss.android.common.app;

import android.content.Context;

import com.ss.android.IAppLogService;
import com.ss.android.calendar.applog.MobClickCombiner;

/**
 * The app's IAppLogService: events go to the app's event log through MobClickCombiner.
 */
public class AppLogServiceImpl implements IAppLogService {
    @Override
    public void mobOnEvent(Context context, String tag, String label) {
        MobClickCombiner.onEvent(context, tag, label);
    }
}
