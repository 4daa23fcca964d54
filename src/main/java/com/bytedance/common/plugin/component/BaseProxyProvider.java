/*
 * Stands in for a content provider whose real implementation is loaded from a plugin. This
 * object's runtime class name is looked up in BasePluginConfig.PROXY_2_PLUGIN_MAP, and
 * ComponentHelper loads the named class through PluginManager's plugin class loader. The
 * framework's attachInfo runs onCreate, which performs the load, so when super.attachInfo returns
 * the delegate already exists and is attached with the same context and provider info. Each data
 * method then forwards to the delegate, or falls back to the base ContentProvider behaviour (or to
 * 0 or null for the abstract operations) when loading failed. Lifecycle callbacks run on the proxy
 * first and on the delegate second, and every method first lets PatchProxy dispatch in place of
 * its body.
 */
package com.bytedance.common.plugin.component;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.pm.ProviderInfo;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;

import com.bytedance.common.plugin.BasePluginConfig;
import com.bytedance.common.plugin.framework.PluginManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.util.ArrayList;

/**
 * Because the lookup keys on getClass().getName(), each subclass resolves to its own plugin class
 * through its own map entry; the base class finds a delegate only if its own name is mapped.
 */
public class BaseProxyProvider extends ContentProvider {
    /**
     * This static field is shared by all instances and read by every guard below; each method
     * passes it with a number of its own, and that number is the same in the method's isSupport
     * and accessDispatch calls.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * This is the plugin-side provider that receives forwarded calls; it stays null until
     * tryLoadPlugin succeeds and nothing here clears it afterwards, so every forwarding method
     * checks it first.
     */
    private ContentProvider mPluginProvider;

