/*
 * Records a network request to be sent, identified by its type, key and creation time, with a URL,
 * method, JSON payloads and a retry counter. equals and hashCode use only type, key and time, so
 * the URL, payloads or retry_count can change without altering identity, which keeps instances
 * stable as set or map keys.
 */
package com.ss.android.model;

import com.bytedance.common.utility.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NetRequestModel {
    public static final int MAX_RETRY_COUNT_WITH_NET = 5;
    public static final int METHOD_GET = 0;
    public static final int METHOD_POST = 1;
    public static final String TAG = "NetRequestModel";
    public static final int TYPE_ENTITY_LIKE = 1;
    public static ChangeQuickRedirect changeQuickRedirect;
    public final String mKey;
    public String mEentityJson;
    public String mExtraJson;
    public int mRequestMethod;
    public final long mTime;
    public final int mType;
    public String mUrl;
    public int retry_count;

    public NetRequestModel(int type, String key, long time) {
        this.mType = type;
        this.mKey = key;
        this.mTime = time;
        // A null key is reported but still accepted; equals and hashCode both handle a null mKey.
        if (key == null) {
            Logger.alertErrorInfo("key is null");
        }
    }

    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48931, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48931, new Class[0], String.class);
        }
        // Prints every field, including the mutable ones that equals ignores.
        return "{ mType:" + this.mType + "; mKey:" + this.mKey + "; mUrl:" + this.mUrl + "; mRequestMethod:" + this.mRequestMethod + "; mEentityJson:" + this.mEentityJson + "; mExtraJson:" + this.mExtraJson + "; mTime:" + this.mTime + "; retry_count:" + this.retry_count + " }";
    }

    public boolean equals(Object o) {
        if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, 48932, new Class[]{Object.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, 48932, new Class[]{Object.class}, Boolean.TYPE)).booleanValue();
        } else if (this == o) {
            return true;
        } else {
            // Requires the exact same class, so a subclass instance never equals a NetRequestModel
            // even with the same fields.
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            NetRequestModel that = (NetRequestModel) o;
            if (this.mType != that.mType) {
                return false;
            }
            if (this.mTime != that.mTime) {
                return false;
            }
            return this.mKey == null ? that.mKey == null : this.mKey.equals(that.mKey);
        }
    }

    public int hashCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 48933, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 48933, new Class[0], Integer.TYPE)).intValue();
        }
        // Computes (keyHash + type*31)*31 plus the time folded by XORing its high and low 32 bits;
        // for example, type 1, a null key and time 0 give (0 + 31)*31 + 0 = 961. It uses the same
        // three fields as equals, so equal objects share a hash.
        return (((this.mKey == null ? 0 : this.mKey.hashCode()) + (this.mType * 31)) * 31) + ((int) (this.mTime ^ (this.mTime >>> 32)));
    }
}
