/*
 * Serves a plugin package manager over a Parcel-based request channel. onTransact receives a
 * numeric request code, reads that request's arguments from data in the order the sender wrote
 * them, and calls the matching abstract IPluginPackageManager method that a subclass implements.
 * It then writes writeNoException followed by any result into reply. On the client side,
 * getDefault lazily builds a shared IPluginPackageManager by wrapping a courier for a content URI
 * derived from the host app's package name in PluginPackageManagerProxy.
 */
package com.bytedance.frameworks.plugin.pm;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Parcel;
import android.text.TextUtils;

import com.bytedance.frameworks.plugin.PluginApplication;
import com.bytedance.frameworks.plugin.core.Courier;
import com.bytedance.frameworks.plugin.core.CourierProxy;
import com.bytedance.frameworks.plugin.core.ICourier;
import com.bytedance.frameworks.plugin.dependency.BaseAttribute;
import com.bytedance.frameworks.plugin.util.Singleton;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * Only handles the wire format. Every query and action is left abstract, so a concrete subclass
 * supplies the real package-manager behaviour and this class unpacks requests and packs results
 * for it.
 */
public abstract class PluginPackageManagerNative extends Courier implements IPluginPackageManager {
    /**
     * Patch hook shared by every method here: each method first asks PatchProxy whether a redirect
     * covers it, and if so dispatches there and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Endpoint string used by the default proxy; it is public and mutable, so a value assigned
     * before the first getDefault call is used instead of the derived one.
     */
    public static String CONTENT_URI;

