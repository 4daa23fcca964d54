/*
 * Holds the arguments of one API call, given either as a raw JSON string or as a ready JSONObject,
 * and serves them by key. The string form is parsed only on first access, under a lock on this
 * instance. The parsed object is kept so later reads reuse it. getValue and getData both go
 * through that lazy parse.
 */
package com.bytedance.bdp;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tt.miniapphost.AppBrandLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiInvokeParam implements ApiParamSource {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set only by the string constructor and read only when jsonObject is first needed.
     */
    private String jsonString;
    private JSONObject jsonObject;

    public ApiInvokeParam(String jsonString) {
        this.jsonString = jsonString;
    }

    public ApiInvokeParam(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    // Parses the raw string lazily; falls back to an empty object on bad input.
    private JSONObject getJsonObject() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4078, new Class[0], JSONObject.class)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4078, new Class[0], JSONObject.class);
        } else if (jsonObject == null) {
            synchronized (this) {
                // Checked again inside the lock so two threads that both passed the outer null
                // check parse the string only once.
                if (jsonObject == null) {
                    try {
                        // A null or empty string yields an empty object, so lookups return null
                        // instead of throwing.
                        if (TextUtils.isEmpty(jsonString)) {
                            jsonObject = new JSONObject();
                        } else {
                            jsonObject = new JSONObject(jsonString);
                        }
                    } catch (JSONException e) {
                        jsonObject = new JSONObject();
                        AppBrandLogger.e("ApiInvokeParam", "ApiInvokeParam", e);
                    }
                }
            }
            return jsonObject;
        } else {
            return jsonObject;
        }
    }

    @Override
    public Object getValue(String key, Class<?> type) {
        if (PatchProxy.isSupport(new Object[]{key, type}, this, changeQuickRedirect, false, 4079, new Class[]{String.class, Class.class}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{key, type}, this, changeQuickRedirect, false, 4079, new Class[]{String.class, Class.class}, Object.class);
        }
        Object value = getJsonObject().opt(key);
        // An explicit JSON null is turned into Java null, so callers see it the same as a missing
        // key; the type argument plays no part in the lookup.
        return value == JSONObject.NULL ? null : value;
    }

    @Override
    public JsonDataWrapper getData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4080, new Class[0], JsonDataWrapper.class)) {
            return (JsonDataWrapper) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4080, new Class[0], JsonDataWrapper.class);
        }
        // Called for its side effect of filling jsonObject before the field is wrapped.
        getJsonObject();
        return new JsonDataWrapper(jsonObject);
    }
}
