package com.bytedance.bdp.appbase.base.event;

import com.bytedance.bdp.AdClickService;
import com.bytedance.bdp.AppInfo;
import com.bytedance.bdp.SingletonHolder;
import com.bytedance.bdp.bdpbase.manager.BdpManager;
import com.tt.miniapphost.entity.AppInfoEntity;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The runtime's events: one event of a mini app, with the app's id and its parameters, reported
 * through the host's event service.
 */
public final class EventFactory {
    private EventFactory() {
    }

    /** An event of the app the entity tells (its id and name); with no entity, of no app. */
    public static EventHandle create(String eventName, AppInfoEntity appInfo) {
        EventHandle event = new EventHandle(eventName, null);
        if (appInfo != null) {
            event.addParam("mp_id", appInfo.appId).addParam("mp_name", appInfo.appName);
        }
        return event;
    }

    public static final class EventHandle {
        private final String eventName;
        private final JSONObject params = new JSONObject();

        public EventHandle(String eventName, AppInfo appInfo) {
            this.eventName = eventName;
            if (appInfo != null) {
                addParam("mp_id", appInfo.getAppId());
                addParam("mp_name", appInfo.getAppName());
            }
        }

        /** A null key or value is left out. */
        public EventHandle addParam(String key, Object value) {
            if (key != null && value != null) {
                try {
                    params.put(key, value);
                } catch (JSONException ignored) {
                    // a key is never null here and the values are plain
                }
            }
            return this;
        }

        /** Each param of the object, as addParam puts it; a null object adds none. */
        public EventHandle addParams(JSONObject params) {
            if (params != null) {
                for (Iterator<String> keys = params.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    addParam(key, params.opt(key));
                }
            }
            return this;
        }

        /** Reported when the host has an event service; without one the event is dropped. */
        public void send() {
            AdClickService service = BdpManager.getInst().getService(AdClickService.class);
            if (service != null) {
                service.reportEvent(eventName, params);
            }
        }

        public void report() {
            send();
        }

        /** The same report; the holder adds nothing to it. */
        public void report(SingletonHolder holder) {
            send();
        }
    }
}