    /**
     * Each code fixes both the argument layout in data and the result layout in reply, so sender
     * and receiver must agree per code. Adding or reordering a read in a case breaks every caller
     * that writes that code.
     */
    @Override
    public void onTransact(int code, Parcel data, Parcel reply) throws Exception {
        // When a patch takes over this method, the dispatch handles the whole transaction and
        // nothing below runs, including writing to reply.
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(code), data, reply}, this, changeQuickRedirect, false, 12233, new Class[]{Integer.TYPE, Parcel.class, Parcel.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(code), data, reply}, this, changeQuickRedirect, false, 12233, new Class[]{Integer.TYPE, Parcel.class, Parcel.class}, Void.TYPE);
            return;
        }
        switch (code) {
            // Code 1 layout: package name string, then int flags; the reply carries a PackageInfo
            // parcelable, or nothing after the marker when the lookup returns null.
            case 1:
                String name;
                int flags;
                name = data.readString();
                flags = data.readInt();
                PackageInfo packageInfo = getPackageInfo(name, flags);
                // The no-exception marker is always written before any payload, so a null result
                // leaves reply holding only the marker.
                reply.writeNoException();
                if (packageInfo != null) {
                    reply.writeParcelable(packageInfo, 0);
                    return;
                }
                return;
            case 2:
                name = data.readString();
                boolean isPluginPackage = isPluginPackage(name);
                reply.writeNoException();
                reply.writeInt(isPluginPackage ? 1 : 0);
                return;
            case 3:
                // Passing null as the class loader leaves class loading for the ComponentName to
                // Parcel's default behaviour.
                ComponentName component = (ComponentName) data.readParcelable(null);
                flags = data.readInt();
                ActivityInfo activityInfo = getActivityInfo(component, flags);
                reply.writeNoException();
                if (activityInfo != null) {
                    reply.writeParcelable(activityInfo, 0);
                    return;
                }
                return;
            case 4:
                // Receivers are described by ActivityInfo on Android, so code 4 reuses the
                // activityInfo local for the getReceiverInfo result.
                component = (ComponentName) data.readParcelable(null);
                flags = data.readInt();
                activityInfo = getReceiverInfo(component, flags);
                reply.writeNoException();
                if (activityInfo != null) {
                    reply.writeParcelable(activityInfo, 0);
                    return;
                }
                return;
            case 5:
                component = (ComponentName) data.readParcelable(null);
                flags = data.readInt();
                ServiceInfo serviceInfo = getServiceInfo(component, flags);
                reply.writeNoException();
                if (serviceInfo != null) {
                    reply.writeParcelable(serviceInfo, 0);
                    return;
                }
                return;
            case 6:
                component = (ComponentName) data.readParcelable(null);
                flags = data.readInt();
                ProviderInfo providerInfo = getProviderInfo(component, flags);
                reply.writeNoException();
                if (providerInfo != null) {
                    reply.writeParcelable(providerInfo, 0);
                    return;
                }
                return;
            case 7:
                // Intent-based codes 7 to 12 share one layout: Intent parcelable, resolved type
                // string, then int flags.
                Intent intent = (Intent) data.readParcelable(null);
                String resolvedType = data.readString();
                flags = data.readInt();
                ResolveInfo resolveInfo = resolveIntent(intent, resolvedType, flags);
                reply.writeNoException();
                if (resolveInfo != null) {
                    reply.writeParcelable(resolveInfo, 0);
                    return;
                }
                return;
            case 8:
                intent = (Intent) data.readParcelable(null);
                resolvedType = data.readString();
                flags = data.readInt();
                List<ResolveInfo> components = queryIntentActivities(intent, resolvedType, flags);
                reply.writeNoException();
                // A null list and an empty list are treated alike: no array is written, so the
                // caller sees only the marker in both cases.
                if (components != null && !components.isEmpty()) {
                    // The array is sized exactly to the list, so toArray fills it in place and
                    // writeParcelableArray sends one entry per ResolveInfo.
                    ResolveInfo[] resolveInfoArr = new ResolveInfo[components.size()];
                    components.toArray(resolveInfoArr);
                    reply.writeParcelableArray(resolveInfoArr, 0);
                    return;
                }
                return;
            case 9:
                intent = (Intent) data.readParcelable(null);
                resolvedType = data.readString();
                flags = data.readInt();
                components = queryIntentReceivers(intent, resolvedType, flags);
                reply.writeNoException();
                if (components != null && !components.isEmpty()) {
                    ResolveInfo[] resolveInfoArr = new ResolveInfo[components.size()];
                    components.toArray(resolveInfoArr);
                    reply.writeParcelableArray(resolveInfoArr, 0);
                    return;
                }
                return;
            case 10:
                intent = (Intent) data.readParcelable(null);
                resolvedType = data.readString();
                flags = data.readInt();
                resolveInfo = resolveService(intent, resolvedType, flags);
                reply.writeNoException();
                if (resolveInfo != null) {
                    reply.writeParcelable(resolveInfo, 0);
                    return;
                }
                return;
            case 11:
                intent = (Intent) data.readParcelable(null);
                resolvedType = data.readString();
                flags = data.readInt();
                components = queryIntentServices(intent, resolvedType, flags);
                reply.writeNoException();
                if (components != null && !components.isEmpty()) {
                    ResolveInfo[] resolveInfoArr = new ResolveInfo[components.size()];
                    components.toArray(resolveInfoArr);
                    reply.writeParcelableArray(resolveInfoArr, 0);
                    return;
                }
                return;
            case 12:
                intent = (Intent) data.readParcelable(null);
                resolvedType = data.readString();
                flags = data.readInt();
                components = queryIntentProviders(intent, resolvedType, flags);
                reply.writeNoException();
                if (components != null && !components.isEmpty()) {
                    ResolveInfo[] resolveInfoArr = new ResolveInfo[components.size()];
                    components.toArray(resolveInfoArr);
                    reply.writeParcelableArray(resolveInfoArr, 0);
                    return;
                }
                return;
            case 13:
                // From code 13 onward the resolvedType local is reused to carry whatever leading
                // string argument the request has, such as the name passed to
                // resolveContentProvider or getApplicationInfo.
                resolvedType = data.readString();
                flags = data.readInt();
                ProviderInfo contentProviderInfo = resolveContentProvider(resolvedType, flags);
                reply.writeNoException();
                if (contentProviderInfo != null) {
                    reply.writeParcelable(contentProviderInfo, 0);
                    return;
                }
                return;
            case 14:
                resolvedType = data.readString();
                flags = data.readInt();
                ApplicationInfo applicationInfo = getApplicationInfo(resolvedType, flags);
                reply.writeNoException();
                if (applicationInfo != null) {
                    reply.writeParcelable(applicationInfo, 0);
                    return;
                }
                return;
            case 15:
                resolvedType = data.readString();
                // Only an int equal to 1 counts as true; 0, 2 or -1 all give false.
                boolean flag = data.readInt() == 1;
                // The third argument is read inline, after the string and the boolean int, so code
                // 15's layout is string, int flag, int. The method's int result is returned as is.
                int result = installPackage(resolvedType, flag, data.readInt());
                reply.writeNoException();
                reply.writeInt(result);
                return;
            case 16:
                resolvedType = data.readString();
                flags = data.readInt();
                // deletePackage's int result is written straight back after the marker.
                int deletePackage = deletePackage(resolvedType, flags);
                reply.writeNoException();
                reply.writeInt(deletePackage);
                return;
            case 17:
                resolvedType = data.readString();
                // Booleans are sent as ints, 1 for true and 0 for false, in this case and in codes
                // 2, 21, 22 and 31.
                boolean checkPluginInstalled = checkPluginInstalled(resolvedType);
                reply.writeNoException();
                reply.writeInt(checkPluginInstalled ? 1 : 0);
                return;
            case 18:
                // Code 18 layout: a string, then the process name string, then int flags; the
                // reply carries a ProviderInfo array only when the list is non-null and non-empty.
                resolvedType = data.readString();
                String processName = data.readString();
                flags = data.readInt();
                List<ProviderInfo> providers = getProviders(resolvedType, processName, flags);
                reply.writeNoException();
                if (providers != null && !providers.isEmpty()) {
                    ProviderInfo[] providerInfoArr = new ProviderInfo[providers.size()];
                    providers.toArray(providerInfoArr);
                    reply.writeParcelableArray(providerInfoArr, 0);
                    return;
                }
                return;
            case 19:
                name = data.readString();
                // The flags local is reused here to hold the version number returned for the
                // plugin, which is written back as a plain int.
                flags = getInstalledPluginVersion(name);
                reply.writeNoException();
                reply.writeInt(flags);
                return;
            case 20:
                List<String> packageNames = getInstalledPackageNames();
                reply.writeNoException();
                // Like the array cases, a null or empty name list sends nothing after the marker,
                // so an empty list and a null list look the same to the reader.
                if (packageNames != null && packageNames.size() > 0) {
                    reply.writeStringList(packageNames);
                    return;
                }
                return;
            case 21:
                name = data.readString();
                boolean shareResources = shareResources(name);
                reply.writeNoException();
                reply.writeInt(shareResources ? 1 : 0);
                return;
            case 22:
                boolean isReady = isReady();
                reply.writeNoException();
                reply.writeInt(isReady ? 1 : 0);
                return;
            case 23:
                // The reply is only written once waitForReady returns, so this request's caller
                // waits for as long as that call blocks.
                waitForReady();
                reply.writeNoException();
                return;
            case 24:
                name = data.readString();
                // tryLoad has no result; a successful call replies with just the marker.
                tryLoad(name);
                reply.writeNoException();
                return;
            case 25:
                List<String> existedPluginPackageNames = getExistedPluginPackageNames();
                reply.writeNoException();
                if (existedPluginPackageNames != null && existedPluginPackageNames.size() > 0) {
                    reply.writeStringList(existedPluginPackageNames);
                    return;
                }
                return;
            case 26:
                // The package name argument is read inline; a null BaseAttribute leaves only the
                // marker.
                BaseAttribute pluginBaseAttribute = getPluginBaseAttribute(data.readString());
                reply.writeNoException();
                if (pluginBaseAttribute != null) {
                    reply.writeParcelable(pluginBaseAttribute, 0);
                    return;
                }
                return;
            case 27:
                List<BaseAttribute> allPluginBaseAttribute = getAllPluginBaseAttribute();
                reply.writeNoException();
                if (allPluginBaseAttribute != null && !allPluginBaseAttribute.isEmpty()) {
                    // BaseAttribute is sent as a parcelable array, so it has to be Parcelable for
                    // the reader to rebuild each entry.
                    BaseAttribute[] baseAttributeArr = new BaseAttribute[allPluginBaseAttribute.size()];
                    allPluginBaseAttribute.toArray(baseAttributeArr);
                    reply.writeParcelableArray(baseAttributeArr, 0);
                    return;
                }
                return;
            case 28:
                // activate returns nothing, so a normal run answers with only the marker.
                activate(data.readString());
                reply.writeNoException();
                return;
            case 29:
                String kingPluginPackageName = getKingPluginPackageName();
                reply.writeNoException();
                // TextUtils.isEmpty treats both null and "" as absent, so an empty name is never
                // written; the reader sees only the marker.
                if (!TextUtils.isEmpty(kingPluginPackageName)) {
                    reply.writeString(kingPluginPackageName);
                    return;
                }
                return;
            case 30:
                // Same rule as code 29: the generated name is written only when it is non-null and
                // non-empty.
                String generateContextPackageName = generateContextPackageName(data.readString());
                reply.writeNoException();
                if (!TextUtils.isEmpty(generateContextPackageName)) {
                    reply.writeString(generateContextPackageName);
                    return;
                }
                return;
            case 31:
                String packageName = data.readString();
                boolean isStandalone = isStandalone(packageName);
                reply.writeNoException();
                reply.writeInt(isStandalone ? 1 : 0);
                return;
            case 32:
                // The status int is passed through unchanged, with no range check here.
                int pluginStatus = getPluginStatus(data.readString());
                reply.writeNoException();
                reply.writeInt(pluginStatus);
                return;
            // An unknown code writes nothing at all, not even the no-exception marker, which sets
            // it apart from every known code.
            default:
                return;
        }
    }

    /**
     * Turns a courier into the client-side interface by wrapping it in PluginPackageManagerProxy;
     * a null courier yields null rather than a proxy.
     */
    public static IPluginPackageManager asInterface(ICourier courier) {
        if (PatchProxy.isSupport(new Object[]{courier}, null, changeQuickRedirect, true, 12231, new Class[]{ICourier.class}, IPluginPackageManager.class)) {
            return (IPluginPackageManager) PatchProxy.accessDispatch(new Object[]{courier}, null, changeQuickRedirect, true, 12231, new Class[]{ICourier.class}, IPluginPackageManager.class);
        } else if (courier == null) {
            return null;
        } else {
            return new PluginPackageManagerProxy(courier);
        }
    }

    /**
     * Returns the instance held by gDefault, whose create method builds the proxy when the
     * Singleton needs one.
     */
    public static IPluginPackageManager getDefault() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 12232, new Class[0], IPluginPackageManager.class)) {
            return (IPluginPackageManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 12232, new Class[0], IPluginPackageManager.class);
        }
        return gDefault.get();
    }

    /**
     * Holder for the default client. Its create method fills CONTENT_URI if needed and wraps a
     * CourierProxy for that URI.
     */
    private static final Singleton<IPluginPackageManager> gDefault = new Singleton<IPluginPackageManager>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public IPluginPackageManager create() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12234, new Class[0], IPluginPackageManager.class)) {
                return (IPluginPackageManager) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12234, new Class[0], IPluginPackageManager.class);
            }
            if (TextUtils.isEmpty(PluginPackageManagerNative.CONTENT_URI)) {
                PluginPackageManagerNative.CONTENT_URI = String.format("content://%s.pm.PPMP/call", new Object[]{PluginApplication.getAppContext().getPackageName()});
            }
            // CourierProxy.proxy turns the URI into an ICourier, and asInterface wraps it; if
            // proxy returns null, the default instance is null too.
            return PluginPackageManagerNative.asInterface(CourierProxy.proxy(PluginPackageManagerNative.CONTENT_URI));
        }
    };
}
