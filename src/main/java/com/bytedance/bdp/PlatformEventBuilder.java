/*
 * Collects a named platform event's fields into one JSONObject and reports it through the
 * AdClickService obtained from BdpManager. Fields come from a MicroSchemaEntity given to the
 * two-argument constructor and from chained putParam calls. send passes the current payload, and
 * nothing stops further puts or repeated sends afterwards.
 */
package com.bytedance.bdp;

import android.text.TextUtils;

import com.bytedance.bdp.bdpbase.manager.BdpManager;
import com.bytedance.bdp.bdpbase.util.MicroSchemaEntity;
import com.bytedance.bdp.bdpplatform.helper.LogHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapphost.AppBrandLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformEventBuilder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String eventName;
    /**
     * Starts empty in both constructors; the entity fields are written into it before any putParam
     * call can run.
     */
    private JSONObject payload = new JSONObject();

    public PlatformEventBuilder(String str) {
        this.eventName = str;
    }

    private void fillFromEntity(MicroSchemaEntity microSchemaEntity) {
        if (PatchProxy.isSupport(new Object[]{microSchemaEntity}, this, changeQuickRedirect, false, 4803, new Class[]{MicroSchemaEntity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{microSchemaEntity}, this, changeQuickRedirect, false, 4803, new Class[]{MicroSchemaEntity.class}, Void.TYPE);
            return;
        }
        // All the puts share one try block, so an exception stops the remaining ones but keeps
        // those already written, and it is only logged.
        try {
            this.payload.put("mp_id", microSchemaEntity.getAppId());
            this.payload.put("tech_type", microSchemaEntity.getTechType());
            this.payload.put("scene", microSchemaEntity.getScene());
            this.payload.put("launch_from", microSchemaEntity.getLaunchFrom());
            // The host name is added only when a host is present.
            if (microSchemaEntity.getHost() != null) {
                this.payload.put("_param_for_special", microSchemaEntity.getHost().getName());
            }
        } catch (Exception e) {
            LogHelper.logInfo("BdpPlatformEvent", e.getMessage());
        }
    }

    public PlatformEventBuilder putParam(String str, Object obj) {
        if (PatchProxy.isSupport(new Object[]{str, obj}, this, changeQuickRedirect, false, 4804, new Class[]{String.class, Object.class}, PlatformEventBuilder.class)) {
            return (PlatformEventBuilder) PatchProxy.accessDispatch(new Object[]{str, obj}, this, changeQuickRedirect, false, 4804, new Class[]{String.class, Object.class}, PlatformEventBuilder.class);
        }
        // A null key or null value is skipped silently, and a JSONException from the put is logged
        // with its stack trace; either way the builder is returned for chaining.
        if (!(str == null || obj == null)) {
            try {
                this.payload.put(str, obj);
            } catch (JSONException e) {
                AppBrandLogger.stacktrace(5, "BdpPlatformEvent", e.getStackTrace());
            }
        }
        return this;
    }

    public void send() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4805, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4805, new Class[0], Void.TYPE);
        } else if (!TextUtils.isEmpty(this.eventName)) {
            BdpManager.getInst().getService(AdClickService.class).reportEvent(this.eventName, this.payload);
        }
    }

    public PlatformEventBuilder(String str, MicroSchemaEntity microSchemaEntity) {
        this.eventName = str;
        // A null entity leaves the payload empty, just as the one-argument constructor does.
        if (microSchemaEntity != null) {
            fillFromEntity(microSchemaEntity);
        }
    }
}
