/*
 * Supplies a MonitorService on which every method does nothing, so code that logs events, monitors
 * status or flushes can run with no monitoring backend. The context, id, config and item list are
 * all ignored.
 */
package com.bytedance.bdp;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

import org.json.JSONObject;

public class NoopStubFactory implements MonitorInitService {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public MonitorService createMonitorService(Context context, String id, JSONObject config, List<String> items) {
        // A registered Robust patch takes over this call and decides which service is returned.
        if (PatchProxy.isSupport(new Object[]{context, id, config, items}, this, changeQuickRedirect, false, 6376, new Class[]{Context.class, String.class, JSONObject.class, List.class}, MonitorService.class)) {
            return (MonitorService) PatchProxy.accessDispatch(new Object[]{context, id, config, items}, this, changeQuickRedirect, false, 6376, new Class[]{Context.class, String.class, JSONObject.class, List.class}, MonitorService.class);
        }
        // A monitor service that ignores every call
        return new MonitorService() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void flush() {
            }

            @Override
            public void logEvent(String name, JSONObject data) {
            }

            @Override
            public void monitorStatus(String name, int status, JSONObject data) {
            }

            @Override
            public void monitorStatusWithMetric(String name, int status, JSONObject data, JSONObject metric) {
            }

            @Override
            public void monitorEventWithExtra(String name, JSONObject data, JSONObject metric, JSONObject extra) {
            }

            @Override
            public void monitorEvent(String name, JSONObject data, JSONObject metric) {
            }
        };
    }
}
