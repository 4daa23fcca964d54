/*
 * Connects IPluginActivityManager to a content-URI based courier transport, both for sending
 * requests and for decoding them in a concrete subclass. On the calling side, getDefault() asks
 * the gDefault Singleton, whose create() fills CONTENT_URI from the application package name. It
 * then hands that URI to CourierProxy.proxy and wraps the resulting courier in a
 * PluginActivityManagerProxy through asInterface. On the serving side, onTransact maps an integer
 * code to one interface method, reads that method's arguments from parcel in a fixed order, then
 * writes the no-exception marker and any result to parcel2. For each code, the read order must
 * match the order in which the sending side wrote the values.
 */
package com.bytedance.frameworks.plugin.am;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ServiceInfo;
import android.os.IBinder;
import android.os.Parcel;
import android.text.TextUtils;

import com.bytedance.frameworks.plugin.PluginApplication;
import com.bytedance.frameworks.plugin.core.Courier;
import com.bytedance.frameworks.plugin.core.CourierProxy;
import com.bytedance.frameworks.plugin.core.ICourier;
import com.bytedance.frameworks.plugin.util.Singleton;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

public abstract class PluginActivityManagerNative extends Courier implements IPluginActivityManager {
    public static String CONTENT_URI;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * create() needs PluginApplication.getAppContext() to be usable whenever CONTENT_URI is still
     * unset.
     */
    private static final Singleton<IPluginActivityManager> gDefault = new Singleton<IPluginActivityManager>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public IPluginActivityManager create() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11878, new Class[0], IPluginActivityManager.class)) {
                return (IPluginActivityManager) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11878, new Class[0], IPluginActivityManager.class);
            }
            if (TextUtils.isEmpty(PluginActivityManagerNative.CONTENT_URI)) {
                PluginActivityManagerNative.CONTENT_URI = String.format("content://%s.am.PAMP/call", PluginApplication.getAppContext().getPackageName());
            }
            // If CourierProxy.proxy yields null, asInterface returns null and getDefault() hands
            // out null, which the wrappers in PluginActivityManager catch as an exception.
            return PluginActivityManagerNative.asInterface(CourierProxy.proxy(PluginActivityManagerNative.CONTENT_URI));
        }
    };

    /**
     * Wraps any non-null courier in a new PluginActivityManagerProxy on each call; a null courier
     * gives null rather than an exception.
     */
    public static IPluginActivityManager asInterface(ICourier iCourier) {
        if (PatchProxy.isSupport(new Object[]{iCourier}, null, changeQuickRedirect, true, 11875, new Class[]{ICourier.class}, IPluginActivityManager.class)) {
            return (IPluginActivityManager) PatchProxy.accessDispatch(new Object[]{iCourier}, null, changeQuickRedirect, true, 11875, new Class[]{ICourier.class}, IPluginActivityManager.class);
        } else if (iCourier == null) {
            return null;
        } else {
            return new PluginActivityManagerProxy(iCourier);
        }
    }

    /**
     * Delegates to gDefault.get(), so callers receive whatever instance the Singleton returns.
     */
    public static IPluginActivityManager getDefault() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 11876, new Class[0], IPluginActivityManager.class)) {
            return (IPluginActivityManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 11876, new Class[0], IPluginActivityManager.class);
        }
        return gDefault.get();
    }

    /**
     * Serves one request: i selects the method (1 to 18), parcel supplies its arguments and
     * parcel2 receives the reply. An exception from the called method propagates before
     * writeNoException is reached, so nothing is written to parcel2 for that request.
     */
    @Override
    public void onTransact(int i, Parcel parcel, Parcel parcel2) throws Exception {
        if (PatchProxy.isSupport(new Object[]{new Integer(i), parcel, parcel2}, this, changeQuickRedirect, false, 11877, new Class[]{Integer.TYPE, Parcel.class, Parcel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i), parcel, parcel2}, this, changeQuickRedirect, false, 11877, new Class[]{Integer.TYPE, Parcel.class, Parcel.class}, Void.TYPE);
            return;
        }
        // Declared before the switch so that case 5 leaves it null when the request carried no
        // binder.
        IApplicationThread iApplicationThread = null;
        switch (i) {
            case 1:
                // readParcelable(null) uses the default class loader.
                ActivityInfo selectStubActivity = selectStubActivity((ActivityInfo) parcel.readParcelable(null));
                parcel2.writeNoException();
                // A null result writes nothing after the marker. For example, code 1 with no stub
                // found sends only the marker, and the reader must take a missing parcelable to
                // mean null.
                if (selectStubActivity != null) {
                    parcel2.writeParcelable(selectStubActivity, 0);
                    return;
                }
                return;
            case 2:
                ActivityInfo selectStubReceiver = selectStubReceiver((ActivityInfo) parcel.readParcelable(null));
                parcel2.writeNoException();
                if (selectStubReceiver != null) {
                    parcel2.writeParcelable(selectStubReceiver, 0);
                    return;
                }
                return;
            case 3:
                ServiceInfo selectStubService = selectStubService((ServiceInfo) parcel.readParcelable(null));
                parcel2.writeNoException();
                if (selectStubService != null) {
                    parcel2.writeParcelable(selectStubService, 0);
                    return;
                }
                return;
            case 4:
                ProviderInfo selectStubProvider = selectStubProvider((ProviderInfo) parcel.readParcelable(null));
                parcel2.writeNoException();
                if (selectStubProvider != null) {
                    parcel2.writeParcelable(selectStubProvider, 0);
                    return;
                }
                return;
            case 5:
                // Reads the ApplicationInfo, then the String, then the int, then the binder;
                // changing this order misreads every later field.
                ApplicationInfo applicationInfo = (ApplicationInfo) parcel.readParcelable(null);
                String readString = parcel.readString();
                int readInt = parcel.readInt();
                IBinder readStrongBinder = parcel.readStrongBinder();
                // A missing binder turns into a null IApplicationThread; otherwise
                // IApplicationThread.Stub.asInterface wraps it.
                if (readStrongBinder != null) {
                    iApplicationThread = IApplicationThread.Stub.asInterface(readStrongBinder);
                }
                applicationCreated(applicationInfo, readString, readInt, iApplicationThread);
                parcel2.writeNoException();
                return;
            case 6:
                // Java evaluates arguments left to right, so the first parcelable read becomes the
                // first ActivityInfo; cases 7 to 12 rely on the same rule.
                activityCreated((ActivityInfo) parcel.readParcelable(null), (ActivityInfo) parcel.readParcelable(null));
                parcel2.writeNoException();
                return;
            case 7:
                activtyOnNewIntent((ActivityInfo) parcel.readParcelable(null), (ActivityInfo) parcel.readParcelable(null), (Intent) parcel.readParcelable(null));
                parcel2.writeNoException();
                return;
            case 8:
                activityDestory((ActivityInfo) parcel.readParcelable(null), (ActivityInfo) parcel.readParcelable(null));
                parcel2.writeNoException();
                return;
            case 9:
                serviceCreated((ServiceInfo) parcel.readParcelable(null), (ServiceInfo) parcel.readParcelable(null));
                parcel2.writeNoException();
                return;
            case 10:
                serviceDestory((ServiceInfo) parcel.readParcelable(null), (ServiceInfo) parcel.readParcelable(null));
                parcel2.writeNoException();
                return;
            case 11:
                providerCreated((ProviderInfo) parcel.readParcelable(null), (ProviderInfo) parcel.readParcelable(null));
                parcel2.writeNoException();
                return;
            case 12:
                receiverFinished((ActivityInfo) parcel.readParcelable(null), (ActivityInfo) parcel.readParcelable(null));
                parcel2.writeNoException();
                return;
            case 13:
                boolean isStubActivity = isStubActivity((ActivityInfo) parcel.readParcelable(null));
                parcel2.writeNoException();
                // The boolean travels as an int after the marker, 1 for true and 0 for false.
                parcel2.writeInt(isStubActivity ? 1 : 0);
                return;
            case 14:
                boolean isStubService = isStubService((ServiceInfo) parcel.readParcelable(null));
                parcel2.writeNoException();
                parcel2.writeInt(isStubService ? 1 : 0);
                return;
            case 15:
                boolean isStubReceiver = isStubReceiver((ActivityInfo) parcel.readParcelable(null));
                parcel2.writeNoException();
                parcel2.writeInt(isStubReceiver ? 1 : 0);
                return;
            case 16:
                boolean isStubProvider = isStubProvider((ProviderInfo) parcel.readParcelable(null));
                parcel2.writeNoException();
                parcel2.writeInt(isStubProvider ? 1 : 0);
                return;
            case 17:
                // The two strings are read left to right and match str and str2 in that order.
                runInStubProcess(parcel.readString(), parcel.readString());
                parcel2.writeNoException();
                return;
            case 18:
                // readStringList fills a list supplied by the caller, so an empty ArrayList is
                // created first for each request.
                ArrayList<String> arrayList = new ArrayList<>();
                parcel.readStringList(arrayList);
                shareStubProcess(arrayList);
                parcel2.writeNoException();
                return;
            // Unknown codes are ignored, and parcel2 stays untouched.
            default:
                return;
        }
    }
}
