/*
 * Marshals each IPluginActivityManager call into a Parcel and sends it with a fixed integer code
 * through the ICourier given at construction, then reads the reply. Codes 1 to 4 send one
 * component info and read one back, codes 5 to 12 send infos and return nothing, codes 13 to 16
 * send one info and read an int flag, and codes 17 and 18 send process names. Every method first
 * asks PatchProxy, using the shared static changeQuickRedirect, whether to route the call
 * elsewhere, and if so returns what accessDispatch gives without touching the courier. The
 * receiving side must read each parcel in exactly the order written here.
 */
package com.bytedance.frameworks.plugin.am;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ServiceInfo;
import android.os.Parcel;

import com.bytedance.frameworks.plugin.core.ICourier;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * Holds no state besides the courier, so every call builds fresh data and reply parcels and the
 * same instance can be used for any sequence of calls.
 */
public class PluginActivityManagerProxy implements IPluginActivityManager {
    /**
     * Shared by all instances and read on every call; while it makes PatchProxy.isSupport report
     * true, the method bodies below are not run at all.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set once in the constructor; each method passes its data and reply parcels to this object's
     * execTransact with that method's own code.
     */
    private ICourier mRemote;

    public PluginActivityManagerProxy(ICourier remote) {
        this.mRemote = remote;
    }

