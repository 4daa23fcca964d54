/*
 * Gives the rest of the plugin code static entry points that forward each request to the
 * IPluginActivityManager returned by PluginActivityManagerNative.getDefault(). Every method
 * follows the same path. It first asks PatchProxy.isSupport whether a replacement is registered
 * for it. If so, it returns whatever PatchProxy.accessDispatch produces; otherwise it calls the
 * matching method on the default manager inside a try block. Any Exception is logged through
 * MiraLogger and absorbed, so callers never see a failure directly: the select methods then return
 * null, the is methods return false and the void methods just return. The only state is the static
 * changeQuickRedirect handed to every PatchProxy call.
 */
package com.bytedance.frameworks.plugin.am;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ServiceInfo;

import com.bytedance.frameworks.plugin.util.MiraLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public final class PluginActivityManager {
    /**
     * Redirect object passed to PatchProxy.isSupport and PatchProxy.accessDispatch by every method
     * here; nothing in this class assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns the stub ActivityInfo the default manager picks for activityInfo. Null means either
     * the manager answered null or the call threw. That includes the NullPointerException raised
     * when getDefault() itself yields null, which happens when asInterface is given a null
     * courier.
     */
    public static ActivityInfo selectStubActivity(ActivityInfo activityInfo) {
        // isSupport and accessDispatch receive the same arguments, a null receiver because the
        // method is static, the same number and the same type arrays; each method below repeats
        // this pattern with its own number.
        if (PatchProxy.isSupport(new Object[]{activityInfo}, null, changeQuickRedirect, true, 11857, new Class[]{ActivityInfo.class}, ActivityInfo.class)) {
            // accessDispatch returns Object, so the result is cast back to ActivityInfo.
            return (ActivityInfo) PatchProxy.accessDispatch(new Object[]{activityInfo}, null, changeQuickRedirect, true, 11857, new Class[]{ActivityInfo.class}, ActivityInfo.class);
        }
        try {
            return PluginActivityManagerNative.getDefault().selectStubActivity(activityInfo);
        } catch (Exception e) {
            // The exception and its stack trace go to the log; the caller only receives null.
            MiraLogger.e("PluginActivityManager selectStubActivity fail.", e);
            return null;
        }
    }

    /**
     * Receivers are described by ActivityInfo on Android, which is why this takes and returns that
     * type. As with selectStubActivity, null covers both a null answer and a caught exception.
     */
    public static ActivityInfo selectStubReceiver(ActivityInfo activityInfo) {
        if (PatchProxy.isSupport(new Object[]{activityInfo}, null, changeQuickRedirect, true, 11858, new Class[]{ActivityInfo.class}, ActivityInfo.class)) {
            return (ActivityInfo) PatchProxy.accessDispatch(new Object[]{activityInfo}, null, changeQuickRedirect, true, 11858, new Class[]{ActivityInfo.class}, ActivityInfo.class);
        }
        try {
            return PluginActivityManagerNative.getDefault().selectStubReceiver(activityInfo);
        } catch (Exception e) {
            MiraLogger.e("PluginActivityManager selectStubReceiver fail.", e);
            return null;
        }
    }

    /**
     * Service counterpart: takes and returns ServiceInfo, with null on any failure.
     */
    public static ServiceInfo selectStubService(ServiceInfo serviceInfo) {
        if (PatchProxy.isSupport(new Object[]{serviceInfo}, null, changeQuickRedirect, true, 11859, new Class[]{ServiceInfo.class}, ServiceInfo.class)) {
            return (ServiceInfo) PatchProxy.accessDispatch(new Object[]{serviceInfo}, null, changeQuickRedirect, true, 11859, new Class[]{ServiceInfo.class}, ServiceInfo.class);
        }
        try {
            return PluginActivityManagerNative.getDefault().selectStubService(serviceInfo);
        } catch (Exception e) {
            MiraLogger.e("PluginActivityManager selectStubService fail.", e);
            return null;
        }
    }

    /**
     * Provider counterpart working on ProviderInfo; the caller must treat null as either no stub
     * or a failed call.
     */
    public static ProviderInfo selectStubProvider(ProviderInfo providerInfo) {
        if (PatchProxy.isSupport(new Object[]{providerInfo}, null, changeQuickRedirect, true, 11860, new Class[]{ProviderInfo.class}, ProviderInfo.class)) {
            return (ProviderInfo) PatchProxy.accessDispatch(new Object[]{providerInfo}, null, changeQuickRedirect, true, 11860, new Class[]{ProviderInfo.class}, ProviderInfo.class);
        }
        try {
            return PluginActivityManagerNative.getDefault().selectStubProvider(providerInfo);
        } catch (Exception e) {
            MiraLogger.e("PluginActivityManager selectStubProvider fail.", e);
            return null;
        }
    }

    /**
     * Forwards applicationInfo, str, i and iApplicationThread unchanged; nothing is returned, so a
     * failure is visible only in the log.
     */
    public static void applicationCreated(ApplicationInfo applicationInfo, String str, int i, IApplicationThread iApplicationThread) {
        // The primitive int is boxed with new Integer(i) to fit the Object[] argument list, while
        // Integer.TYPE in the type array still records the parameter as int and Void.TYPE marks
        // the void return.
        if (PatchProxy.isSupport(new Object[]{applicationInfo, str, new Integer(i), iApplicationThread}, null, changeQuickRedirect, true, 11861, new Class[]{ApplicationInfo.class, String.class, Integer.TYPE, IApplicationThread.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{applicationInfo, str, new Integer(i), iApplicationThread}, null, changeQuickRedirect, true, 11861, new Class[]{ApplicationInfo.class, String.class, Integer.TYPE, IApplicationThread.class}, Void.TYPE);
            // The explicit return keeps the normal forwarding from running after the dispatched
            // replacement, which would do the work twice.
            return;
        }
        try {
            PluginActivityManagerNative.getDefault().applicationCreated(applicationInfo, str, i, iApplicationThread);
        } catch (Exception e) {
            MiraLogger.e("PluginActivityManager applicationCreated fail.", e);
        }
    }

    /**
     * Both ActivityInfo values are forwarded in the order given; nothing here checks or swaps
     * them.
     */
    public static void activityCreated(ActivityInfo activityInfo, ActivityInfo activityInfo2) {
        if (PatchProxy.isSupport(new Object[]{activityInfo, activityInfo2}, null, changeQuickRedirect, true, 11862, new Class[]{ActivityInfo.class, ActivityInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activityInfo, activityInfo2}, null, changeQuickRedirect, true, 11862, new Class[]{ActivityInfo.class, ActivityInfo.class}, Void.TYPE);
            return;
        }
        try {
            PluginActivityManagerNative.getDefault().activityCreated(activityInfo, activityInfo2);
        } catch (Exception e) {
            MiraLogger.e("PluginActivityManager activityCreated fail.", e);
        }
    }

    /**
     * Like activityCreated, with an Intent forwarded as a third argument. The name matches the
     * method called on IPluginActivityManager, so renaming one means renaming the other.
     */
    public static void activtyOnNewIntent(ActivityInfo activityInfo, ActivityInfo activityInfo2, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{activityInfo, activityInfo2, intent}, null, changeQuickRedirect, true, 11863, new Class[]{ActivityInfo.class, ActivityInfo.class, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activityInfo, activityInfo2, intent}, null, changeQuickRedirect, true, 11863, new Class[]{ActivityInfo.class, ActivityInfo.class, Intent.class}, Void.TYPE);
            return;
        }
        try {
            PluginActivityManagerNative.getDefault().activtyOnNewIntent(activityInfo, activityInfo2, intent);
        } catch (Exception e) {
            MiraLogger.e("PluginActivityManager activtyOnNewIntent fail.", e);
        }
    }

    /**
     * Forwards the pair of ActivityInfo values to activityDestory; exceptions are logged and
     * dropped as in every void method here.
     */
    public static void activityDestory(ActivityInfo activityInfo, ActivityInfo activityInfo2) {
        if (PatchProxy.isSupport(new Object[]{activityInfo, activityInfo2}, null, changeQuickRedirect, true, 11864, new Class[]{ActivityInfo.class, ActivityInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activityInfo, activityInfo2}, null, changeQuickRedirect, true, 11864, new Class[]{ActivityInfo.class, ActivityInfo.class}, Void.TYPE);
            return;
        }
        try {
            PluginActivityManagerNative.getDefault().activityDestory(activityInfo, activityInfo2);
        } catch (Exception e) {
            MiraLogger.e("PluginActivityManager activityDestory fail.", e);
        }
    }

    /**
     * Service counterpart of activityCreated, taking two ServiceInfo values.
     */
    public static void serviceCreated(ServiceInfo serviceInfo, ServiceInfo serviceInfo2) {
        if (PatchProxy.isSupport(new Object[]{serviceInfo, serviceInfo2}, null, changeQuickRedirect, true, 11865, new Class[]{ServiceInfo.class, ServiceInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{serviceInfo, serviceInfo2}, null, changeQuickRedirect, true, 11865, new Class[]{ServiceInfo.class, ServiceInfo.class}, Void.TYPE);
            return;
        }
        try {
            PluginActivityManagerNative.getDefault().serviceCreated(serviceInfo, serviceInfo2);
        } catch (Exception e) {
            MiraLogger.e("PluginActivityManager serviceCreated fail.", e);
        }
    }

    /**
     * Takes the same two ServiceInfo types as serviceCreated; nothing here checks that a
     * serviceCreated call came first.
     */
    public static void serviceDestory(ServiceInfo serviceInfo, ServiceInfo serviceInfo2) {
        if (PatchProxy.isSupport(new Object[]{serviceInfo, serviceInfo2}, null, changeQuickRedirect, true, 11866, new Class[]{ServiceInfo.class, ServiceInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{serviceInfo, serviceInfo2}, null, changeQuickRedirect, true, 11866, new Class[]{ServiceInfo.class, ServiceInfo.class}, Void.TYPE);
            return;
        }
        try {
            PluginActivityManagerNative.getDefault().serviceDestory(serviceInfo, serviceInfo2);
        } catch (Exception e) {
            MiraLogger.e("PluginActivityManager serviceDestory fail.", e);
        }
    }

    /**
     * Provider counterpart taking two ProviderInfo values; this class forwards no matching destroy
     * call for providers.
     */
    public static void providerCreated(ProviderInfo providerInfo, ProviderInfo providerInfo2) {
        if (PatchProxy.isSupport(new Object[]{providerInfo, providerInfo2}, null, changeQuickRedirect, true, 11867, new Class[]{ProviderInfo.class, ProviderInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{providerInfo, providerInfo2}, null, changeQuickRedirect, true, 11867, new Class[]{ProviderInfo.class, ProviderInfo.class}, Void.TYPE);
            return;
        }
        try {
            PluginActivityManagerNative.getDefault().providerCreated(providerInfo, providerInfo2);
        } catch (Exception e) {
            MiraLogger.e("PluginActivityManager providerCreated fail.", e);
        }
    }

    /**
     * Receiver counterpart, with both arguments as ActivityInfo like selectStubReceiver.
     */
    public static void receiverFinished(ActivityInfo activityInfo, ActivityInfo activityInfo2) {
        if (PatchProxy.isSupport(new Object[]{activityInfo, activityInfo2}, null, changeQuickRedirect, true, 11868, new Class[]{ActivityInfo.class, ActivityInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activityInfo, activityInfo2}, null, changeQuickRedirect, true, 11868, new Class[]{ActivityInfo.class, ActivityInfo.class}, Void.TYPE);
            return;
        }
        try {
            PluginActivityManagerNative.getDefault().receiverFinished(activityInfo, activityInfo2);
        } catch (Exception e) {
            MiraLogger.e("PluginActivityManager receiverFinished fail.", e);
        }
    }

    /**
     * Returns the manager's answer for activityInfo. On any exception it returns false, so a
     * failed call looks the same as a negative answer to the caller.
     */
    public static boolean isStubActivity(ActivityInfo activityInfo) {
        if (PatchProxy.isSupport(new Object[]{activityInfo}, null, changeQuickRedirect, true, 11869, new Class[]{ActivityInfo.class}, Boolean.TYPE)) {
            // accessDispatch yields an Object, so it is cast to Boolean and unboxed with
            // booleanValue(); Boolean.TYPE tells PatchProxy the return is a primitive boolean.
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{activityInfo}, null, changeQuickRedirect, true, 11869, new Class[]{ActivityInfo.class}, Boolean.TYPE)).booleanValue();
        }
        try {
            return PluginActivityManagerNative.getDefault().isStubActivity(activityInfo);
        } catch (Exception e) {
            MiraLogger.e("PluginActivityManager isStubActivity fail.", e);
            return false;
        }
    }

    /**
     * ServiceInfo counterpart of isStubActivity, with the same false fallback.
     */
    public static boolean isStubService(ServiceInfo serviceInfo) {
        if (PatchProxy.isSupport(new Object[]{serviceInfo}, null, changeQuickRedirect, true, 11870, new Class[]{ServiceInfo.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{serviceInfo}, null, changeQuickRedirect, true, 11870, new Class[]{ServiceInfo.class}, Boolean.TYPE)).booleanValue();
        }
        try {
            return PluginActivityManagerNative.getDefault().isStubService(serviceInfo);
        } catch (Exception e) {
            MiraLogger.e("PluginActivityManager isStubService fail.", e);
            return false;
        }
    }

    /**
     * Takes the same ActivityInfo type as isStubActivity, so calling the wrong one of the two
     * still compiles.
     */
    public static boolean isStubReceiver(ActivityInfo activityInfo) {
        if (PatchProxy.isSupport(new Object[]{activityInfo}, null, changeQuickRedirect, true, 11871, new Class[]{ActivityInfo.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{activityInfo}, null, changeQuickRedirect, true, 11871, new Class[]{ActivityInfo.class}, Boolean.TYPE)).booleanValue();
        }
        try {
            return PluginActivityManagerNative.getDefault().isStubReceiver(activityInfo);
        } catch (Exception e) {
            MiraLogger.e("PluginActivityManager isStubReceiver fail.", e);
            return false;
        }
    }

    /**
     * ProviderInfo counterpart; it also returns false when getDefault() yields null.
     */
    public static boolean isStubProvider(ProviderInfo providerInfo) {
        if (PatchProxy.isSupport(new Object[]{providerInfo}, null, changeQuickRedirect, true, 11872, new Class[]{ProviderInfo.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{providerInfo}, null, changeQuickRedirect, true, 11872, new Class[]{ProviderInfo.class}, Boolean.TYPE)).booleanValue();
        }
        try {
            return PluginActivityManagerNative.getDefault().isStubProvider(providerInfo);
        } catch (Exception e) {
            MiraLogger.e("PluginActivityManager isStubProvider fail.", e);
            return false;
        }
    }

    /**
     * Forwards the two strings in order without checking them; null or empty values reach the
     * manager as they are.
     */
    public static void runInStubProcess(String str, String str2) {
        if (PatchProxy.isSupport(new Object[]{str, str2}, null, changeQuickRedirect, true, 11873, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str, str2}, null, changeQuickRedirect, true, 11873, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        try {
            PluginActivityManagerNative.getDefault().runInStubProcess(str, str2);
        } catch (Exception e) {
            MiraLogger.e("PluginActivityManager runInStubProcess fail.", e);
        }
    }

    /**
     * Passes the list on directly; an empty or null list is not filtered out here.
     */
    public static void shareStubProcess(List<String> list) {
        if (PatchProxy.isSupport(new Object[]{list}, null, changeQuickRedirect, true, 11874, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list}, null, changeQuickRedirect, true, 11874, new Class[]{List.class}, Void.TYPE);
            return;
        }
        try {
            PluginActivityManagerNative.getDefault().shareStubProcess(list);
        } catch (Exception e) {
            MiraLogger.e("PluginActivityManager shareStubProcess fail.", e);
        }
    }
}
