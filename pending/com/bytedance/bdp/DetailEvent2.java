/*
 * Event of type "detail" whose parameters are a string-keyed map that putDetail fills one entry at
 * a time.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class DetailEvent2 extends BaseEvent {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * getParams hands out this map as is, so callers see later putDetail calls and can change it;
     * HashMap accepts a null key and null values.
     */
    private Map<String, Object> params = new HashMap();

    public DetailEvent2(int code, String str) {
        super(code, str);
    }

    public void putDetail(String str, Object obj) {
        // When Robust's PatchProxy reports a redirect for this method, the call goes to the patch
        // and the put below is skipped.
        if (PatchProxy.isSupport(new Object[]{str, obj}, this, changeQuickRedirect, false, 4764, new Class[]{String.class, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str, obj}, this, changeQuickRedirect, false, 4764, new Class[]{String.class, Object.class}, Void.TYPE);
            return;
        }
        // A repeated key overwrites the earlier value.
        this.params.put(str, obj);
    }

    @Override
    public Map<String, Object> getParams() {
        return this.params;
    }

    @Override
    public String getType() {
        return "detail";
    }
}
