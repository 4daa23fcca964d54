/*
 * Collects key-value pairs into one JSONObject through chained calls that each return this
 * builder. toJsonObj hands out that same object, so later calls still change what an earlier
 * caller received. A JSONException from a put is passed to Logger.throwException and the builder
 * carries on with the next entry.
 */
package com.bytedance.article.common.utils;

import com.bytedance.common.utility.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class AppLogParamsBuilder {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created in the constructor and never reassigned, so every method reads and writes this one
     * object.
     */
    private JSONObject param;

    public AppLogParamsBuilder() {
        if (param == null) {
            param = new JSONObject();
        }
    }

    public AppLogParamsBuilder param(String key, Object value) {
        // When PatchProxy reports a patch for this method, the call and its result go to the patch
        // and the body below is skipped; the same guard opens most methods in these files.
        if (PatchProxy.isSupport(new Object[]{key, value}, this, changeQuickRedirect, false, 1551, new Class[]{String.class, Object.class}, AppLogParamsBuilder.class)) {
            return (AppLogParamsBuilder) PatchProxy.accessDispatch(new Object[]{key, value}, this, changeQuickRedirect, false, 1551, new Class[]{String.class, Object.class}, AppLogParamsBuilder.class);
        }
        try {
            param.put(key, value);
        } catch (JSONException e) {
            Logger.throwException(e);
        }
        return this;
    }

    public JSONObject toJsonObj() {
        return param;
    }

    public AppLogParamsBuilder paramObj(JSONObject param) {
        if (PatchProxy.isSupport(new Object[]{param}, this, changeQuickRedirect, false, 1552, new Class[]{JSONObject.class}, AppLogParamsBuilder.class)) {
            return (AppLogParamsBuilder) PatchProxy.accessDispatch(new Object[]{param}, this, changeQuickRedirect, false, 1552, new Class[]{JSONObject.class}, AppLogParamsBuilder.class);
        }
        // The parameter shadows the field, hence this.param below. Null input is ignored, and
        // top-level entries are copied over any key already present.
        if (param == null) {
            return this;
        }
        Iterator<String> iterator = param.keys();
        while (iterator.hasNext()) {
            try {
                String key = iterator.next();
                Object value = param.get(key);
                this.param.put(key, value);
            } catch (JSONException e) {
                Logger.throwException(e);
            }
        }
        return this;
    }
}
