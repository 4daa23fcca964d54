/*
 * Adapts the running mini app's data to the AdAppContext that the ad code reads. Most getters read
 * one field or flag from the AppInfoEntity returned by the injected AppInfoProvider. The entity is
 * fetched anew on every call, so each getter reflects whatever the provider returns at that
 * moment. getAid instead reads the host app id built by the AppInfoService that BdpManager
 * supplies, and getGroupId asks AppInfoDispatcher. sendEvent wraps the current entity in an
 * EventBuilder, merges the caller's parameters and sends the event. Each method first lets a
 * Robust patch in changeQuickRedirect take over the call.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.bdpbase.manager.BdpManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapp.ad.context.AdAppContext;
import com.tt.miniapp.ad.model.AdModel;
import com.tt.miniapphost.entity.AppInfoEntity;

import java.util.List;

import org.json.JSONObject;

public class AppInfoAdContext extends AdAppContext {
    /**
     * When this holds a patch for a method, PatchProxy.isSupport is true and the accessDispatch
     * result replaces the method body; otherwise the body below runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Kept for the object's lifetime and never checked for null, so a null provider, or a null
     * entity from it, fails on the first getter or sendEvent call.
     */
    private AppInfoProvider infoProvider;

    public AppInfoAdContext(AppInfoProvider appInfoProvider) {
        this.infoProvider = appInfoProvider;
    }

    @Override
    public String getAid() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3285, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3285, new Class[0], String.class);
        }
        // The cast assumes buildAppInfo returns a BdpHostInfoModel, which AppInfoServiceImpl does;
        // any other HostInfo would throw ClassCastException. The host info is rebuilt on each
        // call, not cached.
        return ((BdpHostInfoModel) BdpManager.getInst().getService(AppInfoService.class).buildAppInfo()).appId;
    }

    @Override
    public String getTtId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3286, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3286, new Class[0], String.class);
        }
        return this.infoProvider.getAppInfo().ttId;
    }

    @Override
    public String getAppId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3287, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3287, new Class[0], String.class);
        }
        return this.infoProvider.getAppInfo().appId;
    }

    @Override
    public String getAppName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3288, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3288, new Class[0], String.class);
        }
        return this.infoProvider.getAppInfo().appName;
    }

    @Override
    public String getScene() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3289, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3289, new Class[0], String.class);
        }
        return this.infoProvider.getAppInfo().scene;
    }

    @Override
    public String getLaunchFrom() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3290, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3290, new Class[0], String.class);
        }
        return this.infoProvider.getAppInfo().launchFrom;
    }

    @Override
    public String getLocation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3291, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3291, new Class[0], String.class);
        }
        return this.infoProvider.getAppInfo().location;
    }

    @Override
    public boolean isLocalTest() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3292, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3292, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Unlike the field reads around it, this flag and the one in isGame come from methods of
        // the entity.
        return this.infoProvider.getAppInfo().isLocalTest();
    }

    @Override
    public boolean isGame() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3293, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3293, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return this.infoProvider.getAppInfo().isGame();
    }

    @Override
    public boolean isLandscape() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3294, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3294, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return this.infoProvider.getAppInfo().isLandScape;
    }

    @Override
    public List<AdModel> getAdList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3295, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3295, new Class[0], List.class);
        }
        // Returns the entity's own list reference, so a caller that changes the list changes what
        // later calls return.
        return this.infoProvider.getAppInfo().adlist;
    }

    @Override
    public String getGroupId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3296, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3296, new Class[0], String.class);
        }
        // The group id comes from AppInfoDispatcher, not from the app info. It is always requested
        // with a null argument.
        return AppInfoDispatcher.getInstance().getGroupId(null);
    }

    @Override
    public void sendEvent(String str, JSONObject jSONObject) {
        if (PatchProxy.isSupport(new Object[]{str, jSONObject}, this, changeQuickRedirect, false, 3297, new Class[]{String.class, JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str, jSONObject}, this, changeQuickRedirect, false, 3297, new Class[]{String.class, JSONObject.class}, Void.TYPE);
            return;
        }
        // The entity is fetched once, so the event's common parameters and its app info both come
        // from the same entity.
        AppInfoEntity appInfo = this.infoProvider.getAppInfo();
        // EventBuilder's constructor adds the common parameters first, and then addParams merges
        // the caller's jSONObject on top of them.
        new EventBuilder(str, appInfo).addParams(jSONObject).send();
    }

    /**
     * Supplies the AppInfoEntity read by every getter except getAid and getGroupId, and by
     * sendEvent.
     */
    public interface AppInfoProvider {
        AppInfoEntity getAppInfo();
    }
}
