/*
 * Event that carries a parameter map and a name supplied by the caller; setData sets both
 * together, and c() and d() read them back.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.HashMap;
import java.util.Map;

public class ParamsHolder2 extends BaseEvent {
    public static ChangeQuickRedirect changeQuickRedirect;
    private HashMap<String, Object> params;
    private String name;

    public ParamsHolder2(int globalID, String exposeSide) {
        super(globalID, exposeSide);
    }

    public void setData(String type, HashMap<String, Object> eventMap) {
        this.name = type;
        // The map reference itself is stored, so later changes to eventMap show through c().
        this.params = eventMap;
    }

    @Override 
    public Map<String, Object> c() {
        return this.params == null ? null : this.params;
    }

    @Override 
    public String d() {
        // Falls back to "params" until setData is called with a non-null type.
        return this.name != null ? this.name : "params";
    }
}
