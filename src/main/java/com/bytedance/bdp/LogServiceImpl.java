package com.bytedance.bdp;

import android.util.Log;

/** The host's log for the runtime (LogHelper, the network services): the host has no log of its own, so Logcat. */
public class LogServiceImpl implements LogService {
    @Override
    public void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    @Override
    public void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
