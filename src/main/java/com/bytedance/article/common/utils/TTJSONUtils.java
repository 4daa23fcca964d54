/*
 * Static org.json helpers that tolerate null objects and loosely typed values. One reads a long
 * from any value whose text parses, one reads a boolean that also accepts numeric flags, and one
 * merges two objects with the first winning on shared keys. Each method starts with a PatchProxy
 * dispatch check.
 */
package com.bytedance.article.common.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Iterator;

import org.json.JSONObject;

public class TTJSONUtils {

    public static ChangeQuickRedirect changeQuickRedirect;

    private TTJSONUtils() {
    }
    
    public static long optLong(JSONObject json, String field) {
        if (PatchProxy.isSupport(new Object[]{json, field}, null, changeQuickRedirect, true, 1574,
                new Class[]{JSONObject.class, String.class}, long.class)) {
            return (long) PatchProxy.accessDispatch(new Object[]{json, field}, null, changeQuickRedirect, true, 1574,
                    new Class[]{JSONObject.class, String.class}, long.class);
        }

        long val = 0;
        if (json == null) {
            return val;
        }
        // optString turns a missing key into "" and a number into its text, so both "42" and 42
        // give 42. Values such as "", "1.5" or digits beyond the long range throw
        // NumberFormatException and leave 0.
        String strValue = json.optString(field);
        try {
            val = Long.valueOf(strValue);
        } catch (NumberFormatException ignore) {
        }
        return val;
    }

    /**
     * json的value为1,2等数字时，使用系统带的optBoolean会结果为false，
     * 此处将其视为true,故定制optBoolean方法
     */
    public static boolean optBoolean(JSONObject json, String field, boolean df) {
        if (PatchProxy.isSupport(new Object[]{json, field, new Byte(df ? (byte) 1 : (byte) 0)}, null,
                changeQuickRedirect, true, 1575, new Class[]{JSONObject.class, String.class, boolean.class},
                boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{json, field, new Byte(df ? (byte) 1 : (byte) 0)}, null,
                    changeQuickRedirect, true, 1575, new Class[]{JSONObject.class, String.class, boolean.class},
                    boolean.class);
        }

        boolean value = df;
        // isNull is true both for a missing key and for JSON null, so either case returns the
        // default.
        if (json == null || json.isNull(field)) {
            return value;
        }
        // -1 marks a value optInt cannot read as a number, such as true or "yes", and any real
        // negative number also reaches the last branch. For example, 2 or "3" give true, and 0
        // gives false.
        int index = json.optInt(field, -1);
        if (index >= 1) {
            return true;
        } else if (index == 0) {
            return false;
        } else {
            // Remaining values go to the library's optBoolean, which reads booleans such as true
            // or "false" and returns df for anything it cannot convert.
            return json.optBoolean(field, df);
        }
    }

    public static JSONObject mergeJsonObject(JSONObject jsonSrc, JSONObject jsonDest) {
        if (PatchProxy.isSupport(new Object[]{jsonSrc, jsonDest}, null, changeQuickRedirect, true,
                1576, new Class[]{JSONObject.class, JSONObject.class}, JSONObject.class)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{jsonSrc, jsonDest}, null,
                    changeQuickRedirect, true, 1576, new Class[]{JSONObject.class, JSONObject.class},
                    JSONObject.class);
        }

        // With exactly one side null, the result is a new object holding the other side's
        // top-level keys.
        if (jsonSrc == null && jsonDest == null) {
            return null;
        }

        JSONObject jsonResult = new JSONObject();
        try {
            if(jsonSrc != null) {
                // Source keys go in first. The has() check cannot skip any of them, because the
                // result starts empty and keys are unique.
                for(Iterator<String> srcIter = jsonSrc.keys(); srcIter != null && srcIter.hasNext();) {
                    String key = srcIter.next();
                    if(!jsonResult.has(key)) {
                        jsonResult.put(key, jsonSrc.opt(key));
                    }
                }
            }
            if(jsonDest != null) {
                for(Iterator<String> destIter = jsonDest.keys(); destIter != null && destIter.hasNext();) {
                    String key = destIter.next();
                    // A key already taken from jsonSrc is kept, so jsonSrc wins conflicts: {a:1}
                    // merged with {a:2,b:3} gives {a:1,b:3}.
                    if(!jsonResult.has(key)) {
                        jsonResult.put(key, jsonDest.opt(key));
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while copying yields null rather than a partly merged object.
            return null;
        }
        return jsonResult;
    }
}
