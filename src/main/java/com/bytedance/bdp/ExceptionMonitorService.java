package com.bytedance.bdp;

import java.util.Map;

/** The host's exception monitor, as BdpManager serves it: a caught exception with its tag and data. */
public interface ExceptionMonitorService {
    void report(Throwable throwable, String tag, Map data);
}
