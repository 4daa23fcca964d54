/*
 * Reads typed column values from an Android Cursor by column name and returns a caller-chosen
 * default, rather than failing, when the cursor is null or the column is absent. Each two-argument
 * overload forwards to its three-argument form with a zero-like default ("", 0, 0.0 or false), so
 * the lookup logic lives only in the three-argument methods. Every method is static and reads the
 * cursor's current row, so the caller must position the cursor before calling.
 */
package com.ss.android.db;

import android.database.Cursor;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DBCursorHelper {
    /**
     * Once a redirect object is assigned here, each static method hands its arguments to
     * PatchProxy with a null receiver and returns the dispatched result instead of running its own
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String getString(Cursor cursor, String columnName) {
        if (PatchProxy.isSupport(new Object[]{cursor, columnName}, null, changeQuickRedirect, true, 45680, new Class[]{Cursor.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{cursor, columnName}, null, changeQuickRedirect, true, 45680, new Class[]{Cursor.class, String.class}, String.class);
        }
        // The default is an empty string rather than null, so callers can use the result without a
        // null check when the column is missing.
        return getString(cursor, columnName, "");
    }

    public static String getString(Cursor cursor, String columnName, String defaultValue) {
        if (PatchProxy.isSupport(new Object[]{cursor, columnName, defaultValue}, null, changeQuickRedirect, true, 45681, new Class[]{Cursor.class, String.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{cursor, columnName, defaultValue}, null, changeQuickRedirect, true, 45681, new Class[]{Cursor.class, String.class, String.class}, String.class);
        }
        if (null != cursor) {
            // getColumnIndex returns -1 for an unknown name, and that case falls through to
            // defaultValue.
            int columnIndex = cursor.getColumnIndex(columnName);
            if (columnIndex >= 0) {
                String data = cursor.getString(columnIndex);
                // A SQL NULL in an existing column also maps to defaultValue, so a NULL title read
                // with default "" yields "".
                return null == data ? defaultValue : data;
            }
        }
        return defaultValue;
    }

    public static int getInt(Cursor cursor, String columnName) {
        if (PatchProxy.isSupport(new Object[]{cursor, columnName}, null, changeQuickRedirect, true, 45682, new Class[]{Cursor.class, String.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{cursor, columnName}, null, changeQuickRedirect, true, 45682, new Class[]{Cursor.class, String.class}, Integer.TYPE)).intValue();
        }
        return getInt(cursor, columnName, 0);
    }

    /**
     * Unlike getString, a NULL in an existing column is not replaced by defaultValue; the result
     * is whatever Cursor.getInt returns for it, which the Cursor contract leaves to the
     * implementation.
     */
    public static int getInt(Cursor cursor, String columnName, int defaultValue) {
        if (PatchProxy.isSupport(new Object[]{cursor, columnName, Integer.valueOf(defaultValue)}, null, changeQuickRedirect, true, 45683, new Class[]{Cursor.class, String.class, Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{cursor, columnName, Integer.valueOf(defaultValue)}, null, changeQuickRedirect, true, 45683, new Class[]{Cursor.class, String.class, Integer.TYPE}, Integer.TYPE)).intValue();
        }
        if (null != cursor) {
            int columnIndex = cursor.getColumnIndex(columnName);
            if (columnIndex >= 0) {
                return cursor.getInt(columnIndex);
            }
        }
        return defaultValue;
    }

    public static long getLong(Cursor cursor, String columnName) {
        if (PatchProxy.isSupport(new Object[]{cursor, columnName}, null, changeQuickRedirect, true, 45684, new Class[]{Cursor.class, String.class}, Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{cursor, columnName}, null, changeQuickRedirect, true, 45684, new Class[]{Cursor.class, String.class}, Long.TYPE)).longValue();
        }
        return getLong(cursor, columnName, 0);
    }

    /**
     * The same rule as getInt applies: defaultValue covers only a null cursor or an unknown
     * column, and a NULL cell yields whatever Cursor.getLong returns.
     */
    public static long getLong(Cursor cursor, String columnName, long defaultValue) {
        if (PatchProxy.isSupport(new Object[]{cursor, columnName, Long.valueOf(defaultValue)}, null, changeQuickRedirect, true, 45685, new Class[]{Cursor.class, String.class, Long.TYPE}, Long.TYPE)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{cursor, columnName, Long.valueOf(defaultValue)}, null, changeQuickRedirect, true, 45685, new Class[]{Cursor.class, String.class, Long.TYPE}, Long.TYPE)).longValue();
        }
        if (null != cursor) {
            int columnIndex = cursor.getColumnIndex(columnName);
            if (columnIndex >= 0) {
                return cursor.getLong(columnIndex);
            }
        }
        return defaultValue;
    }

    public static float getFloat(Cursor cursor, String columnName) {
        if (PatchProxy.isSupport(new Object[]{cursor, columnName}, null, changeQuickRedirect, true, 45686, new Class[]{Cursor.class, String.class}, Float.TYPE)) {
            return ((Float) PatchProxy.accessDispatch(new Object[]{cursor, columnName}, null, changeQuickRedirect, true, 45686, new Class[]{Cursor.class, String.class}, Float.TYPE)).floatValue();
        }
        return getFloat(cursor, columnName, 0.0f);
    }

    /**
     * defaultValue covers only a null cursor or an unknown column; a NULL cell is left to
     * Cursor.getFloat.
     */
    public static float getFloat(Cursor cursor, String columnName, float defaultValue) {
        if (PatchProxy.isSupport(new Object[]{cursor, columnName, Float.valueOf(defaultValue)}, null, changeQuickRedirect, true, 45687, new Class[]{Cursor.class, String.class, Float.TYPE}, Float.TYPE)) {
            return ((Float) PatchProxy.accessDispatch(new Object[]{cursor, columnName, Float.valueOf(defaultValue)}, null, changeQuickRedirect, true, 45687, new Class[]{Cursor.class, String.class, Float.TYPE}, Float.TYPE)).floatValue();
        }
        if (null != cursor) {
            int columnIndex = cursor.getColumnIndex(columnName);
            if (columnIndex >= 0) {
                return cursor.getFloat(columnIndex);
            }
        }
        return defaultValue;
    }

    public static double getDouble(Cursor cursor, String columnName) {
        if (PatchProxy.isSupport(new Object[]{cursor, columnName}, null, changeQuickRedirect, true, 45688, new Class[]{Cursor.class, String.class}, Double.TYPE)) {
            return ((Double) PatchProxy.accessDispatch(new Object[]{cursor, columnName}, null, changeQuickRedirect, true, 45688, new Class[]{Cursor.class, String.class}, Double.TYPE)).doubleValue();
        }
        return getDouble(cursor, columnName, 0.0d);
    }

    /**
     * defaultValue covers only a null cursor or an unknown column; a NULL cell is left to
     * Cursor.getDouble.
     */
    public static double getDouble(Cursor cursor, String columnName, double defaultValue) {
        if (PatchProxy.isSupport(new Object[]{cursor, columnName, Double.valueOf(defaultValue)}, null, changeQuickRedirect, true, 45689, new Class[]{Cursor.class, String.class, Double.TYPE}, Double.TYPE)) {
            return ((Double) PatchProxy.accessDispatch(new Object[]{cursor, columnName, Double.valueOf(defaultValue)}, null, changeQuickRedirect, true, 45689, new Class[]{Cursor.class, String.class, Double.TYPE}, Double.TYPE)).doubleValue();
        }
        if (null != cursor) {
            int columnIndex = cursor.getColumnIndex(columnName);
            if (columnIndex >= 0) {
                return cursor.getDouble(columnIndex);
            }
        }
        return defaultValue;
    }

    public static boolean getBoolean(Cursor cursor, String columnName) {
        if (PatchProxy.isSupport(new Object[]{cursor, columnName}, null, changeQuickRedirect, true, 45690, new Class[]{Cursor.class, String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{cursor, columnName}, null, changeQuickRedirect, true, 45690, new Class[]{Cursor.class, String.class}, Boolean.TYPE)).booleanValue();
        }
        return getBoolean(cursor, columnName, false);
    }

    public static boolean getBoolean(Cursor cursor, String columnName, boolean defaultValue) {
        // The boolean default is passed to PatchProxy as a Byte holding 1 or 0.
        if (PatchProxy.isSupport(new Object[]{cursor, columnName, new Byte(defaultValue ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 45691, new Class[]{Cursor.class, String.class, Boolean.TYPE}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{cursor, columnName, new Byte(defaultValue ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 45691, new Class[]{Cursor.class, String.class, Boolean.TYPE}, Boolean.TYPE)).booleanValue();
        }
        if (null != cursor) {
            int columnIndex = cursor.getColumnIndex(columnName);
            if (columnIndex >= 0) {
                // The cell is read as text so that numeric and textual encodings share one
                // decoding path.
                String data = cursor.getString(columnIndex);
                // Matching runs in this order: "0", or "false" in any case, gives false; "1", or
                // "true" in any case, gives true; null or "" gives defaultValue; any other text
                // counts as true. So "FALSE" returns false, while "2" or "yes" returns true. The
                // literal is always the receiver of equals, so a null data value is safe here.
                if ("0".equals(data) || "false".equalsIgnoreCase(data)) return false;
                else if ("1".equals(data) || "true".equalsIgnoreCase(data)) return true;
                else if (data == null || data.isEmpty()) return defaultValue;
                else return true;
            }
        }
        // This is reached for a null cursor or an unknown column.
        return defaultValue;
    }
}
