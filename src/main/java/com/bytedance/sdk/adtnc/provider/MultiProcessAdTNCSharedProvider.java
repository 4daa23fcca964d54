/*
 * Shares one SharedPreferences file across processes by exposing it as a ContentProvider. Writers
 * in any process send ContentValues through ConfigEditor to insert, readers query single keys
 * through SharedValueReader, and delete empties the whole file. The authority is looked up at
 * runtime and kept in static fields, together with the base URI and a UriMatcher that accepts only
 * two-segment paths of the form key/type. Each provider instance keeps an in-memory cache, filled
 * from the file in onCreate and updated by insert, and single-key queries are answered from that
 * cache. Insert notifies observers once per changed key, with a URI ending in the key and its type
 * name.
 */
package com.bytedance.sdk.adtnc.provider;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.UriMatcher;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.bytedance.sdk.dp.proguard.tnc2.TncLogger;
import com.bytedance.sdk.dp.proguard.tnc2.TncUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 多进程存储Provider
 *
 */
public class MultiProcessAdTNCSharedProvider extends ContentProvider {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static Uri contentUri;
    /**
     * Result of resolveAuthority, kept for the whole process once found.
     */
    private static String authority;
    /**
     * Maps any path of exactly two segments to code 64 * 1024 (65536); every provider operation
     * switches on that code and throws for any other URI.
     */
    private static UriMatcher matcher;
    /**
     * Process-wide reader, created by the first getReader call.
     */
    private static SharedValueReader reader;
    /**
     * Per-instance mirror of the preferences file. Single-key queries read only from here, and
     * insert compares against it to skip unchanged values.
     */
    private Map<String, Object> cache = new ConcurrentHashMap<>();

    /**
     * Created on first use by getPreferences and then reused.
     */
    private SharedPreferences preferences;

