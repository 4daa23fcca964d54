/*
 * Chain of responsibility over JSONArray data. Each link transforms the array using the shared ctx
 * map. The result goes on to the link set by setNext only while it is non-null and non-empty.
 * Otherwise it is returned to the caller as it is.
 */
package com.bytedance.bdp;

import android.util.ArrayMap;

import org.json.JSONArray;

//责任链模式
public abstract class JsonArrayProcessor {

    private JsonArrayProcessor next;

    public void setNext(JsonArrayProcessor next) {
        this.next = next;
    }

    abstract JSONArray transform(JSONArray originalData, ArrayMap<String, String> ctx);

    public final JSONArray processChain(JSONArray originalData, ArrayMap<String, String> ctx) {
        JSONArray ret = transform(originalData, ctx);
        if (ret != null && ret.length() > 0 && next != null ) {
            return next.processChain(ret, ctx);
        }
        return ret;
    }
}
