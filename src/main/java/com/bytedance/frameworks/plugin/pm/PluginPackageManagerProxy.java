/*
 * Client-side stub of IPluginPackageManager that turns each interface call into a request sent
 * through an ICourier and decodes the reply. Every method follows one path: it first lets
 * PatchProxy redirect the call through changeQuickRedirect, and otherwise writes its arguments
 * into a data Parcel in a fixed order, calls mRemote.execTransact with its own code (1 through 32,
 * one per method), calls readException on the reply, and then reads the result. Booleans travel as
 * ints where 1 means true, Parcelable arrays come back as ArrayLists, and string arrays come back
 * as fixed-size lists. The only state is mRemote, set once in the constructor, plus the static
 * changeQuickRedirect.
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
import android.os.Parcelable;

import com.bytedance.frameworks.plugin.core.ICourier;
import com.bytedance.frameworks.plugin.dependency.BaseAttribute;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class PluginPackageManagerProxy implements IPluginPackageManager {
    /**
     * Static, so it is shared by every instance. Each method passes it to PatchProxy.isSupport
     * together with its own fixed id. When that check succeeds, the method returns whatever
     * accessDispatch yields and never touches mRemote.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Receives every transaction this class sends. It is assigned only in the constructor and
     * never checked, so it must be non-null before any call that is not redirected.
     */
    private ICourier mRemote;

    public PluginPackageManagerProxy(ICourier iBinder) {
        mRemote = iBinder;
    }

    @Override
    public PackageInfo getPackageInfo(String packageName, int flags) {
        // The Object[] and Class[] describe this method's arguments and return type for
        // PatchProxy. They must match the signature, because the dispatched result is cast
        // straight to PackageInfo.
        if (PatchProxy.isSupport(new Object[]{packageName, flags}, this, changeQuickRedirect, false, 12266, new Class[]{String.class, Integer.TYPE}, PackageInfo.class)) {
            return (PackageInfo) PatchProxy.accessDispatch(new Object[]{packageName, flags}, this, changeQuickRedirect, false, 12266, new Class[]{String.class, Integer.TYPE}, PackageInfo.class);
        }
        // Each call obtains two parcels: _data carries the arguments out and _reply receives the
        // exception header and result.
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        // A Parcel has no field names, so the write order is the contract for code 1: the string
        // first, then the flags int. The handler for that code must read them back in this same
        // order.
        _data.writeString(packageName);
        _data.writeInt(flags);
        // The integer code is the only thing that tells mRemote which operation is wanted. Reusing
        // another method's code would route these bytes to a handler expecting a different layout.
        mRemote.execTransact(1, _data, _reply);
        // This must come before reading the result. readException consumes the exception header at
        // the front of the reply and rethrows a recorded remote exception, so skipping it would
        // shift every later read.
        _reply.readException();
        // readParcelable reads a class name and then the object's fields, and a null written by
        // the remote side comes back as null. Passing null selects the default class loader, which
        // is enough for framework types like PackageInfo.
        return _reply.readParcelable(null);
    }

    @Override
    public boolean isPluginPackage(String packageName) {
        if (PatchProxy.isSupport(new Object[]{packageName}, this, changeQuickRedirect, false, 12267, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{packageName}, this, changeQuickRedirect, false, 12267, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        _data.writeString(packageName);
        // Only the package name is sent under code 2; no flags are written.
        mRemote.execTransact(2, _data, _reply);
        _reply.readException();
        // The boolean comes back as an int, and only the exact value 1 means true. For example, a
        // reply of 0 or 2 both yield false.
        return _reply.readInt() == 1;
    }

    @Override
    public ActivityInfo getActivityInfo(ComponentName name, int flags) {
        if (PatchProxy.isSupport(new Object[]{name, flags}, this, changeQuickRedirect, false, 12268, new Class[]{ComponentName.class, Integer.TYPE}, ActivityInfo.class)) {
            return (ActivityInfo) PatchProxy.accessDispatch(new Object[]{name, flags}, this, changeQuickRedirect, false, 12268, new Class[]{ComponentName.class, Integer.TYPE}, ActivityInfo.class);
        }
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        // writeParcelable with flags 0 writes the ComponentName's class name followed by its
        // contents. A null name is written as a null marker rather than rejected.
        _data.writeParcelable(name, 0);
        _data.writeInt(flags);
        mRemote.execTransact(3, _data, _reply);
        _reply.readException();
        return _reply.readParcelable(null);
    }

    @Override
    public ActivityInfo getReceiverInfo(ComponentName name, int flags) {
        if (PatchProxy.isSupport(new Object[]{name, flags}, this, changeQuickRedirect, false, 12269, new Class[]{ComponentName.class, Integer.TYPE}, ActivityInfo.class)) {
            return (ActivityInfo) PatchProxy.accessDispatch(new Object[]{name, flags}, this, changeQuickRedirect, false, 12269, new Class[]{ComponentName.class, Integer.TYPE}, ActivityInfo.class);
        }
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        // Same layout as the activity lookup (component, then flags), but sent under code 4. The
        // result is decoded as an ActivityInfo, just as the platform describes receivers.
        _data.writeParcelable(name, 0);
        _data.writeInt(flags);
        mRemote.execTransact(4, _data, _reply);
        _reply.readException();
        return _reply.readParcelable(null);
    }

    @Override
    public ServiceInfo getServiceInfo(ComponentName name, int flags) {
        if (PatchProxy.isSupport(new Object[]{name, flags}, this, changeQuickRedirect, false, 12270, new Class[]{ComponentName.class, Integer.TYPE}, ServiceInfo.class)) {
            return (ServiceInfo) PatchProxy.accessDispatch(new Object[]{name, flags}, this, changeQuickRedirect, false, 12270, new Class[]{ComponentName.class, Integer.TYPE}, ServiceInfo.class);
        }
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        _data.writeParcelable(name, 0);
        _data.writeInt(flags);
        // Code 5 with the component and flags; the reply is decoded as a ServiceInfo.
        mRemote.execTransact(5, _data, _reply);
        _reply.readException();
        return _reply.readParcelable(null);
    }

    @Override
    public ProviderInfo getProviderInfo(ComponentName name, int flags) {
        if (PatchProxy.isSupport(new Object[]{name, flags}, this, changeQuickRedirect, false, 12271, new Class[]{ComponentName.class, Integer.TYPE}, ProviderInfo.class)) {
            return (ProviderInfo) PatchProxy.accessDispatch(new Object[]{name, flags}, this, changeQuickRedirect, false, 12271, new Class[]{ComponentName.class, Integer.TYPE}, ProviderInfo.class);
        }
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        _data.writeParcelable(name, 0);
        _data.writeInt(flags);
        // Code 6 with the component and flags; the reply is decoded as a ProviderInfo.
        mRemote.execTransact(6, _data, _reply);
        _reply.readException();
        return _reply.readParcelable(null);
    }

    @Override
    public ResolveInfo resolveIntent(Intent intent, String resolvedType, int flags) {
        if (PatchProxy.isSupport(new Object[]{intent, resolvedType, new Integer(flags)}, this, changeQuickRedirect, false, 12272, new Class[]{Intent.class, String.class, Integer.TYPE}, ResolveInfo.class)) {
            return (ResolveInfo) PatchProxy.accessDispatch(new Object[]{intent, resolvedType, new Integer(flags)}, this, changeQuickRedirect, false, 12272, new Class[]{Intent.class, String.class, Integer.TYPE}, ResolveInfo.class);
        }
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        // The three intent-based resolve and query methods share the layout Intent, resolvedType,
        // flags. resolvedType may be null, since writeString accepts null.
        _data.writeParcelable(intent, 0);
        _data.writeString(resolvedType);
        _data.writeInt(flags);
        // Code 7 returns a single best match, unlike codes 8, 9, 11 and 12, which return arrays.
        mRemote.execTransact(7, _data, _reply);
        _reply.readException();
        return _reply.readParcelable(null);
    }

    @Override
    public List<ResolveInfo> queryIntentActivities(Intent intent, String resolvedType, int flags) {
        if (PatchProxy.isSupport(new Object[]{intent, resolvedType, new Integer(flags)}, this, changeQuickRedirect, false, 12273, new Class[]{Intent.class, String.class, Integer.TYPE}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{intent, resolvedType, new Integer(flags)}, this, changeQuickRedirect, false, 12273, new Class[]{Intent.class, String.class, Integer.TYPE}, List.class);
        }
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        _data.writeParcelable(intent, 0);
        _data.writeString(resolvedType);
        _data.writeInt(flags);
        mRemote.execTransact(8, _data, _reply);
        _reply.readException();
        // readParcelableArray returns null when the remote side wrote a null array. Each element
        // is built with the default class loader.
        Parcelable[] parcelables = _reply.readParcelableArray(null);
        List<ResolveInfo> results = new ArrayList<>();
        // A null array and an empty array both produce a new, empty, mutable ArrayList, so callers
        // never receive null. For example, zero matches returns [].
        if (parcelables != null && parcelables.length > 0) {
            for (Parcelable item : parcelables) {
                // Every element must be a ResolveInfo; any other element type makes this cast
                // throw ClassCastException.
                results.add((ResolveInfo) item);
            }
        }
        return results;
    }

    @Override
    public List<ResolveInfo> queryIntentReceivers(Intent intent, String resolvedType, int flags) {
        if (PatchProxy.isSupport(new Object[]{intent, resolvedType, new Integer(flags)}, this, changeQuickRedirect, false, 12274, new Class[]{Intent.class, String.class, Integer.TYPE}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{intent, resolvedType, new Integer(flags)}, this, changeQuickRedirect, false, 12274, new Class[]{Intent.class, String.class, Integer.TYPE}, List.class);
        }
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        _data.writeParcelable(intent, 0);
        _data.writeString(resolvedType);
        _data.writeInt(flags);
        // Code 9 uses the same request and reply layout as the activity query; only the code
        // differs.
        mRemote.execTransact(9, _data, _reply);
        _reply.readException();
        Parcelable[] parcelables = _reply.readParcelableArray(null);
        List<ResolveInfo> results = new ArrayList<>();
        if (parcelables != null && parcelables.length > 0) {
            for (Parcelable item : parcelables) {
                results.add((ResolveInfo) item);
            }
        }
        return results;
    }

    @Override
    public ResolveInfo resolveService(Intent intent, String resolvedType, int flags) {
        if (PatchProxy.isSupport(new Object[]{intent, resolvedType, new Integer(flags)}, this, changeQuickRedirect, false, 12275, new Class[]{Intent.class, String.class, Integer.TYPE}, ResolveInfo.class)) {
            return (ResolveInfo) PatchProxy.accessDispatch(new Object[]{intent, resolvedType, new Integer(flags)}, this, changeQuickRedirect, false, 12275, new Class[]{Intent.class, String.class, Integer.TYPE}, ResolveInfo.class);
        }
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        _data.writeParcelable(intent, 0);
        _data.writeString(resolvedType);
        _data.writeInt(flags);
        // Code 10 reads back one ResolveInfo, or null, rather than an array.
        mRemote.execTransact(10, _data, _reply);
        _reply.readException();
        return _reply.readParcelable(null);
    }

    @Override
    public List<ResolveInfo> queryIntentServices(Intent intent, String resolvedType, int flags) {
        if (PatchProxy.isSupport(new Object[]{intent, resolvedType, new Integer(flags)}, this, changeQuickRedirect, false, 12276, new Class[]{Intent.class, String.class, Integer.TYPE}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{intent, resolvedType, new Integer(flags)}, this, changeQuickRedirect, false, 12276, new Class[]{Intent.class, String.class, Integer.TYPE}, List.class);
        }
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        _data.writeParcelable(intent, 0);
        _data.writeString(resolvedType);
        _data.writeInt(flags);
        // Code 11 is for services and is decoded exactly like codes 8 and 9.
        mRemote.execTransact(11, _data, _reply);
        _reply.readException();
        Parcelable[] parcelables = _reply.readParcelableArray(null);
        List<ResolveInfo> results = new ArrayList<>();
        if (parcelables != null && parcelables.length > 0) {
            for (Parcelable item : parcelables) {
                results.add((ResolveInfo) item);
            }
        }
        return results;
    }

    @Override
    public List<ResolveInfo> queryIntentProviders(Intent intent, String resolvedType, int flags) {
        if (PatchProxy.isSupport(new Object[]{intent, resolvedType, new Integer(flags)}, this, changeQuickRedirect, false, 12277, new Class[]{Intent.class, String.class, Integer.TYPE}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{intent, resolvedType, new Integer(flags)}, this, changeQuickRedirect, false, 12277, new Class[]{Intent.class, String.class, Integer.TYPE}, List.class);
        }
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        _data.writeParcelable(intent, 0);
        _data.writeString(resolvedType);
        _data.writeInt(flags);
        // Code 12 still decodes ResolveInfo elements, not ProviderInfo, so the remote side must
        // send ResolveInfo objects for this code.
        mRemote.execTransact(12, _data, _reply);
        _reply.readException();
        Parcelable[] parcelables = _reply.readParcelableArray(null);
        List<ResolveInfo> results = new ArrayList<>();
        if (parcelables != null && parcelables.length > 0) {
            for (Parcelable item : parcelables) {
                results.add((ResolveInfo) item);
            }
        }
        return results;
    }

    @Override
    public ProviderInfo resolveContentProvider(String name, int flags) {
        if (PatchProxy.isSupport(new Object[]{name, flags}, this, changeQuickRedirect, false, 12278, new Class[]{String.class, Integer.TYPE}, ProviderInfo.class)) {
            return (ProviderInfo) PatchProxy.accessDispatch(new Object[]{name, flags}, this, changeQuickRedirect, false, 12278, new Class[]{String.class, Integer.TYPE}, ProviderInfo.class);
        }
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        // The provider is looked up by a plain string name, not a ComponentName, under code 13.
        _data.writeString(name);
        _data.writeInt(flags);
        mRemote.execTransact(13, _data, _reply);
        _reply.readException();
        return _reply.readParcelable(null);
    }

    @Override
    public ApplicationInfo getApplicationInfo(String packageName, int flags) {
        if (PatchProxy.isSupport(new Object[]{packageName, flags}, this, changeQuickRedirect, false, 12279, new Class[]{String.class, Integer.TYPE}, ApplicationInfo.class)) {
            return (ApplicationInfo) PatchProxy.accessDispatch(new Object[]{packageName, flags}, this, changeQuickRedirect, false, 12279, new Class[]{String.class, Integer.TYPE}, ApplicationInfo.class);
        }
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        _data.writeString(packageName);
        _data.writeInt(flags);
        // Code 14 with the package name and flags; the reply is decoded as an ApplicationInfo.
        mRemote.execTransact(14, _data, _reply);
        _reply.readException();
        return _reply.readParcelable(null);
    }

    @Override
    public int installPackage(String path, boolean supportIsolated, int reuseVersion) {
        if (PatchProxy.isSupport(new Object[]{path, new Byte(supportIsolated ? (byte) 1 : (byte) 0), new Integer(reuseVersion)}, this, changeQuickRedirect, false, 12280, new Class[]{String.class, Boolean.TYPE, Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{path, new Byte(supportIsolated ? (byte) 1 : (byte) 0), new Integer(reuseVersion)}, this, changeQuickRedirect, false, 12280, new Class[]{String.class, Boolean.TYPE, Integer.TYPE}, Integer.TYPE)).intValue();
        }
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        _data.writeString(path);
        // The boolean is sent as 1 for true and 0 for false, the same encoding this class expects
        // back for boolean results.
        _data.writeInt(supportIsolated ? 1 : 0);
        _data.writeInt(reuseVersion);
        // Sends path, isolation flag and reuseVersion in that order under code 15.
        mRemote.execTransact(15, _data, _reply);
        _reply.readException();
        // The int result is returned unchanged; this class gives it no meaning and does not check
        // it.
        return _reply.readInt();
    }

    @Override
    public int deletePackage(String packageName, int flags) {
        if (PatchProxy.isSupport(new Object[]{packageName, flags}, this, changeQuickRedirect, false, 12281, new Class[]{String.class, Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{packageName, flags}, this, changeQuickRedirect, false, 12281, new Class[]{String.class, Integer.TYPE}, Integer.TYPE)).intValue();
        }
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        _data.writeString(packageName);
        _data.writeInt(flags);
        // Code 16 with the package name and flags; the int result is passed through as is.
        mRemote.execTransact(16, _data, _reply);
        _reply.readException();
        return _reply.readInt();
    }

    @Override
    public boolean checkPluginInstalled(String packageName) {
        if (PatchProxy.isSupport(new Object[]{packageName}, this, changeQuickRedirect, false, 12282, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{packageName}, this, changeQuickRedirect, false, 12282, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        _data.writeString(packageName);
        // Code 17 sends only the package name and reads a 1-means-true int.
        mRemote.execTransact(17, _data, _reply);
        _reply.readException();
        return _reply.readInt() == 1;
    }

    @Override
    public List<ProviderInfo> getProviders(String processName, String uid, int flags) {
        if (PatchProxy.isSupport(new Object[]{processName, uid, new Integer(flags)}, this, changeQuickRedirect, false, 12283, new Class[]{String.class, String.class, Integer.TYPE}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{processName, uid, new Integer(flags)}, this, changeQuickRedirect, false, 12283, new Class[]{String.class, String.class, Integer.TYPE}, List.class);
        }
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        _data.writeString(processName);
        // uid is sent as a string, between processName and flags. The remote side must read the
        // three values in this order.
        _data.writeString(uid);
        _data.writeInt(flags);
        mRemote.execTransact(18, _data, _reply);
        _reply.readException();
        Parcelable[] parcelables = _reply.readParcelableArray(null);
        List<ProviderInfo> results = new ArrayList<>();
        // Decoded like the intent queries: a null or empty array gives an empty ArrayList, and
        // every element must be a ProviderInfo.
        if (parcelables != null && parcelables.length > 0) {
            for (Parcelable item : parcelables) {
                results.add((ProviderInfo) item);
            }
        }
        return results;
    }

    @Override
    public int getInstalledPluginVersion(String packageName) {
        if (PatchProxy.isSupport(new Object[]{packageName}, this, changeQuickRedirect, false, 12284, new Class[]{String.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{packageName}, this, changeQuickRedirect, false, 12284, new Class[]{String.class}, Integer.TYPE)).intValue();
        }
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        _data.writeString(packageName);
        // Code 19 returns the raw int the remote side wrote for this package.
        mRemote.execTransact(19, _data, _reply);
        _reply.readException();
        return _reply.readInt();
    }

    @Override
    public List<String> getInstalledPackageNames() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12285, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12285, new Class[0], List.class);
        }
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        // No arguments are written, so _data goes out empty under code 20.
        mRemote.execTransact(20, _data, _reply);
        _reply.readException();
        // createStringArray returns null when the remote side wrote a null array.
        String[] results = _reply.createStringArray();
        if (results == null || results.length <= 0) {
            // A null or empty reply returns the shared immutable Collections.EMPTY_LIST. Otherwise
            // Arrays.asList returns a fixed-size list backed by the array. Either way, callers
            // cannot add elements, unlike the ArrayLists returned by the Parcelable queries.
            return Collections.EMPTY_LIST;
        }
        return Arrays.asList(results);
    }

    @Override
    public boolean shareResources(String dexPath) {
        if (PatchProxy.isSupport(new Object[]{dexPath}, this, changeQuickRedirect, false, 12286, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{dexPath}, this, changeQuickRedirect, false, 12286, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        _data.writeString(dexPath);
        // Code 21 sends a single path string and reads a 1-means-true int.
        mRemote.execTransact(21, _data, _reply);
        _reply.readException();
        return _reply.readInt() == 1;
    }

    @Override
    public boolean isReady() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12287, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12287, new Class[0], Boolean.TYPE)).booleanValue();
        }
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        // Code 22 carries no arguments; only a reply int of 1 reports ready.
        mRemote.execTransact(22, _data, _reply);
        _reply.readException();
        return _reply.readInt() == 1;
    }

    @Override
    public void waitForReady() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12288, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12288, new Class[0], Void.TYPE);
            return;
        }
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        // Code 23 reads no result. The call returns once execTransact returns and readException
        // finds nothing to throw, so any waiting happens inside mRemote.
        mRemote.execTransact(23, _data, _reply);
        _reply.readException();
    }

    @Override
    public boolean tryLoad(String packageName) {
        if (PatchProxy.isSupport(new Object[]{packageName}, this, changeQuickRedirect, false, 12289, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{packageName}, this, changeQuickRedirect, false, 12289, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        _data.writeString(packageName);
        // Code 24 sends the package name and reads a 1-means-true int.
        mRemote.execTransact(24, _data, _reply);
        _reply.readException();
        return _reply.readInt() == 1;
    }

    @Override
    public List<String> getExistedPluginPackageNames() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12290, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12290, new Class[0], List.class);
        }
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        // Code 25 is decoded like code 20: an empty or null array gives Collections.EMPTY_LIST,
        // otherwise a fixed-size list.
        mRemote.execTransact(25, _data, _reply);
        _reply.readException();
        String[] results = _reply.createStringArray();
        if (results == null || results.length <= 0) {
            return Collections.EMPTY_LIST;
        }
        return Arrays.asList(results);
    }

    @Override
    public BaseAttribute getPluginBaseAttribute(String packageName) {
        if (PatchProxy.isSupport(new Object[]{packageName}, this, changeQuickRedirect, false, 12291, new Class[]{String.class}, BaseAttribute.class)) {
            return (BaseAttribute) PatchProxy.accessDispatch(new Object[]{packageName}, this, changeQuickRedirect, false, 12291, new Class[]{String.class}, BaseAttribute.class);
        }
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        _data.writeString(packageName);
        mRemote.execTransact(26, _data, _reply);
        _reply.readException();
        // BaseAttribute is an app type rather than a framework type. The loader of this class is
        // passed so readParcelable can find and build it, which the null loader used elsewhere is
        // not relied on to do.
        return _reply.readParcelable(getClass().getClassLoader());
    }

    @Override
    public List<BaseAttribute> getAllPluginBaseAttribute() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12292, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12292, new Class[0], List.class);
        }
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        mRemote.execTransact(27, _data, _reply);
        _reply.readException();
        // The array is read with this class's loader for the same reason. Each element must be a
        // BaseAttribute, or the cast below throws.
        Parcelable[] parcelables = _reply.readParcelableArray(getClass().getClassLoader());
        List<BaseAttribute> results = new ArrayList<>();
        if (parcelables != null && parcelables.length > 0) {
            for (Parcelable item : parcelables) {
                results.add((BaseAttribute) item);
            }
        }
        return results;
    }

    @Override
    public void activate(String packageName) {
        if (PatchProxy.isSupport(new Object[]{packageName}, this, changeQuickRedirect, false, 12293, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{packageName}, this, changeQuickRedirect, false, 12293, new Class[]{String.class}, Void.TYPE);
            return;
        }
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        _data.writeString(packageName);
        // Code 28 sends only the package name. Nothing is read back beyond the exception header,
        // so a remote failure surfaces only as a thrown exception.
        mRemote.execTransact(28, _data, _reply);
        _reply.readException();
    }

    @Override
    public String getKingPluginPackageName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12294, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12294, new Class[0], String.class);
        }
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        mRemote.execTransact(29, _data, _reply);
        _reply.readException();
        // Code 29 takes no arguments and returns the string exactly as written, including null.
        return _reply.readString();
    }

    @Override
    public String generateContextPackageName(String packageName) {
        if (PatchProxy.isSupport(new Object[]{packageName}, this, changeQuickRedirect, false, 12295, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{packageName}, this, changeQuickRedirect, false, 12295, new Class[]{String.class}, String.class);
        }
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        _data.writeString(packageName);
        // Code 30 sends one package name and returns the remote side's string unchanged.
        mRemote.execTransact(30, _data, _reply);
        _reply.readException();
        return _reply.readString();
    }

    @Override
    public boolean isStandalone(String packageName) {
        if (PatchProxy.isSupport(new Object[]{packageName}, this, changeQuickRedirect, false, 12296, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{packageName}, this, changeQuickRedirect, false, 12296, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        _data.writeString(packageName);
        mRemote.execTransact(31, _data, _reply);
        _reply.readException();
        // Code 31 sends the package name and reads a 1-means-true int.
        return _reply.readInt() == 1;
    }

    @Override
    public int getPluginStatus(String packageName) {
        if (PatchProxy.isSupport(new Object[]{packageName}, this, changeQuickRedirect, false, 12297, new Class[]{String.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{packageName}, this, changeQuickRedirect, false, 12297, new Class[]{String.class}, Integer.TYPE)).intValue();
        }
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        _data.writeString(packageName);
        // Code 32 is the highest code in this class. The int status is returned as is, with no
        // mapping or range check here.
        mRemote.execTransact(32, _data, _reply);
        _reply.readException();
        return _reply.readInt();
    }
}
