/*
 * Holds one batch of impression records with the key, list type, session and extra JSON it was
 * recorded under, and reports whether the batch is usable.
 */
package com.ss.android.model;

import com.bytedance.common.utility.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONArray;

public class ImpressionSaveData {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String extraJson;
    public JSONArray impression_array;
    public String key_name;
    public int list_type;
    public long session_id;

    public boolean isValid() {
        // Valid only when key_name is non-empty and the array holds at least one entry;
        // session_id, list_type and extraJson are not checked, so a batch with session 0 still
        // passes.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48923, new Class[0], Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48923, new Class[0], Boolean.TYPE)).booleanValue() : !StringUtils.isEmpty(this.key_name) && this.impression_array != null && this.impression_array.length() > 0;
    }
}
