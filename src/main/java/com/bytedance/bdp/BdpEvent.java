/*
 * Event record holding a name, JSON data, a dispatch mode and a derived key. Its identity for
 * equals and hashCode rests only on the name and the key, never on the data or the sync flag.
 */
package com.bytedance.bdp;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class BdpEvent {
    public static ChangeQuickRedirect changeQuickRedirect;
    public JSONObject eventData;
    public String eventKey;
    public String eventName;
    public boolean isSyncDispatch;

    /**
     * The event key comes from Logger2.getPagePath for the given name and data. It is fixed at
     * construction, even if eventData changes later.
     */
    public BdpEvent(String str, JSONObject jSONObject, boolean z) {
        this(str, jSONObject, z, Logger2.getPagePath(str, jSONObject));
    }

    /**
     * Receives the key already computed, so the public constructor derives it once before any
     * field is set.
     */
    private BdpEvent(String str, JSONObject jSONObject, boolean z, String str2) {
        this.eventName = str;
        this.eventData = jSONObject;
        this.isSyncDispatch = z;
        this.eventKey = str2;
    }

    public boolean equals(Object obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 5262, new Class[]{Object.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 5262, new Class[]{Object.class}, Boolean.TYPE)).booleanValue();
        }
        if (this == obj) {
            return true;
        }
        if (obj == null || BdpEvent.class != obj.getClass()) {
            return false;
        }
        BdpEvent bdpEvent = (BdpEvent) obj;
        // Both eventName and eventKey must be non-null here. Two events with the same name and key
        // but different eventData compare equal, e.g. the same event fired twice with different
        // payloads.
        if (!this.eventName.equals(bdpEvent.eventName)) {
            return false;
        }
        return this.eventKey.equals(bdpEvent.eventKey);
    }

    public int hashCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5263, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5263, new Class[0], Integer.TYPE)).intValue();
        }
        // Uses the same two fields as equals, so equal events hash alike.
        return (this.eventName.hashCode() * 31) + this.eventKey.hashCode();
    }

    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5264, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5264, new Class[0], String.class);
        }
        // The key and the sync flag are left out of the text form.
        return "{eventName='" + this.eventName + "', eventData=" + this.eventData + "}";
    }
}