    public String getPluginClass() {
        // This is the guard used by every method: when PatchProxy reports support for this method,
        // the value from accessDispatch is returned and the map lookup below never runs.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8707, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8707, new Class[0], String.class);
        }
        // The method returns whatever the map holds for the exact runtime class name, so a
        // subclass that is renamed or moved needs a matching new key.
        return BasePluginConfig.PROXY_2_PLUGIN_MAP.get(getClass().getName());
    }

    /**
     * The load happens at most once per instance: once mPluginProvider is set, later calls skip
     * the class loader entirely; if the load yields null, a later call would try again, but in
     * this class only onCreate calls this method.
     */
    private void tryLoadPlugin() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8708, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8708, new Class[0], Void.TYPE);
        } else if (mPluginProvider == null) {
            mPluginProvider = ComponentHelper.loadPluginProvider(PluginManager.inst().getPluginClassLoader(), getPluginClass());
        }
    }

    /**
     * Without a delegate, the base applyBatch applies each operation against this proxy, so
     * inserts, updates and deletes in the batch reach the stub versions below, which return null
     * or 0.
     */
    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
        if (PatchProxy.isSupport(new Object[]{operations}, this, changeQuickRedirect, false, 8709, new Class[]{ArrayList.class}, ContentProviderResult[].class)) {
            return (ContentProviderResult[]) PatchProxy.accessDispatch(new Object[]{operations}, this, changeQuickRedirect, false, 8709, new Class[]{ArrayList.class}, ContentProviderResult[].class);
        } else if (mPluginProvider != null) {
            return mPluginProvider.applyBatch(operations);
        } else {
            return super.applyBatch(operations);
        }
    }

    @Override
    public void attachInfo(Context context, ProviderInfo info) {
        // When this guard dispatches, super.attachInfo is not called from here, so the framework
        // never reaches onCreate through this path and the delegate is not loaded by it.
        if (PatchProxy.isSupport(new Object[]{context, info}, this, changeQuickRedirect, false, 8710, new Class[]{Context.class, ProviderInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, info}, this, changeQuickRedirect, false, 8710, new Class[]{Context.class, ProviderInfo.class}, Void.TYPE);
            return;
        }
        // The order matters: super.attachInfo stores the context and runs this proxy's onCreate,
        // which loads the delegate. Only after that is mPluginProvider non-null, so the delegate
        // is then attached with the same context and info, which runs its own onCreate. If the two
        // steps were swapped, the delegate would miss its attach on the first call.
        super.attachInfo(context, info);
        if (mPluginProvider != null) {
            mPluginProvider.attachInfo(context, info);
        }
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        if (PatchProxy.isSupport(new Object[]{uri, values}, this, changeQuickRedirect, false, 8711, new Class[]{Uri.class, ContentValues[].class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{uri, values}, this, changeQuickRedirect, false, 8711, new Class[]{Uri.class, ContentValues[].class}, Integer.TYPE)).intValue();
        } else if (mPluginProvider != null) {
            return mPluginProvider.bulkInsert(uri, values);
        } else {
            // Without a delegate, the base bulkInsert goes value by value through this proxy's
            // insert, which returns null here.
            return super.bulkInsert(uri, values);
        }
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (PatchProxy.isSupport(new Object[]{method, arg, extras}, this, changeQuickRedirect, false, 8712, new Class[]{String.class, String.class, Bundle.class}, Bundle.class)) {
            return (Bundle) PatchProxy.accessDispatch(new Object[]{method, arg, extras}, this, changeQuickRedirect, false, 8712, new Class[]{String.class, String.class, Bundle.class}, Bundle.class);
        } else if (mPluginProvider != null) {
            return mPluginProvider.call(method, arg, extras);
        } else {
            // Without a delegate, the base ContentProvider.call answers, and it recognises no
            // method names.
            return super.call(method, arg, extras);
        }
    }

    @Override
    public Uri canonicalize(Uri url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 8713, new Class[]{Uri.class}, Uri.class)) {
            return (Uri) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 8713, new Class[]{Uri.class}, Uri.class);
        } else if (mPluginProvider != null) {
            return mPluginProvider.canonicalize(url);
        } else {
            // Without a delegate, the base canonicalize returns null, which callers read as no
            // canonical form.
            return super.canonicalize(url);
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (PatchProxy.isSupport(new Object[]{uri, selection, selectionArgs}, this, changeQuickRedirect, false, 8714, new Class[]{Uri.class, String.class, String[].class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{uri, selection, selectionArgs}, this, changeQuickRedirect, false, 8714, new Class[]{Uri.class, String.class, String[].class}, Integer.TYPE)).intValue();
        } else if (mPluginProvider != null) {
            return mPluginProvider.delete(uri, selection, selectionArgs);
        } else {
            // delete, insert, update, getType and the five-argument query are abstract in
            // ContentProvider, so there is no super version to fall back to; this method reports
            // zero rows affected and the others report null.
            return 0;
        }
    }

    @Override
    public void dump(FileDescriptor fd, PrintWriter writer, String[] args) {
        if (PatchProxy.isSupport(new Object[]{fd, writer, args}, this, changeQuickRedirect, false, 8715, new Class[]{FileDescriptor.class, PrintWriter.class, String[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fd, writer, args}, this, changeQuickRedirect, false, 8715, new Class[]{FileDescriptor.class, PrintWriter.class, String[].class}, Void.TYPE);
            return;
        }
        // The proxy's own dump output is written first, and the delegate's output is then appended
        // to the same writer.
        super.dump(fd, writer, args);
        if (mPluginProvider != null) {
            mPluginProvider.dump(fd, writer, args);
        }
    }

    @Override
    public String[] getStreamTypes(Uri url, String mimeTypeFilter) {
        if (PatchProxy.isSupport(new Object[]{url, mimeTypeFilter}, this, changeQuickRedirect, false, 8716, new Class[]{Uri.class, String.class}, String[].class)) {
            return (String[]) PatchProxy.accessDispatch(new Object[]{url, mimeTypeFilter}, this, changeQuickRedirect, false, 8716, new Class[]{Uri.class, String.class}, String[].class);
        } else if (mPluginProvider != null) {
            return mPluginProvider.getStreamTypes(url, mimeTypeFilter);
        } else {
            // Without a delegate, the base implementation matches the filter against getType,
            // which returns null here, so no stream types are offered.
            return super.getStreamTypes(url, mimeTypeFilter);
        }
    }

    @Override
    public String getType(Uri url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 8717, new Class[]{Uri.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 8717, new Class[]{Uri.class}, String.class);
        } else if (mPluginProvider != null) {
            return mPluginProvider.getType(url);
        } else {
            // Without a delegate, the method reports no MIME type for any URI.
            return null;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (PatchProxy.isSupport(new Object[]{uri, values}, this, changeQuickRedirect, false, 8718, new Class[]{Uri.class, ContentValues.class}, Uri.class)) {
            return (Uri) PatchProxy.accessDispatch(new Object[]{uri, values}, this, changeQuickRedirect, false, 8718, new Class[]{Uri.class, ContentValues.class}, Uri.class);
        } else if (mPluginProvider != null) {
            return mPluginProvider.insert(uri, values);
        } else {
            // Without a delegate, no row is created and null is returned in place of the new row's
            // URI.
            return null;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        if (PatchProxy.isSupport(new Object[]{config}, this, changeQuickRedirect, false, 8719, new Class[]{Configuration.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{config}, this, changeQuickRedirect, false, 8719, new Class[]{Configuration.class}, Void.TYPE);
            return;
        }
        // Lifecycle events reach the proxy's base handling before the delegate sees them;
        // onLowMemory, onTrimMemory and shutdown follow the same order.
        super.onConfigurationChanged(config);
        if (mPluginProvider != null) {
            mPluginProvider.onConfigurationChanged(config);
        }
    }

    @Override
    public boolean onCreate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8720, new Class[0], Boolean.TYPE)) {
            // When this guard dispatches, tryLoadPlugin is skipped and no other method in this
            // class loads the delegate, so every forwarding method keeps using its fallback.
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8720, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // onCreate is the only place the delegate is loaded.
        tryLoadPlugin();
        if (mPluginProvider != null) {
            // The plugin's own onCreate runs when attachInfo attaches it.
            return true;
        }
        // Returning false tells the framework that this provider failed to start; the proxy object
        // remains, and its methods answer with their fallbacks.
        return false;
    }

    @Override
    public void onLowMemory() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8721, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8721, new Class[0], Void.TYPE);
            return;
        }
        super.onLowMemory();
        if (mPluginProvider != null) {
            mPluginProvider.onLowMemory();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        // The int level is boxed into an Integer for the guard's argument array, and Integer.TYPE
        // in the matching type array describes it as a primitive.
        if (PatchProxy.isSupport(new Object[]{new Integer(level)}, this, changeQuickRedirect, false, 8722, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(level)}, this, changeQuickRedirect, false, 8722, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        super.onTrimMemory(level);
        if (mPluginProvider != null) {
            mPluginProvider.onTrimMemory(level);
        }
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode, CancellationSignal signal) throws FileNotFoundException {
        if (PatchProxy.isSupport(new Object[]{uri, mode, signal}, this, changeQuickRedirect, false, 8723, new Class[]{Uri.class, String.class, CancellationSignal.class}, AssetFileDescriptor.class)) {
            return (AssetFileDescriptor) PatchProxy.accessDispatch(new Object[]{uri, mode, signal}, this, changeQuickRedirect, false, 8723, new Class[]{Uri.class, String.class, CancellationSignal.class}, AssetFileDescriptor.class);
        } else if (mPluginProvider != null) {
            return mPluginProvider.openAssetFile(uri, mode, signal);
        } else {
            // Each openAssetFile overload forwards to the same overload on the delegate. Without
            // one, the base version goes through openFile, which also falls back to the base and
            // throws FileNotFoundException.
            return super.openAssetFile(uri, mode, signal);
        }
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        if (PatchProxy.isSupport(new Object[]{uri, mode}, this, changeQuickRedirect, false, 8724, new Class[]{Uri.class, String.class}, AssetFileDescriptor.class)) {
            return (AssetFileDescriptor) PatchProxy.accessDispatch(new Object[]{uri, mode}, this, changeQuickRedirect, false, 8724, new Class[]{Uri.class, String.class}, AssetFileDescriptor.class);
        } else if (mPluginProvider != null) {
            return mPluginProvider.openAssetFile(uri, mode);
        } else {
            return super.openAssetFile(uri, mode);
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode, CancellationSignal signal) throws FileNotFoundException {
        if (PatchProxy.isSupport(new Object[]{uri, mode, signal}, this, changeQuickRedirect, false, 8725, new Class[]{Uri.class, String.class, CancellationSignal.class}, ParcelFileDescriptor.class)) {
            return (ParcelFileDescriptor) PatchProxy.accessDispatch(new Object[]{uri, mode, signal}, this, changeQuickRedirect, false, 8725, new Class[]{Uri.class, String.class, CancellationSignal.class}, ParcelFileDescriptor.class);
        } else if (mPluginProvider != null) {
            return mPluginProvider.openFile(uri, mode, signal);
        } else {
            // Without a delegate, the base openFile throws FileNotFoundException, because this
            // proxy serves no files of its own.
            return super.openFile(uri, mode, signal);
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        if (PatchProxy.isSupport(new Object[]{uri, mode}, this, changeQuickRedirect, false, 8726, new Class[]{Uri.class, String.class}, ParcelFileDescriptor.class)) {
            return (ParcelFileDescriptor) PatchProxy.accessDispatch(new Object[]{uri, mode}, this, changeQuickRedirect, false, 8726, new Class[]{Uri.class, String.class}, ParcelFileDescriptor.class);
        } else if (mPluginProvider != null) {
            return mPluginProvider.openFile(uri, mode);
        } else {
            return super.openFile(uri, mode);
        }
    }

    @Override
    public <T> ParcelFileDescriptor openPipeHelper(Uri uri, String mimeType, Bundle opts, T args, ContentProvider.PipeDataWriter<T> func) throws FileNotFoundException {
        if (PatchProxy.isSupport(new Object[]{uri, mimeType, opts, args, func}, this, changeQuickRedirect, false, 8727, new Class[]{Uri.class, String.class, Bundle.class, Object.class, ContentProvider.PipeDataWriter.class}, ParcelFileDescriptor.class)) {
            return (ParcelFileDescriptor) PatchProxy.accessDispatch(new Object[]{uri, mimeType, opts, args, func}, this, changeQuickRedirect, false, 8727, new Class[]{Uri.class, String.class, Bundle.class, Object.class, ContentProvider.PipeDataWriter.class}, ParcelFileDescriptor.class);
        } else if (mPluginProvider != null) {
            // The pipe is created by the delegate, so func writes the data under the delegate's
            // handling; the base fallback builds the pipe itself and runs func to fill it.
            return mPluginProvider.openPipeHelper(uri, mimeType, opts, args, func);
        } else {
            return super.openPipeHelper(uri, mimeType, opts, args, func);
        }
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts, CancellationSignal signal) throws FileNotFoundException {
        if (PatchProxy.isSupport(new Object[]{uri, mimeTypeFilter, opts, signal}, this, changeQuickRedirect, false, 8728, new Class[]{Uri.class, String.class, Bundle.class, CancellationSignal.class}, AssetFileDescriptor.class)) {
            return (AssetFileDescriptor) PatchProxy.accessDispatch(new Object[]{uri, mimeTypeFilter, opts, signal}, this, changeQuickRedirect, false, 8728, new Class[]{Uri.class, String.class, Bundle.class, CancellationSignal.class}, AssetFileDescriptor.class);
        } else if (mPluginProvider != null) {
            // The typed-asset overloads forward the MIME filter and options unchanged. Without a
            // delegate, the base version serves only a type that getType reports, and getType
            // returns null here.
            return mPluginProvider.openTypedAssetFile(uri, mimeTypeFilter, opts, signal);
        } else {
            return super.openTypedAssetFile(uri, mimeTypeFilter, opts, signal);
        }
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        if (PatchProxy.isSupport(new Object[]{uri, mimeTypeFilter, opts}, this, changeQuickRedirect, false, 8729, new Class[]{Uri.class, String.class, Bundle.class}, AssetFileDescriptor.class)) {
            return (AssetFileDescriptor) PatchProxy.accessDispatch(new Object[]{uri, mimeTypeFilter, opts}, this, changeQuickRedirect, false, 8729, new Class[]{Uri.class, String.class, Bundle.class}, AssetFileDescriptor.class);
        } else if (mPluginProvider != null) {
            return mPluginProvider.openTypedAssetFile(uri, mimeTypeFilter, opts);
        } else {
            return super.openTypedAssetFile(uri, mimeTypeFilter, opts);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder, CancellationSignal cancellationSignal) {
        if (PatchProxy.isSupport(new Object[]{uri, projection, selection, selectionArgs, sortOrder, cancellationSignal}, this, changeQuickRedirect, false, 8730, new Class[]{Uri.class, String[].class, String.class, String[].class, String.class, CancellationSignal.class}, Cursor.class)) {
            return (Cursor) PatchProxy.accessDispatch(new Object[]{uri, projection, selection, selectionArgs, sortOrder, cancellationSignal}, this, changeQuickRedirect, false, 8730, new Class[]{Uri.class, String[].class, String.class, String[].class, String.class, CancellationSignal.class}, Cursor.class);
        } else if (mPluginProvider != null) {
            return mPluginProvider.query(uri, projection, selection, selectionArgs, sortOrder, cancellationSignal);
        } else {
            // Without a delegate, the base six-argument query drops the cancellation signal and
            // calls the five-argument query, which returns null here.
            return super.query(uri, projection, selection, selectionArgs, sortOrder, cancellationSignal);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (PatchProxy.isSupport(new Object[]{uri, projection, selection, selectionArgs, sortOrder}, this, changeQuickRedirect, false, 8731, new Class[]{Uri.class, String[].class, String.class, String[].class, String.class}, Cursor.class)) {
            return (Cursor) PatchProxy.accessDispatch(new Object[]{uri, projection, selection, selectionArgs, sortOrder}, this, changeQuickRedirect, false, 8731, new Class[]{Uri.class, String[].class, String.class, String[].class, String.class}, Cursor.class);
        } else if (mPluginProvider != null) {
            return mPluginProvider.query(uri, projection, selection, selectionArgs, sortOrder);
        } else {
            // Without a delegate, the query returns null in place of a cursor, so callers must
            // handle a missing result.
            return null;
        }
    }

    @Override
    public void shutdown() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 8732, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 8732, new Class[0], Void.TYPE);
            return;
        }
        super.shutdown();
        if (mPluginProvider != null) {
            // shutdown runs on the proxy and then on the delegate; the delegate reference is kept
            // afterwards.
            mPluginProvider.shutdown();
        }
    }

    @Override
    public Uri uncanonicalize(Uri url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 8733, new Class[]{Uri.class}, Uri.class)) {
            return (Uri) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 8733, new Class[]{Uri.class}, Uri.class);
        } else if (mPluginProvider != null) {
            return mPluginProvider.uncanonicalize(url);
        } else {
            // Without a delegate, the base uncanonicalize returns the URI unchanged.
            return super.uncanonicalize(url);
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if (PatchProxy.isSupport(new Object[]{uri, values, selection, selectionArgs}, this, changeQuickRedirect, false, 8734, new Class[]{Uri.class, ContentValues.class, String.class, String[].class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{uri, values, selection, selectionArgs}, this, changeQuickRedirect, false, 8734, new Class[]{Uri.class, ContentValues.class, String.class, String[].class}, Integer.TYPE)).intValue();
        } else if (mPluginProvider != null) {
            return mPluginProvider.update(uri, values, selection, selectionArgs);
        } else {
            // Without a delegate, the update reports zero rows changed.
            return 0;
        }
    }
}