    /**
     * Synchronized so that two concurrent first calls still create a single instance. On API 11
     * and later, MODE_MULTI_PROCESS asks the framework to reload the file after another process
     * changes it; older versions use MODE_PRIVATE.
     */
    private synchronized SharedPreferences getPreferences() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19136, new Class[0], SharedPreferences.class)) {
            return (SharedPreferences) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19136, new Class[0], SharedPreferences.class);
        }
        if (preferences == null) {
            preferences = getContext().getApplicationContext().getSharedPreferences("ad_tnc_multi_process_config", Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE);
        }
        return preferences;
    }

    private void notifyUriChanged(Uri uri) {
        if (PatchProxy.isSupport(new Object[]{uri}, this, changeQuickRedirect, false, 19135, new Class[]{Uri.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{uri}, this, changeQuickRedirect, false, 19135, new Class[]{Uri.class}, void.class);
            return;
        }
        // A null observer argument means no observer is excluded as the sender, so every
        // registered observer hears of the change.
        getContext().getContentResolver().notifyChange(uri, null);
    }

    public static final synchronized Uri buildContentUri(Context context, String key, String valType) {
        if (PatchProxy.isSupport(new Object[]{context, key, valType}, null, changeQuickRedirect, true, 19148, new Class[]{Context.class, String.class, String.class}, Uri.class)) {
            return (Uri) PatchProxy.accessDispatch(new Object[]{context, key, valType}, null, changeQuickRedirect, true, 19148, new Class[]{Context.class, String.class, String.class}, Uri.class);
        }
        // In a process where onCreate has not run, the static URI is still null, so it is set up
        // here on first use.
        if (contentUri == null) {
            try {
                initUriMatcher(context);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        // appendPath encodes each segment, so a key containing a slash still forms one segment and
        // the path keeps exactly two.
        return contentUri.buildUpon().appendPath(key).appendPath(valType).build();
    }


    /**
     * Returns a new editor on every call, so values buffered in separate editors are never mixed.
     */
    public static ConfigEditor createEditor(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 19146, new Class[]{Context.class}, ConfigEditor.class)) {
            return (ConfigEditor) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 19146, new Class[]{Context.class}, ConfigEditor.class);
        }
        return new ConfigEditor(context);
    }

    /**
     * Returns one reader per process; the first caller's context only supplies the application
     * context that the reader keeps.
     */
    public static synchronized SharedValueReader getReader(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 19147, new Class[]{Context.class}, SharedValueReader.class)) {
            return (SharedValueReader) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 19147, new Class[]{Context.class}, SharedValueReader.class);
        }
        if (reader == null) {
            reader = new SharedValueReader(context);
        }
        return reader;
    }

    /**
     * Returns column 0 of the first row as text, or defaultValue when the cursor is null, has no
     * rows or fails to read; a non-null cursor is closed in every case.
     */
    private static String readFirstString(Cursor cursor, String defaultValue) {
        if (PatchProxy.isSupport(new Object[]{cursor, defaultValue}, null, changeQuickRedirect, true, 19145, new Class[]{Cursor.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{cursor, defaultValue}, null, changeQuickRedirect, true, 19145, new Class[]{Cursor.class, String.class}, String.class);
        }
        if (cursor == null) {
            return defaultValue;
        }
        try {
            if (cursor.moveToFirst()) {
                // MatrixCursor.getString returns the value's toString, so a cached Integer 5 reads
                // as "5", and a Boolean, which query turns into 1 or 0, reads as "1" or "0".
                defaultValue = cursor.getString(0);
            }

        } catch (Throwable th) {
            // ignore
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                }
            }
        }
        return defaultValue;
    }

    /**
     * 第一次打开时加载Cache
     */
    private void loadCache() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19144, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19144, new Class[0], void.class);
            return;
        }
        // Copies every entry of the file into the cache without clearing it first, so existing
        // entries are overwritten but never removed.
        SharedPreferences pref = getPreferences();
        if (pref == null) {
            return;
        }
        Map<String, ?> all = pref.getAll();
        for (Map.Entry<String, ?> entry : all.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            cache.put(key, value);
        }
    }

    /**
     * Searches the ProviderInfo records from TncUtil.getProviders for this class's fully qualified
     * name and keeps the matching authority. If no record matches, the field stays empty and the
     * search runs again on the next call.
     */
    private static String resolveAuthority(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 19134, new Class[]{Context.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 19134, new Class[]{Context.class}, String.class);
        }
        if (TextUtils.isEmpty(authority)) {
            ProviderInfo[] infos = TncUtil.getProviders(context);
            if (infos != null && infos.length > 0) {
                for (int i = 0, length = infos.length; i < length; i++) {
                    ProviderInfo info = infos[i];
                    if ("com.bytedance.sdk.adtnc.provider.MultiProcessAdTNCSharedProvider".equals(info.name)) {
                        authority = info.authority;
                        break;
                    }
                }
            }
        }
        return authority;
    }

    /**
     * delete, insert and query all dereference matcher, so this must have run before any of them;
     * it also fixes contentUri for the rest of the process.
     */
    private static void initUriMatcher(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 19137, new Class[]{Context.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 19137, new Class[]{Context.class}, void.class);
            return;
        }
        final String auth = resolveAuthority(context);
        matcher = new UriMatcher(UriMatcher.NO_MATCH);

        // This single wildcard pattern is the only registration; its code is the one value the
        // switches below accept.
        matcher.addURI(auth, "*/*", 64 * 1024);
        contentUri = Uri.parse("content://" + auth);
    }

    @Override
    public int delete(Uri uri, String where, String[] args) {
        if (PatchProxy.isSupport(new Object[]{uri, where, args}, this, changeQuickRedirect, false, 19140, new Class[]{Uri.class, String.class, String[].class}, Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{uri, where, args}, this, changeQuickRedirect, false, 19140, new Class[]{Uri.class, String.class, String[].class}, Integer.TYPE);
        }
        // The where clause and arguments are ignored. Any matching URI clears the whole file and
        // the cache, and the method returns 0 regardless of how many entries were removed.
        switch (matcher.match(uri)) {
            case 64 * 1024:
                try {
                    SharedPreferences.Editor editor = getPreferences().edit();
                    // commit writes synchronously, so the file is already empty before the cache
                    // is cleared and observers are told.
                    editor.clear().commit();
                    cache.clear();
                    // Observers get one fixed URI, <base>/key/type, not one URI per removed key.
                    notifyUriChanged(buildContentUri(getContext(), "key", "type"));
                } catch (Exception e) {
                    // ignore
                }
                break;
            default:
                throw new IllegalArgumentException("Unsupported uri " + uri);
        }
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        if (PatchProxy.isSupport(new Object[]{uri}, this, changeQuickRedirect, false, 19139, new Class[]{Uri.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{uri}, this, changeQuickRedirect, false, 19139, new Class[]{Uri.class}, String.class);
        }
        // Returns the same item MIME type for every URI, e.g.
        // vnd.android.cursor.item/vnd.<authority>.item.
        return "vnd.android.cursor.item/vnd." + resolveAuthority(getContext()) + ".item";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (PatchProxy.isSupport(new Object[]{uri, values}, this, changeQuickRedirect, false, 19141, new Class[]{Uri.class, ContentValues.class}, Uri.class)) {
            return (Uri) PatchProxy.accessDispatch(new Object[]{uri, values}, this, changeQuickRedirect, false, 19141, new Class[]{Uri.class, ContentValues.class}, Uri.class);
        }
        TncLogger.log("MultiProcessAdTNCSharedProvider", "insert", "start");
        // Only the match matters here: the key/type segments of the incoming URI are never read,
        // and the keys come from values.
        switch (matcher.match(uri)) {
            case 64 * 1024:
                try {
                    SharedPreferences.Editor editor = null;
                    Iterator<Map.Entry<String, Object>> iterator = values.valueSet().iterator();
                    boolean hasChange = false;
                    while (iterator.hasNext()) {
                        boolean needNotify = false;
                        Map.Entry<String, Object> entry = iterator.next();
                        Object val = entry.getValue();
                        String key = entry.getKey();
                        TncLogger.logAll("MultiProcessAdTNCSharedProvider", "insert", "key =", key, "value =", val);

                        // A null value removes the key from both the cache and the file, and sends
                        // no change notification.
                        if (val == null) {
                            cache.remove(key);
                            needNotify = true;
                        } else {
                            Object pval = cache.get(key);
                            // A value equal to the cached one is skipped. For example, if the
                            // cache holds a=1 and values hold a=1 and b=true, only b is written
                            // and notified.
                            if (pval == null || !pval.equals(val)) {
                                cache.put(key, val);
                                needNotify = true;
                            }
                        }
                        if (!needNotify) {
                            continue;
                        }
                        hasChange = true;
                        // The editor is created on the first real change, so a batch in which
                        // nothing changes never touches the file.
                        if (editor == null) {
                            editor = getPreferences().edit();
                        }
                        if (val == null) {
                            editor.remove(key);
                        } else {
                            Uri notifyUri = null;
                            if (val instanceof String) {
                                editor.putString(key, (String) val);
                                notifyUri = buildContentUri(getContext(), key, "string");
                            } else if (val instanceof Boolean) {
                                editor.putBoolean(key, (Boolean) val);
                                notifyUri = buildContentUri(getContext(), key, "boolean");
                            } else if (val instanceof Long) {
                                editor.putLong(key, (Long) val);
                                notifyUri = buildContentUri(getContext(), key, "long");
                            } else if (val instanceof Integer) {
                                editor.putInt(key, (Integer) val);
                                notifyUri = buildContentUri(getContext(), key, "integer");
                            } else if (val instanceof Float) {
                                editor.putFloat(key, (Float) val);
                                notifyUri = buildContentUri(getContext(), key, "float");
                            } else {
                                // This exception is caught below and logged, so apply is not
                                // reached for this batch.
                                throw new IllegalArgumentException("Unsupported type " + uri);
                            }
                            // Each changed key notifies its own URI; for example, key "k" holding
                            // a Long gives <base>/k/long. Observers that query in response get the
                            // new value, because the cache was updated above.
                            notifyUriChanged(notifyUri);
                        }
                    }
                    if (hasChange && editor != null) {
                        // apply writes asynchronously, but queries already see the new values
                        // because they read the cache.
                        editor.apply();
                    }
                } catch (Exception e) {
                    TncLogger.logException("MultiProcessAdTNCSharedProvider", "insert", "insert error", e);
                }
                break;
            default:
                throw new IllegalArgumentException("Unsupported uri " + uri);
        }
        // Returns null rather than the URI of a new row.
        return null;
    }

    @Override
    public boolean onCreate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19138, new Class[0], boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19138, new Class[0], boolean.class);
        }
        TncLogger.log("MultiProcessAdTNCSharedProvider", "onCreate", "init start");
        // matcher is static, so only the first instance in a process initialises it. Every
        // instance loads its own cache. Returning false on failure marks the provider as not started.
        if (matcher == null) {
            try {
                initUriMatcher(getContext());
                loadCache();
                TncLogger.log("MultiProcessAdTNCSharedProvider", "onCreate", "init success");
            } catch (Exception e) {
                TncLogger.logException("MultiProcessAdTNCSharedProvider", "onCreate", "init error", e);
                return false;
            }
        } else {
            loadCache();
            TncLogger.log("MultiProcessAdTNCSharedProvider", "onCreate", "sMatcher is null");
        }
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] args, String where, String[] whereArgs, String sortOrder) {
        if (PatchProxy.isSupport(new Object[]{uri, args, where, whereArgs, sortOrder}, this, changeQuickRedirect, false, 19142, new Class[]{Uri.class, String[].class, String.class, String[].class, String.class}, Cursor.class)) {
            return (Cursor) PatchProxy.accessDispatch(new Object[]{uri, args, where, whereArgs, sortOrder}, this, changeQuickRedirect, false, 19142, new Class[]{Uri.class, String[].class, String.class, String[].class, String.class}, Cursor.class);
        }
        TncLogger.log("MultiProcessAdTNCSharedProvider", "query", "start");
        Cursor local = null;
        // The second path segment selects the mode: "all" returns every entry, read fresh from the
        // file, and any other value returns one key from the cache.
        switch (matcher.match(uri)) {
            case 64 * 1024:
                try {
                    // Index 1 always exists here, because the matcher accepts only two-segment
                    // paths.
                    String keyType = uri.getPathSegments().get(1);
                    if ("all".equals(keyType)) {
                        Map<String, ?> all = getPreferences().getAll();
                        // Each row holds key, value and a type name. A Boolean is stored as 1 or
                        // 0, and any other type not listed, such as a string set, keeps the label
                        // "string".
                        MatrixCursor mc = new MatrixCursor(new String[]{"key_column", "value_column", "type_column"});
                        for (Map.Entry<String, ?> entry : all.entrySet()) {
                            String key = entry.getKey();
                            Object value = entry.getValue();
                            MatrixCursor.RowBuilder row = mc.newRow();
                            String type = "string";
                            if (value instanceof String) {
                                type = "string";
                            } else if (value instanceof Boolean) {
                                type = "boolean";
                                value = (Boolean) value ? 1 : 0;
                            } else if (value instanceof Integer) {
                                type = "integer";
                            } else if (value instanceof Long) {
                                type = "long";
                            } else if (value instanceof Float) {
                                type = "float";
                            }
                            row.add(key);
                            row.add(value);
                            row.add(type);
                        }
                        local = mc;
                    } else {
                        String key = uri.getPathSegments().get(0);
                        // A null cursor for an unknown key makes readFirstString fall back to the
                        // caller's default.
                        if (!cache.containsKey(key)) {
                            return null;
                        }
                        // The single column is named after the key and holds the cached value,
                        // with a Boolean again stored as 1 or 0.
                        MatrixCursor mc = new MatrixCursor(new String[]{key});
                        Object value = cache.get(key);
                        mc.newRow().add(value instanceof Boolean ? ((Boolean) value ? 1 : 0) : value);
                        local = mc;
                    }
                } catch (Exception e) {
                    // On error the method logs and returns null, which callers treat the same as a
                    // missing key.
                    TncLogger.logException("MultiProcessAdTNCSharedProvider", "query", "query error", e);
                }
                break;
            default:
                throw new IllegalArgumentException("Unsupported uri " + uri);
        }
        return local;
    }

    @Override
    public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
        if (PatchProxy.isSupport(new Object[]{uri, values, where, whereArgs}, this, changeQuickRedirect, false, 19143, new Class[]{Uri.class, ContentValues.class, String.class, String[].class}, Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{uri, values, where, whereArgs}, this, changeQuickRedirect, false, 19143, new Class[]{Uri.class, ContentValues.class, String.class, String[].class}, Integer.TYPE);
        }
        // not supported
        throw new UnsupportedOperationException();
    }

    /**
     * Reads single values from the process that hosts the provider by querying <base>/<key>/string
     * through the ContentResolver. It keeps only the application context, so the process-wide
     * instance does not hold on to a shorter-lived context.
     */
    public static class SharedValueReader {
        public static ChangeQuickRedirect changeQuickRedirect;
        private Context appContext;

        private SharedValueReader(Context context) {
            appContext = context.getApplicationContext();
        }

        public String getString(String key, String defaultVal) {
            if (PatchProxy.isSupport(new Object[]{key, defaultVal}, this, changeQuickRedirect, false, 19156, new Class[]{String.class, String.class}, String.class)) {
                return (String) PatchProxy.accessDispatch(new Object[]{key, defaultVal}, this, changeQuickRedirect, false, 19156, new Class[]{String.class, String.class}, String.class);
            }
            // Any throwable from building the URI or running the query returns defaultVal.
            try {
                ContentResolver cr = appContext.getContentResolver();
                Uri uri = MultiProcessAdTNCSharedProvider.buildContentUri(appContext, key, "string");

                return readFirstString(cr.query(uri, null, null, null, null), defaultVal);
            } catch (Throwable th) {
                // ignore
            }
            return defaultVal;
        }

    }

    /**
     * Collects typed values in a ContentValues buffer and sends them all to insert in one call.
     * The buffer is never cleared, so a reused editor sends earlier values again, and insert skips
     * those that match its cache.
     */
    public static class ConfigEditor {
        public static ChangeQuickRedirect changeQuickRedirect;
        Context appContext;
        private ContentValues values = new ContentValues();

        private ConfigEditor(Context context) {
            appContext = context.getApplicationContext();
        }

        public ConfigEditor putString(String key, String value) {
            if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, false, 19151, new Class[]{String.class, String.class}, ConfigEditor.class)) {
                return (ConfigEditor) PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, false, 19151, new Class[]{String.class, String.class}, ConfigEditor.class);
            }
            // A later put on the same key replaces the earlier value in the buffer, whatever its
            // type.
            values.put(key, value);
            return this;
        }

        public ConfigEditor putBoolean(String key, boolean value) {
            if (PatchProxy.isSupport(new Object[]{key, value ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 19153, new Class[]{String.class, Boolean.TYPE}, ConfigEditor.class)) {
                return (ConfigEditor) PatchProxy.accessDispatch(new Object[]{key, value ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 19153, new Class[]{String.class, Boolean.TYPE}, ConfigEditor.class);
            }
            // ContentValues keeps the boxed Boolean, so insert sees a Boolean and writes it with
            // putBoolean.
            values.put(key, value);
            return this;
        }

        public ConfigEditor putLong(String key, long value) {
            if (PatchProxy.isSupport(new Object[]{key, new Long(value)}, this, changeQuickRedirect, false, 19152, new Class[]{String.class, Long.TYPE}, ConfigEditor.class)) {
                return (ConfigEditor) PatchProxy.accessDispatch(new Object[]{key, new Long(value)}, this, changeQuickRedirect, false, 19152, new Class[]{String.class, Long.TYPE}, ConfigEditor.class);
            }
            values.put(key, value);
            return this;
        }

        public ConfigEditor putInt(String key, int value) {
            if (PatchProxy.isSupport(new Object[]{key, new Integer(value)}, this, changeQuickRedirect, false, 19154, new Class[]{String.class, Integer.TYPE}, ConfigEditor.class)) {
                return (ConfigEditor) PatchProxy.accessDispatch(new Object[]{key, new Integer(value)}, this, changeQuickRedirect, false, 19154, new Class[]{String.class, Integer.TYPE}, ConfigEditor.class);
            }
            values.put(key, value);
            return this;
        }

        public ConfigEditor putFloat(String key, float value) {
            if (PatchProxy.isSupport(new Object[]{key, new Float(value)}, this, changeQuickRedirect, false, 19155, new Class[]{String.class, Float.TYPE}, ConfigEditor.class)) {
                return (ConfigEditor) PatchProxy.accessDispatch(new Object[]{key, new Float(value)}, this, changeQuickRedirect, false, 19155, new Class[]{String.class, Float.TYPE}, ConfigEditor.class);
            }
            values.put(key, value);
            return this;
        }


        public synchronized void commit2() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19149, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19149, new Class[0], Void.TYPE);
                return;
            }
            try {
                appContext.getContentResolver().insert(buildContentUri(appContext, "key", "type"), values);
            } catch (Throwable th) {
                // ignore
            }
        }

        public synchronized void apply() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19150, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19150, new Class[0], Void.TYPE);
                return;
            }
            // apply and commit2 behave the same: both make one synchronous insert call through the
            // ContentResolver.
            commit2();
        }
    }
}
