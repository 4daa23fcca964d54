/*
 * Serves cross-process requests of type "actionLog" by reading an event name and JSON payload from
 * the entity and passing them to the host's AppLog provider. It then logs the payload for
 * debugging. Every path that is not patched returns null, so callers get no reply data.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.bdpplatform.AppbrandManager;
import com.bytedance.bdp.bdpplatform.provider.AppLogProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapphost.process.data.CrossProcessDataEntity;

import org.json.JSONObject;

public class AppLogHandler implements CrossProcessDataProvider {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String getType() {
        return "actionLog";
    }

    @Override
    public CrossProcessDataEntity buildCommonParams(CrossProcessDataEntity crossProcessDataEntity) {
        if (PatchProxy.isSupport(new Object[]{crossProcessDataEntity}, this, changeQuickRedirect, false, 6374, new Class[]{CrossProcessDataEntity.class}, CrossProcessDataEntity.class)) {
            return (CrossProcessDataEntity) PatchProxy.accessDispatch(new Object[]{crossProcessDataEntity}, this, changeQuickRedirect, false, 6374, new Class[]{CrossProcessDataEntity.class}, CrossProcessDataEntity.class);
        } else if (crossProcessDataEntity == null) {
            return null;
        } else {
            // Both values go to the provider as read, with no check for absent keys.
            String eventName = crossProcessDataEntity.getString("logEventName");
            JSONObject eventData = crossProcessDataEntity.getJSONObject("logEventData");
            AppLogProvider applogProvider = AppbrandManager.getInstance().getConfig().getApplogProvider();
            // If the host configures no provider, the event is dropped and only a debug message is
            // logged.
            if (applogProvider != null) {
                applogProvider.onEvent(eventName, eventData);
            } else {
                Logger2.logDebug("AppLogHandler", "宿主没有实现 AppLog 埋点上报能力");
            }
            // The payload dump is skipped when no data was sent, though the event was still
            // forwarded.
            if (eventData != null) {
                Logger2.logDebug("AppLogHandler", eventName + " ===================小程序 SDK 埋点========================\n" + eventData.toString());
            }
            return null;
        }
    }
}
