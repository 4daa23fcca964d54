/*
 * Serves both as the host event service and as the ad-click reporting service. Each reportEvent
 * overload delegates to the matching send method. Named events are passed to the app-log provider
 * taken from the AppbrandManager config, when one exists, and are then debug-logged. Category
 * events are only written to the info log and reach no provider.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.bdpplatform.AppbrandManager;
import com.bytedance.bdp.bdpplatform.provider.AppLogProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapphost.AppBrandLogger;

import org.json.JSONObject;

public class BdpEventServiceImpl implements BdpEventService, AdClickService {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void sendCategoryEvent(String category, String tag, String label, long value, long extValue, JSONObject extJson) {
        // If a Robust patch covers index 2930, the patch handles the call and the logging below is
        // skipped.
        if (PatchProxy.isSupport(new Object[]{category, tag, label, new Long(value), new Long(extValue), extJson}, this, changeQuickRedirect, false, 2930, new Class[]{String.class, String.class, String.class, Long.TYPE, Long.TYPE, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{category, tag, label, new Long(value), new Long(extValue), extJson}, this, changeQuickRedirect, false, 2930, new Class[]{String.class, String.class, String.class, Long.TYPE, Long.TYPE, JSONObject.class}, Void.TYPE);
            return;
        }
        // The arguments go in as alternating key and value pairs, giving six labelled fields in
        // one log line.
        AppBrandLogger.i("BdpEventServiceImpl", "category", category, "tag", tag, "label", label, "value", value, "ext_value", extValue, "ext_json", extJson);
    }

    @Override
    public void sendEvent(String eventName, JSONObject params) {
        if (PatchProxy.isSupport(new Object[]{eventName, params}, this, changeQuickRedirect, false, 2931, new Class[]{String.class, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{eventName, params}, this, changeQuickRedirect, false, 2931, new Class[]{String.class, JSONObject.class}, Void.TYPE);
            return;
        }
        // The provider is looked up again on every call, so a provider set on the config later is
        // used for later events; a null provider drops the event.
        AppLogProvider applogProvider = AppbrandManager.getInstance().getConfig().getApplogProvider();
        if (applogProvider != null) {
            applogProvider.onEvent(eventName, params);
        }
        // This runs whether or not a provider received the event, so params are logged in debug
        // output even when the event was dropped.
        BdpUtils.logDebug("BdpEventServiceImpl", "params:" + params);
    }

    /** The runtime's event log (AdClickService) is this host event service. */
    @Override
    public void reportEvent(String eventName, JSONObject params) {
        sendEvent(eventName, params);
    }

    @Override
    public void reportEvent(String category, String tag, String label, long value, long extValue, JSONObject extJson) {
        // Category reports take the same log-only route as sendCategoryEvent.
        sendCategoryEvent(category, tag, label, value, extValue, extJson);
    }
}