    /**
     * Sends the plugin info under code 1 and returns the ActivityInfo the other side writes back,
     * which may differ from the argument.
     */
    public ActivityInfo selectStubActivity(ActivityInfo plugin) {
        // When this check passes, the result of accessDispatch is cast and returned directly, so
        // nothing is written to the courier for this call.
        if (PatchProxy.isSupport(new Object[]{plugin}, this, changeQuickRedirect, false, 11912, new Class[]{ActivityInfo.class}, ActivityInfo.class)) {
            return (ActivityInfo) PatchProxy.accessDispatch(new Object[]{plugin}, this, changeQuickRedirect, false, 11912, new Class[]{ActivityInfo.class}, ActivityInfo.class);
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        // Flags of 0 write the object plainly; the receiver has to read it back with
        // readParcelable as the first item.
        data.writeParcelable(plugin, 0);
        // Control only continues once execTransact returns, and the reply parcel is expected to
        // hold the other side's answer by then.
        this.mRemote.execTransact(1, data, reply);
        // Must come before any result read: the reply starts with the exception header, and if the
        // remote side wrote an exception, readException throws it here instead of letting a later
        // read misparse the data.
        reply.readException();
        // Passing null as the class loader makes Parcel use its default loader to rebuild the
        // ActivityInfo.
        return (ActivityInfo) reply.readParcelable(null);
    }

    /**
     * Same shape as selectStubActivity but uses code 2, so the remote side can tell the two
     * ActivityInfo requests apart only by code.
     */
    public ActivityInfo selectStubReceiver(ActivityInfo plugin) {
        if (PatchProxy.isSupport(new Object[]{plugin}, this, changeQuickRedirect, false, 11913, new Class[]{ActivityInfo.class}, ActivityInfo.class)) {
            return (ActivityInfo) PatchProxy.accessDispatch(new Object[]{plugin}, this, changeQuickRedirect, false, 11913, new Class[]{ActivityInfo.class}, ActivityInfo.class);
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeParcelable(plugin, 0);
        this.mRemote.execTransact(2, data, reply);
        reply.readException();
        return (ActivityInfo) reply.readParcelable(null);
    }

    /**
     * Uses code 3 and a ServiceInfo; the argument and the returned value have the same type.
     */
    public ServiceInfo selectStubService(ServiceInfo plugin) {
        if (PatchProxy.isSupport(new Object[]{plugin}, this, changeQuickRedirect, false, 11914, new Class[]{ServiceInfo.class}, ServiceInfo.class)) {
            return (ServiceInfo) PatchProxy.accessDispatch(new Object[]{plugin}, this, changeQuickRedirect, false, 11914, new Class[]{ServiceInfo.class}, ServiceInfo.class);
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeParcelable(plugin, 0);
        this.mRemote.execTransact(3, data, reply);
        reply.readException();
        return (ServiceInfo) reply.readParcelable(null);
    }

    /**
     * Uses code 4; like the other select methods it reads exactly one parcelable after the
     * exception header.
     */
    public ProviderInfo selectStubProvider(ProviderInfo plugin) {
        if (PatchProxy.isSupport(new Object[]{plugin}, this, changeQuickRedirect, false, 11915, new Class[]{ProviderInfo.class}, ProviderInfo.class)) {
            return (ProviderInfo) PatchProxy.accessDispatch(new Object[]{plugin}, this, changeQuickRedirect, false, 11915, new Class[]{ProviderInfo.class}, ProviderInfo.class);
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeParcelable(plugin, 0);
        this.mRemote.execTransact(4, data, reply);
        reply.readException();
        return (ProviderInfo) reply.readParcelable(null);
    }

    /**
     * Writes, in order, the application info, plugin name, uid and optionally a binder, then sends
     * code 5 and reads nothing but the exception header.
     */
    public void applicationCreated(ApplicationInfo appInfo, String pluginName, int uid, IApplicationThread appThread) {
        if (PatchProxy.isSupport(new Object[]{appInfo, pluginName, new Integer(uid), appThread}, this, changeQuickRedirect, false, 11916, new Class[]{ApplicationInfo.class, String.class, Integer.TYPE, IApplicationThread.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{appInfo, pluginName, new Integer(uid), appThread}, this, changeQuickRedirect, false, 11916, new Class[]{ApplicationInfo.class, String.class, Integer.TYPE, IApplicationThread.class}, Void.TYPE);
            return;
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        // The order appInfo, pluginName, uid is fixed; swapping any two would shift every later
        // read on the receiving side.
        data.writeParcelable(appInfo, 0);
        data.writeString(pluginName);
        data.writeInt(uid);
        // When appThread is null nothing is written after the uid, so the receiver must cope with
        // the parcel ending there rather than finding a null binder entry.
        if (appThread != null) {
            data.writeStrongBinder(appThread.asBinder());
        }
        // Lifecycle calls like this one return void, yet still wait for the reply so that a remote
        // exception surfaces to the caller.
        this.mRemote.execTransact(5, data, reply);
        reply.readException();
    }

    /**
     * Writes the stub info first and the plugin info second under code 6; the receiver relies on
     * that order to tell them apart, since both have the same type.
     */
    public void activityCreated(ActivityInfo stub, ActivityInfo plugin) {
        if (PatchProxy.isSupport(new Object[]{stub, plugin}, this, changeQuickRedirect, false, 11917, new Class[]{ActivityInfo.class, ActivityInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{stub, plugin}, this, changeQuickRedirect, false, 11917, new Class[]{ActivityInfo.class, ActivityInfo.class}, Void.TYPE);
            return;
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeParcelable(stub, 0);
        data.writeParcelable(plugin, 0);
        this.mRemote.execTransact(6, data, reply);
        reply.readException();
    }

    /**
     * Code 7 carries three parcelables: stub, plugin and then the intent.
     */
    public void activtyOnNewIntent(ActivityInfo stub, ActivityInfo plugin, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{stub, plugin, intent}, this, changeQuickRedirect, false, 11918, new Class[]{ActivityInfo.class, ActivityInfo.class, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{stub, plugin, intent}, this, changeQuickRedirect, false, 11918, new Class[]{ActivityInfo.class, ActivityInfo.class, Intent.class}, Void.TYPE);
            return;
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeParcelable(stub, 0);
        data.writeParcelable(plugin, 0);
        // The intent goes last, so a receiver reading only the first two items still parses the
        // stub and plugin correctly.
        data.writeParcelable(intent, 0);
        this.mRemote.execTransact(7, data, reply);
        reply.readException();
    }

    /**
     * Code 8; same stub-then-plugin layout as activityCreated, so only the code tells the other
     * side which event happened.
     */
    public void activityDestory(ActivityInfo stub, ActivityInfo plugin) {
        if (PatchProxy.isSupport(new Object[]{stub, plugin}, this, changeQuickRedirect, false, 11919, new Class[]{ActivityInfo.class, ActivityInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{stub, plugin}, this, changeQuickRedirect, false, 11919, new Class[]{ActivityInfo.class, ActivityInfo.class}, Void.TYPE);
            return;
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeParcelable(stub, 0);
        data.writeParcelable(plugin, 0);
        this.mRemote.execTransact(8, data, reply);
        reply.readException();
    }

    /**
     * Code 9 sends a ServiceInfo pair in stub-then-plugin order.
     */
    public void serviceCreated(ServiceInfo stub, ServiceInfo plugin) {
        if (PatchProxy.isSupport(new Object[]{stub, plugin}, this, changeQuickRedirect, false, 11920, new Class[]{ServiceInfo.class, ServiceInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{stub, plugin}, this, changeQuickRedirect, false, 11920, new Class[]{ServiceInfo.class, ServiceInfo.class}, Void.TYPE);
            return;
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeParcelable(stub, 0);
        data.writeParcelable(plugin, 0);
        this.mRemote.execTransact(9, data, reply);
        reply.readException();
    }

    /**
     * Code 10; identical layout to serviceCreated, differing only in code.
     */
    public void serviceDestory(ServiceInfo stub, ServiceInfo plugin) {
        if (PatchProxy.isSupport(new Object[]{stub, plugin}, this, changeQuickRedirect, false, 11921, new Class[]{ServiceInfo.class, ServiceInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{stub, plugin}, this, changeQuickRedirect, false, 11921, new Class[]{ServiceInfo.class, ServiceInfo.class}, Void.TYPE);
            return;
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeParcelable(stub, 0);
        data.writeParcelable(plugin, 0);
        this.mRemote.execTransact(10, data, reply);
        reply.readException();
    }

    /**
     * Code 11 sends a ProviderInfo pair in stub-then-plugin order.
     */
    public void providerCreated(ProviderInfo stub, ProviderInfo plugin) {
        if (PatchProxy.isSupport(new Object[]{stub, plugin}, this, changeQuickRedirect, false, 11922, new Class[]{ProviderInfo.class, ProviderInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{stub, plugin}, this, changeQuickRedirect, false, 11922, new Class[]{ProviderInfo.class, ProviderInfo.class}, Void.TYPE);
            return;
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeParcelable(stub, 0);
        data.writeParcelable(plugin, 0);
        this.mRemote.execTransact(11, data, reply);
        reply.readException();
    }

    /**
     * Code 12 sends an ActivityInfo pair; it is separate from the activity codes 6 and 8 even
     * though the argument types match.
     */
    public void receiverFinished(ActivityInfo stub, ActivityInfo plugin) {
        if (PatchProxy.isSupport(new Object[]{stub, plugin}, this, changeQuickRedirect, false, 11923, new Class[]{ActivityInfo.class, ActivityInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{stub, plugin}, this, changeQuickRedirect, false, 11923, new Class[]{ActivityInfo.class, ActivityInfo.class}, Void.TYPE);
            return;
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeParcelable(stub, 0);
        data.writeParcelable(plugin, 0);
        this.mRemote.execTransact(12, data, reply);
        reply.readException();
    }

    /**
     * Sends code 13 and turns the int that follows the exception header into a boolean.
     */
    public boolean isStubActivity(ActivityInfo activityInfo) {
        if (PatchProxy.isSupport(new Object[]{activityInfo}, this, changeQuickRedirect, false, 11924, new Class[]{ActivityInfo.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{activityInfo}, this, changeQuickRedirect, false, 11924, new Class[]{ActivityInfo.class}, Boolean.TYPE)).booleanValue();
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeParcelable(activityInfo, 0);
        this.mRemote.execTransact(13, data, reply);
        reply.readException();
        // Only the exact value 1 yields true; a reply of 0, 2 or -1 all yield false.
        if (reply.readInt() != 1) {
            return false;
        }
        return true;
    }

    /**
     * Code 14; same int-to-boolean rule as isStubActivity, applied to a ServiceInfo.
     */
    public boolean isStubService(ServiceInfo serviceInfo) {
        if (PatchProxy.isSupport(new Object[]{serviceInfo}, this, changeQuickRedirect, false, 11925, new Class[]{ServiceInfo.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{serviceInfo}, this, changeQuickRedirect, false, 11925, new Class[]{ServiceInfo.class}, Boolean.TYPE)).booleanValue();
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeParcelable(serviceInfo, 0);
        this.mRemote.execTransact(14, data, reply);
        reply.readException();
        if (reply.readInt() != 1) {
            return false;
        }
        return true;
    }

    /**
     * Code 15; takes an ActivityInfo like isStubActivity, so the code alone selects the receiver
     * check.
     */
    public boolean isStubReceiver(ActivityInfo receiverInfo) {
        if (PatchProxy.isSupport(new Object[]{receiverInfo}, this, changeQuickRedirect, false, 11926, new Class[]{ActivityInfo.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{receiverInfo}, this, changeQuickRedirect, false, 11926, new Class[]{ActivityInfo.class}, Boolean.TYPE)).booleanValue();
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeParcelable(receiverInfo, 0);
        this.mRemote.execTransact(15, data, reply);
        reply.readException();
        if (reply.readInt() != 1) {
            return false;
        }
        return true;
    }

    /**
     * Code 16; returns true only when the reply int equals 1.
     */
    public boolean isStubProvider(ProviderInfo providerInfo) {
        if (PatchProxy.isSupport(new Object[]{providerInfo}, this, changeQuickRedirect, false, 11927, new Class[]{ProviderInfo.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{providerInfo}, this, changeQuickRedirect, false, 11927, new Class[]{ProviderInfo.class}, Boolean.TYPE)).booleanValue();
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeParcelable(providerInfo, 0);
        this.mRemote.execTransact(16, data, reply);
        reply.readException();
        if (reply.readInt() != 1) {
            return false;
        }
        return true;
    }

    /**
     * Code 17 sends two strings and returns nothing beyond a possible remote exception.
     */
    public void runInStubProcess(String processName, String stubProcessName) {
        if (PatchProxy.isSupport(new Object[]{processName, stubProcessName}, this, changeQuickRedirect, false, 11928, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{processName, stubProcessName}, this, changeQuickRedirect, false, 11928, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        // processName is written before stubProcessName, and the receiver must read them in that
        // order.
        data.writeString(processName);
        data.writeString(stubProcessName);
        this.mRemote.execTransact(17, data, reply);
        reply.readException();
    }

    /**
     * Code 18 sends a single list of process names.
     */
    public void shareStubProcess(List<String> shareWith) {
        if (PatchProxy.isSupport(new Object[]{shareWith}, this, changeQuickRedirect, false, 11929, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{shareWith}, this, changeQuickRedirect, false, 11929, new Class[]{List.class}, Void.TYPE);
            return;
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        // writeStringList writes the size and then each string, so the receiver reads it back as
        // one list rather than as separate strings.
        data.writeStringList(shareWith);
        // Like the other void calls, this blocks until the reply arrives and rethrows any
        // exception written into it.
        this.mRemote.execTransact(18, data, reply);
        reply.readException();
    }
}
