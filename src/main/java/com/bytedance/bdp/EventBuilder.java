/*
 * Builds one analytics event from a name and an optional AppInfoEntity, lets callers chain
 * parameters onto it, and reports it through the instance from SingletonHolder. Both constructors
 * create the event through EventFactory and add the common parameters at once. Parameters added
 * later through addParam or addParams go onto the same event, and send reports it.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapp.AppbrandApplicationImpl;
import com.tt.miniapphost.EventParamsUtil;
import com.tt.miniapphost.entity.AppInfoEntity;
import com.tt.miniapphost.util.ProcessUtil;

import org.json.JSONObject;

import com.bytedance.bdp.appbase.base.event.EventFactory;

/**
 * A chained builder around an EventFactory event. Common parameters are added at construction,
 * before any addParam or addParams call.
 */
public class EventBuilder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private EventFactory.EventHandle event;

    public EventBuilder(String str) {
        // Outside the mini app process, no entity is read and null is passed on, so both the event
        // and the common parameters are built without app info.
        AppInfoEntity appInfo = ProcessUtil.isMiniappProcess() ? AppbrandApplicationImpl.getInst().getAppInfo() : null;
        this.event = EventFactory.create(str, appInfo);
        this.event.addParams(EventParamsUtil.appendCommonParams(new JSONObject(), appInfo));
    }

    public EventBuilder(String str, AppInfoEntity appInfoEntity) {
        this.event = EventFactory.create(str, appInfoEntity);
        this.event.addParams(EventParamsUtil.appendCommonParams(new JSONObject(), appInfoEntity));
    }

    public EventBuilder addParam(String str, Object obj) {
        if (PatchProxy.isSupport(new Object[]{str, obj}, this, changeQuickRedirect, false, 3342, new Class[]{String.class, Object.class}, EventBuilder.class)) {
            return (EventBuilder) PatchProxy.accessDispatch(new Object[]{str, obj}, this, changeQuickRedirect, false, 3342, new Class[]{String.class, Object.class}, EventBuilder.class);
        }
        // Parameters accumulate on the single event this builder holds, and returning this lets
        // calls be chained before send.
        this.event.addParam(str, obj);
        return this;
    }

    public void send() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3343, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3343, new Class[0], Void.TYPE);
        } else {
            // Reports the event with every parameter added so far.
            this.event.report(SingletonHolder.getInstance());
        }
    }

    public EventBuilder addParams(JSONObject jSONObject) {
        if (PatchProxy.isSupport(new Object[]{jSONObject}, this, changeQuickRedirect, false, 3344, new Class[]{JSONObject.class}, EventBuilder.class)) {
            return (EventBuilder) PatchProxy.accessDispatch(new Object[]{jSONObject}, this, changeQuickRedirect, false, 3344, new Class[]{JSONObject.class}, EventBuilder.class);
        }
        // Merges the JSON entries through the event's own addParams, the same call the
        // constructors use for the common parameters.
        this.event.addParams(jSONObject);
        return this;
    }
}
